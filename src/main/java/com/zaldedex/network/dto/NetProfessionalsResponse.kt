/*
 * Holds a professionals list with rubro_id and rubro_name, each field nullable and defaulting to
 * null.
 */
package com.zaldedex.network.dto

data class NetProfessionalsResponse(
    val ok: Boolean? = null,
    val rubro_id: Int? = null,
    val rubro_name: String? = null,
    val professionals: List<NetProfessional>? = null
)
