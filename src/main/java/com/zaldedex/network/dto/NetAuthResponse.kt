/*
 * Carries an authentication reply with an ok flag, message, user and token.
 */
package com.zaldedex.network.dto

data class NetAuthResponse(
    val ok: Boolean? = null,
    val message: String? = null,
    val user: NetAuthUser? = null,
    val token: String? = null
)
