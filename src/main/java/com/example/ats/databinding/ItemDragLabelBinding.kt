/*
 * Wraps one inflated label row, a CardView root, and its text view. inflate attaches the row to
 * parent only when attachToParent is true, as inflateLayout decides.
 */
package com.example.ats.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.example.ats.R

class ItemDragLabelBinding private constructor(val root: CardView) {
    val tvLabel: TextView = root.findViewById(R.id.tvLabel)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemDragLabelBinding(
                inflateLayout(inflater, R.layout.item_drag_label, parent, attachToParent) as CardView
            )
    }
}
