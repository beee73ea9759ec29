package com.example.ats

import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.example.ats.fragments.DragDropFragment
import com.example.ats.fragments.MatchingFragment

/**
 * Opens on the drag-and-drop exercise; each button puts its exercise in the container.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Tras recrearse, el FragmentManager ya restaura el ejercicio abierto
        if (savedInstanceState == null) {
            showExercise(DragDropFragment.newInstance())
        }
        findViewById<Button>(R.id.btnDragDrop).setOnClickListener {
            showExercise(DragDropFragment.newInstance())
        }
        findViewById<Button>(R.id.btnMatching).setOnClickListener {
            showExercise(MatchingFragment())
        }
    }

    private fun showExercise(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }
}
