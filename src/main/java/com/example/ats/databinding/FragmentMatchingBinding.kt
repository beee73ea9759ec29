/*
 * Wraps the inflated matching exercise layout in the form of a generated view binding, with the
 * LinearLayout root and one typed field per id it uses. inflate inflates the layout through
 * inflateLayout and hands the root to the private constructor, whose field initializers then find
 * each view once.
 */
package com.example.ats.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.example.ats.R

/**
 * The constructor is private, so only inflate can build a binding, and every instance wraps a root
 * inflated from fragment_matching.
 */
class FragmentMatchingBinding private constructor(val root: LinearLayout) {
    val scrollView: ScrollView = root.findViewById(R.id.scrollView)
    val rvBoxes: RecyclerView = root.findViewById(R.id.rvBoxes)
    val rvDescriptions: RecyclerView = root.findViewById(R.id.rvDescriptions)
    val tvProgress: TextView = root.findViewById(R.id.tvProgress)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val tvInformation: TextView = root.findViewById(R.id.tvInformation)
    val cardCompletion: CardView = root.findViewById(R.id.cardCompletion)
    val btnRestart: Button = root.findViewById(R.id.btnRestart)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentMatchingBinding(
                inflateLayout(inflater, R.layout.fragment_matching, parent, attachToParent) as LinearLayout
            )
    }
}
