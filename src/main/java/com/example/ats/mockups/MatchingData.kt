/*
 * Supplies the fixed box-and-description pairs read by the matching exercise and its tests,
 * building them again on every call.
 */
package com.example.ats.mockups

import com.example.ats.models.MatchingPair

/**
 * One pair for each box of the drag-and-drop exercise: id is the box number.
 */
object MatchingData {

    /**
     * Returns 16 pairs in ascending id order. The ids skip numbers, for example 3 then 5, so an id
     * is not a list position. Each call builds a new read-only list of pairs with only val fields,
     * so one caller's list cannot change what the next caller gets.
     */
    fun getPairs(): List<MatchingPair> = listOf(
        MatchingPair(3, "CASILLA 3", "Tipo y referencia del mensaje"),
        MatchingPair(5, "CASILLA 5", "Descripción de emergencia"),
        MatchingPair(7, "CASILLA 7", "Identificación de aeronave y SSR"),
        MatchingPair(8, "CASILLA 8", "Reglas de vuelo"),
        MatchingPair(9, "CASILLA 9", "Número y tipo de aeronave"),
        MatchingPair(10, "CASILLA 10", "Equipos y capacidades"),
        MatchingPair(13, "CASILLA 13", "Aeródromo de salida y hora"),
        MatchingPair(14, "CASILLA 14", "Datos estimados"),
        MatchingPair(15, "CASILLA 15", "Ruta"),
        MatchingPair(16, "CASILLA 16", "Aeródromo de destino"),
        MatchingPair(17, "CASILLA 17", "Aeródromo de llegada y hora"),
        MatchingPair(18, "CASILLA 18", "Otros datos"),
        MatchingPair(19, "CASILLA 19", "Información suplementaria"),
        MatchingPair(20, "CASILLA 20", "Alerta de búsqueda y salvamento"),
        MatchingPair(21, "CASILLA 21", "Falla de comunicaciones"),
        MatchingPair(22, "CASILLA 22", "Enmienda")
    )
}
