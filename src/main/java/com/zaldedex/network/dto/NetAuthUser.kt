package com.zaldedex.network.dto

/**
 * Every field defaults to null, so absent JSON keys read as null.
 */
data class NetAuthUser(
    val id: Int? = null,
    val email: String? = null,
    val role: String? = null,
    val name: String? = null
)
