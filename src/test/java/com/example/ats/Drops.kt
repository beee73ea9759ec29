package com.example.ats

import android.content.ClipData
import android.os.Looper
import android.view.DragEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.util.ReflectionHelpers

/** Scrolls the list to the row or box at that position and returns its view. */
fun rowAt(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    shadowOf(Looper.getMainLooper()).idle()
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Long-presses the row of the list at that position and returns the clip that its drag carries. */
fun longPress(list: RecyclerView, position: Int): ClipData? {
    val row = rowAt(list, position)
    row.performLongClick()
    val attachInfo = ReflectionHelpers.getField<Any>(row, "mAttachInfo")
    return ReflectionHelpers.getField<ClipData>(attachInfo, "mDragData")
}

/** Gives the list's drag listener these events of one drag, all at (x, y) of the list. */
fun drag(list: RecyclerView, clip: ClipData?, x: Float, y: Float, vararg actions: Int) {
    for (action in actions) {
        list.dispatchDragEvent(
            DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setClipData(clip).build()
        )
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Gives the list's drag listener a whole drag that ends with a drop at (x, y) of the list. */
fun drop(list: RecyclerView, clip: ClipData?, x: Float, y: Float) =
    drag(list, clip, x, y, DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED)

/** Destroys and rebuilds the view of the exercise shown, keeping the fragment, as the back stack does. */
fun recreateExerciseView(activity: FragmentActivity) {
    val fragments = activity.supportFragmentManager
    val exercise = fragments.findFragmentById(R.id.fragmentContainer)!!
    fragments.beginTransaction().detach(exercise).commitNow()
    fragments.beginTransaction().attach(exercise).commitNow()
}

/** Drops in the middle of the row or box at that position. */
fun dropOn(list: RecyclerView, clip: ClipData?, position: Int) {
    val target = rowAt(list, position)
    drop(list, clip, (target.left + target.right) / 2f, (target.top + target.bottom) / 2f)
}
