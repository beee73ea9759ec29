/*
 * Drives the matching exercise through Robolectric. Before each test the activity switches to that
 * exercise, and each test then drags a box row onto a row of the description list with the helpers
 * in Drops.kt. The tests check the filled description, the progress and info texts, the toasts,
 * the completion card and its restart, edge scrolling during a drag, and a rebuilt view.
 */
package com.example.ats

import android.os.Looper
import android.view.DragEvent
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.ats.fragments.MatchingAdapter
import com.example.ats.mockups.MatchingData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MatchingFragmentTest {

    /**
     * Each test gets a new activity, which opens on drag-and-drop, so the lists exist only after
     * openMatching has run.
     */
    private val activity = Robolectric.setupActivity(MainActivity::class.java)
    private lateinit var boxes: RecyclerView
    private lateinit var descriptions: RecyclerView
    /**
     * Every count below is compared with pairs.size rather than a fixed number.
     */
    private val pairs = MatchingData.getPairs()

    @Before
    fun openMatching() {
        activity.findViewById<Button>(R.id.btnMatching).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        boxes = activity.findViewById(R.id.rvBoxes)
        descriptions = activity.findViewById(R.id.rvDescriptions)
    }

    /**
     * Goes through rowAt, so a row that is off screen is scrolled into view before it is read.
     */
    private fun text(list: RecyclerView, position: Int, id: Int) =
        rowAt(list, position).findViewById<TextView>(id).text.toString()

    /** Where the description of the first box stands in the shuffled right list. */
    private fun firstBoxTarget() = (descriptions.adapter as MatchingAdapter)
        .getPositionOf((boxes.adapter as MatchingAdapter).getItemAt(0))

    private fun shown(id: Int) = activity.findViewById<TextView>(id)

    @Test
    fun rightDropFillsTheDescriptionAndCountsIt() {
        assertEquals(pairs.size, boxes.adapter!!.itemCount)
        assertEquals("Suelta aquí", text(descriptions, 0, R.id.tvBoxName))
        assertEquals("Progreso: 0 / ${pairs.size}", shown(R.id.tvProgress).text.toString())

        val boxName = text(boxes, 0, R.id.tvContent)
        // Finds the target through the adapters, because the order of the description list is not
        // fixed.
        val target = firstBoxTarget()
        dropOn(descriptions, longPress(boxes, 0), target)

        assertEquals(boxName, text(descriptions, target, R.id.tvBoxName))
        assertEquals(pairs.size - 1, boxes.adapter!!.itemCount)
        assertEquals("Progreso: 1 / ${pairs.size}", shown(R.id.tvProgress).text.toString())
        assertEquals("¡Correcto!", shown(R.id.tvInformation).text.toString())
    }

    @Test
    fun wrongDropOnlyTellsSoAndEndsTheDrag() {
        val boxName = text(boxes, 0, R.id.tvContent)
        // Takes the next position, wrapping to 0 past the end; with 16 pairs, a target of 15 gives
        // 0, which is never the right description.
        val wrong = (firstBoxTarget() + 1) % pairs.size
        val clip = longPress(boxes, 0)
        dropOn(descriptions, clip, wrong)

        assertEquals("Incorrecto. $boxName no corresponde a esa descripción.", ShadowToast.getTextOfLatestToast())
        // Sin otra pulsación larga, soltar de nuevo no cuenta
        dropOn(descriptions, clip, firstBoxTarget())
        // The info line still shows the wrong-drop text, so the second drop with the same clip was
        // not judged.
        assertEquals("Incorrecto. Intenta de nuevo.", shown(R.id.tvInformation).text.toString())
        assertEquals("Suelta aquí", text(descriptions, wrong, R.id.tvBoxName))
        assertEquals(pairs.size, boxes.adapter!!.itemCount)
        assertEquals("Progreso: 0 / ${pairs.size}", shown(R.id.tvProgress).text.toString())
    }

    @Test
    fun allMatchedShowsTheCompletionCardWhoseRestartReloads() {
        val completion = activity.findViewById<View>(R.id.cardCompletion)
        // Always drags the first remaining box onto its own description, so each drop counts and
        // the card stays hidden until the last one.
        repeat(pairs.size) {
            assertEquals(View.GONE, completion.visibility)
            dropOn(descriptions, longPress(boxes, 0), firstBoxTarget())
        }
        assertEquals(View.VISIBLE, completion.visibility)

        activity.findViewById<Button>(R.id.btnRestart).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, completion.visibility)
        assertEquals(pairs.size, boxes.adapter!!.itemCount)
        assertEquals("Progreso: 0 / ${pairs.size}", shown(R.id.tvProgress).text.toString())
    }

    @Test
    @Config(qualifiers = "h800dp") // los márgenes de desplazamiento son de 250 px
    fun draggingScrollsOnlyNearTheEdgesOfTheList() {
        // A drag at the middle of the first row must leave scrollY at 0, while a drag 10 px above
        // the ScrollView's bottom must scroll it.
        val scroll = activity.findViewById<ScrollView>(R.id.scrollView)
        val row = rowAt(descriptions, 0)
        val x = row.width / 2f
        // No clip is given, because these events only move the drag and drop nothing.
        drag(descriptions, null, x, row.height / 2f, DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION)
        assertEquals(0, scroll.scrollY)

        drag(descriptions, null, x, scroll.height - 10f, DragEvent.ACTION_DRAG_LOCATION)
        assertTrue(scroll.scrollY > 0)
    }

    @Test
    fun recreatedViewStartsOverAtZero() {
        // After one match and a rebuilt view, the new box list holds every pair again and progress
        // is back to 0.
        dropOn(descriptions, longPress(boxes, 0), firstBoxTarget())
        recreateExerciseView(activity)

        assertEquals(pairs.size, activity.findViewById<RecyclerView>(R.id.rvBoxes).adapter!!.itemCount)
        assertEquals("Progreso: 0 / ${pairs.size}", shown(R.id.tvProgress).text.toString())
    }
}
