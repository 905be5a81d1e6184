/*
 * Availability list response; disponibilidad and message are nullable, so callers must null-check
 * both.
 */
package com.zaldedex.network.dto

data class NetDisponibilidadListResponse(
    val ok: Boolean,
    val disponibilidad: List<NetDisponibilidadItem>?,
    val message: String?
)
