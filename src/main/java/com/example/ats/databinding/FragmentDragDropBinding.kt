/*
 * Gives typed access to the drag-and-drop exercise layout. inflate builds the view through
 * inflateLayout and casts the root to LinearLayout, and each field looks up its view once, when
 * the binding is constructed.
 */
package com.example.ats.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.ats.R

class FragmentDragDropBinding private constructor(val root: LinearLayout) {
    val rvLabels: RecyclerView = root.findViewById(R.id.rvLabels)
    val rvDropZones: RecyclerView = root.findViewById(R.id.rvDropZones)
    val btnRestart: Button = root.findViewById(R.id.btnRestart)

    companion object {
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentDragDropBinding(
                inflateLayout(inflater, R.layout.fragment_drag_drop, parent, attachToParent) as LinearLayout
            )
    }
}
