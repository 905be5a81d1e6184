/*
 * Postulación request body where email and rubro_id are required, while phone, about and the
 * lat/lng coordinates default to null.
 */
package com.zaldedex.network.dto

data class NetPostulacionRequest(
    val email: String,
    val rubro_id: Int,
    val phone: String? = null,
    val about: String? = null,
    val lat: Double? = null,
    val lng: Double? = null
)
