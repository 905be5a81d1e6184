/*
 * Fields ok, message and rating_avg all default to null, so any of them may be absent.
 */
package com.zaldedex.network.dto

data class NetPuntuacionResponse(
    val ok: Boolean? = null,
    val message: String? = null,
    val rating_avg: Double? = null
)
