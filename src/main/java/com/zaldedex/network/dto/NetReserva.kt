/*
 * Describes one reserva; every field is nullable and defaults to null, so an instance built with
 * no arguments is valid.
 */
package com.zaldedex.network.dto

data class NetReserva(
    val id: Int? = null,
    val user_id: Int? = null,
    val professional_id: Int? = null,
    val fecha_hora: String? = null,
    val status: String? = null,
    val user_email: String? = null,
    val professional_email: String? = null,
    val user_phone: String? = null
)
