/*
 * Reply listing reservations; ok and reservas are nullable, defaulting to null.
 */
package com.zaldedex.network.dto

data class NetReservasListResponse(val ok: Boolean? = null, val reservas: List<NetReserva>? = null)
