package com.example.ats

import android.content.ClipData
import android.os.Looper
import android.view.DragEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.util.ReflectionHelpers

/** Long-presses the row of the list at that position and returns the clip that its drag carries. */
fun longPress(list: RecyclerView, position: Int): ClipData? {
    val row = list.findViewHolderForAdapterPosition(position)!!.itemView
    row.performLongClick()
    val attachInfo = ReflectionHelpers.getField<Any>(row, "mAttachInfo")
    return ReflectionHelpers.getField<ClipData>(attachInfo, "mDragData")
}

/** Gives the list's drag listener a whole drag that ends with a drop at (x, y) of the list. */
fun drop(list: RecyclerView, clip: ClipData?, x: Float, y: Float) {
    for (action in listOf(DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED)) {
        list.dispatchDragEvent(
            DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setClipData(clip).build()
        )
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Scrolls the list to the row or box at that position and drops in its middle. */
fun dropOn(list: RecyclerView, clip: ClipData?, position: Int) {
    list.scrollToPosition(position)
    shadowOf(Looper.getMainLooper()).idle()
    val target: View = list.findViewHolderForAdapterPosition(position)!!.itemView
    drop(list, clip, (target.left + target.right) / 2f, (target.top + target.bottom) / 2f)
}
