/*
 * Request body that updates one availability entry by id for the given email; Gson writes the hour
 * fields as hora_desde and hora_hasta.
 */
package com.zaldedex.network.dto

import com.google.gson.annotations.SerializedName

data class NetDisponibilidadUpdateRequest(
    val email: String,
    val id: Int,
    val dia: String,
    @SerializedName("hora_desde") val horaDesde: String,
    @SerializedName("hora_hasta") val horaHasta: String
)
