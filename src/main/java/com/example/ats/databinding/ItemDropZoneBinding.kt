/*
 * Wraps one inflated drop-zone card with its title and content text views, and can be built only
 * through inflate.
 */
package com.example.ats.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.example.ats.R

class ItemDropZoneBinding private constructor(val root: CardView) {
    /**
     * cardDropZone is the root itself, not a child found by id, so styling it styles the whole
     * row.
     */
    val cardDropZone: CardView = root
    val tvBoxTitle: TextView = root.findViewById(R.id.tvBoxTitle)
    val tvBoxContent: TextView = root.findViewById(R.id.tvBoxContent)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemDropZoneBinding(
                inflateLayout(inflater, R.layout.item_drop_zone, parent, attachToParent) as CardView
            )
    }
}
