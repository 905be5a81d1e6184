/*
 * Wraps an optional NetReserva alongside ok and message, each of which defaults to null.
 */
package com.zaldedex.network.dto

data class NetReservaResponse(
    val ok: Boolean? = null,
    val message: String? = null,
    val reserva: NetReserva? = null
)
