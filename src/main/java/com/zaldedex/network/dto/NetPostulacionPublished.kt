/*
 * Ids carried in NetPostulacionResponse.published; every field is nullable and defaults to null.
 */
package com.zaldedex.network.dto

data class NetPostulacionPublished(
    val professional_id: Int? = null,
    val rubro_id: Int? = null,
    val user_id: Int? = null
)
