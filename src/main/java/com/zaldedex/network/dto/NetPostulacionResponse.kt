/*
 * Postulación response; every field is nullable, so ok may be null rather than false.
 */
package com.zaldedex.network.dto

data class NetPostulacionResponse(
    val ok: Boolean? = null,
    val message: String? = null,
    val published: NetPostulacionPublished? = null
)
