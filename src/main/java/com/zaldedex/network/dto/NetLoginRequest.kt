package com.zaldedex.network.dto

/**
 * Body of auth.php?action=login: both fields are required.
 */
data class NetLoginRequest(
    val email: String,
    val password: String
)
