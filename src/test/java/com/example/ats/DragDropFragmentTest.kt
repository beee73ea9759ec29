/*
 * Drives the drag-and-drop exercise through Robolectric. Each test long-presses a label row to get
 * its drag clip and drops that clip on box rows with the helpers in Drops.kt. The tests then check
 * the box text and colour, the label count, the toasts, the restart button and a rebuilt view. The
 * tall screen qualifier gives the lists room for their rows.
 */
package com.example.ats

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class DragDropFragmentTest {

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity. The lookups
     * below point at that first view, which is why the last test looks the lists up again after
     * rebuilding.
     */
    private val activity = Robolectric.setupActivity(MainActivity::class.java)
    private val labels = activity.findViewById<RecyclerView>(R.id.rvLabels)
    private val boxes = activity.findViewById<RecyclerView>(R.id.rvDropZones)
    private val restart = activity.findViewById<Button>(R.id.btnRestart)

    private fun box(position: Int) = rowAt(boxes, position) as CardView

    private fun boxText(position: Int) = box(position).findViewById<TextView>(R.id.tvBoxContent).text.toString()

    @Test
    fun rightDropShowsTheLabelOnGreenAndRemovesIt() {
        assertEquals(16, labels.adapter!!.itemCount)
        assertEquals(16, boxes.adapter!!.itemCount)
        assertEquals("CASILLA 22", box(15).findViewById<TextView>(R.id.tvBoxTitle).text.toString())
        assertEquals("Tipo y referencia", boxText(0))

        // The first label matches the first box, so this drop counts: the box shows the full text
        // on green, and the labels fall from 16 to 15.
        dropOn(boxes, longPress(labels, 0), 0)

        assertEquals("Tipo y referencia del mensaje", boxText(0))
        assertEquals(Color.parseColor("#1B5E20"), box(0).cardBackgroundColor.defaultColor)
        assertEquals(15, labels.adapter!!.itemCount)
    }

    @Test
    fun wrongOrCompletedBoxOnlyToastsAndAGapOrAMatchedLabelDoesNothing() {
        val matched = longPress(labels, 0)
        dropOn(boxes, matched, 0)
        // Ahora la primera etiqueta es la de la CASILLA 5
        val clip = longPress(labels, 0)

        dropOn(boxes, clip, 2)
        assertEquals("Ubicación incorrecta. Inténtalo de nuevo.", ShadowToast.getTextOfLatestToast())
        dropOn(boxes, clip, 0)
        assertEquals("Esta casilla ya fue completada", ShadowToast.getTextOfLatestToast())
        // Stores the toast count so far, so the test can show that the next two drops add none.
        val toasts = ShadowToast.shownToastCount()
        // Aims at the middle of the gap between box 0 and box 1, where no box is hit.
        drop(boxes, clip, (box(0).right + box(1).left) / 2f, box(0).top + box(0).height / 2f)
        // matched was already used on box 0, so dropping it again on box 2 must change nothing.
        dropOn(boxes, matched, 2)

        assertEquals(toasts, ShadowToast.shownToastCount())
        assertEquals(15, labels.adapter!!.itemCount)
        assertEquals("Identificación", boxText(2))
        assertEquals("Emergencia", boxText(1))
    }

    @Test
    fun matchReachingTotalShowsRestartThatBringsAllBack() {
        // Drops the first remaining label on box number it, so boxes 0 to 14 fill in order and
        // restart stays hidden until the last box.
        repeat(15) { dropOn(boxes, longPress(labels, 0), it) }
        assertEquals(View.GONE, restart.visibility)

        dropOn(boxes, longPress(labels, 0), 15)
        assertEquals("¡Felicidades! Has completado el ejercicio correctamente.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, restart.visibility)

        restart.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(16, labels.adapter!!.itemCount)
        assertEquals("Tipo y referencia", boxText(0))
        assertEquals(View.GONE, restart.visibility)
    }

    @Test
    fun recreatedViewStartsOverWithEachLabelAndBoxOnce() {
        dropOn(boxes, longPress(labels, 0), 0)
        // Detaches and reattaches the fragment, so the asserts must look up the newly built lists.
        recreateExerciseView(activity)

        assertEquals(16, activity.findViewById<RecyclerView>(R.id.rvLabels).adapter!!.itemCount)
        assertEquals(16, activity.findViewById<RecyclerView>(R.id.rvDropZones).adapter!!.itemCount)
    }
}
