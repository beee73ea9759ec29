/*
 * Checks that MainActivity first shows the drag-and-drop exercise, and that each button replaces
 * the fragment in the container with its own exercise.
 */
package com.example.ats

import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.example.ats.fragments.DragDropFragment
import com.example.ats.fragments.MatchingFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun opensOnDragDropAndEachButtonPutsItsExercise() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        assertTrue(shownExercise(activity) is DragDropFragment)

        activity.findViewById<Button>(R.id.btnMatching).performClick()
        // commit() runs its transaction later, so the main looper is idled before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shownExercise(activity) is MatchingFragment)

        activity.findViewById<Button>(R.id.btnDragDrop).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shownExercise(activity) is DragDropFragment)
    }

    /**
     * Reads whichever fragment sits in the container at the moment of the call.
     */
    private fun shownExercise(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
}
