/*
 * Wraps one inflated matching card with its content and box-name text views, and can be built only
 * through inflate.
 */
package com.example.ats.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.example.ats.R

class ItemMatchingBinding private constructor(val root: CardView) {
    /**
     * cardItem is the root itself, so cardItem and root are the same view.
     */
    val cardItem: CardView = root
    val tvContent: TextView = root.findViewById(R.id.tvContent)
    val tvBoxName: TextView = root.findViewById(R.id.tvBoxName)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemMatchingBinding(
                inflateLayout(inflater, R.layout.item_matching, parent, attachToParent) as CardView
            )
    }
}
