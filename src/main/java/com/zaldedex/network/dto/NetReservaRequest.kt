/*
 * All three fields are required and non-null, and fecha_hora is a plain String.
 */
package com.zaldedex.network.dto

data class NetReservaRequest(
    val user_email: String,
    val professional_id: Int,
    val fecha_hora: String
)
