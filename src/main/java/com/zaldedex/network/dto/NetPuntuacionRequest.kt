/*
 * Carries reserva_id and stars, both required, plus a comment that defaults to null.
 */
package com.zaldedex.network.dto

data class NetPuntuacionRequest(
    val reserva_id: Int,
    val stars: Int,
    val comment: String? = null
)
