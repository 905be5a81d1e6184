package com.zaldedex.utils

object ReservaUtils {
    /**
     * Spanish label for a booking status; a null, blank or "pending" status reads "Pendiente", and
     * an unknown one is shown as sent.
     */
    fun formatEstado(status: String?): String = when (status) {
        null, "", "pending" -> "Pendiente"
        "accepted" -> "Aceptada"
        "rejected" -> "Rechazada"
        else -> status
    }
}
