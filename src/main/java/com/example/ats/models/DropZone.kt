package com.example.ats.models

/**
 * completedLabel stays empty until a label completes the zone.
 */
data class DropZone(
    val boxId: Int,
    val title: String,
    val hint: String,
    var isCompleted: Boolean,
    var completedLabel: String = ""
)
