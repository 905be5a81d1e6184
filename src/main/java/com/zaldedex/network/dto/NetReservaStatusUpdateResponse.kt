/*
 * Reply to a reservation status update; both fields nullable, default null.
 */
package com.zaldedex.network.dto

data class NetReservaStatusUpdateResponse(val ok: Boolean? = null, val message: String? = null)
