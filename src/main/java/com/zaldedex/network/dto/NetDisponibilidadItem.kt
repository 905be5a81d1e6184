/*
 * One availability slot read from the list response, with a nullable id, day and times.
 */
package com.zaldedex.network.dto

import com.google.gson.annotations.SerializedName

data class NetDisponibilidadItem(
    val id: Int?,
    val dia: String?,
    @SerializedName("hora_desde") val horaDesde: String?,
    @SerializedName("hora_hasta") val horaHasta: String?
)
