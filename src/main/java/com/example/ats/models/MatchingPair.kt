/*
 * Pairs an id and box name with a description, and equality compares all three fields.
 */
package com.example.ats.models

data class MatchingPair(
    val id: Int,
    val boxName: String,
    val description: String
)
