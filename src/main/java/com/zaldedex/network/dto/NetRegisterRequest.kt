/*
 * Requires email, password and role, while name and phone are optional and default to null.
 */
package com.zaldedex.network.dto

data class NetRegisterRequest(
    val email: String,
    val password: String,
    val role: String,
    val name: String? = null,
    val phone: String? = null
)
