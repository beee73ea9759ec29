package com.example.ats.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/*
 * There is no Android Gradle plugin here to generate view bindings, so the classes of this package
 * are written by hand in the form it generates: inflate(inflater, parent, attachToParent), root and
 * one typed field for each id that the code uses.
 */
internal fun inflateLayout(
    inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean
): View {
    val root = inflater.inflate(layoutId, parent, false)
    if (attachToParent) {
        parent?.addView(root)
    }
    return root
}
