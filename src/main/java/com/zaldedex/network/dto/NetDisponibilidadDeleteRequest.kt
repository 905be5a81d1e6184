/*
 * Request body naming the owner's email and the slot id to delete.
 */
package com.zaldedex.network.dto

data class NetDisponibilidadDeleteRequest(
    val email: String,
    val id: Int
)
