package com.zaldedex.network.dto

/* Reservas */
data class NetReservaStatusUpdateRequest(val reserva_id: Int, val status: String)
