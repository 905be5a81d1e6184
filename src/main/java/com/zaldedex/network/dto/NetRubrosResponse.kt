/*
 * Reply listing NetRubro entries; ok and rubros are nullable, default null.
 */
package com.zaldedex.network.dto

data class NetRubrosResponse(val ok: Boolean? = null, val rubros: List<NetRubro>? = null)
