/*
 * Holds a label's id, its shown text and a target box id, and equality compares all three.
 */
package com.example.ats.models

data class DragLabel(
    val id: Int,
    val text: String,
    val targetBoxId: Int
)
