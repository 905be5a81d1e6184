/*
 * Request body for creating an availability slot, with the times sent as hora_desde and
 * hora_hasta.
 */
package com.zaldedex.network.dto

import com.google.gson.annotations.SerializedName

data class NetDisponibilidadCreateRequest(
    val email: String,
    val dia: String,
    @SerializedName("hora_desde") val horaDesde: String,
    @SerializedName("hora_hasta") val horaHasta: String
)
