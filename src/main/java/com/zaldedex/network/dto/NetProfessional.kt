/*
 * Professional record in which only id is required; name, email, phone, rubro_id, rating and
 * lat/lng may all be null.
 */
package com.zaldedex.network.dto

data class NetProfessional(
    val id: Int,
    val name: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val rubro_id: Int? = null,
    val rating: Double? = null,
    val lat: Double? = null,
    val lng: Double? = null
)
