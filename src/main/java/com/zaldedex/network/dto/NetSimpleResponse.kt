package com.zaldedex.network.dto

/** Respuesta simple: estado ok y mensaje opcional */
data class NetSimpleResponse(val ok: Boolean, val message: String?)
