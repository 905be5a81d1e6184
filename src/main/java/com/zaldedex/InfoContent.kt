/*
 * Holds four fixed Spanish texts: terms, privacy policy, contact details and an about note. The
 * drawer menu passes one of them to the info screen as its body. Each is a raw string run through
 * trimIndent, which strips the common leading indentation and the blank first and last lines, so
 * the source indentation never appears on screen.
 */
package com.zaldedex

object InfoContent {
    val terminos = """
        Aprop – Términos y Condiciones
        
        1. Uso del servicio: la app conecta usuarios con profesionales.
        2. Responsabilidades: cada parte es responsable de su actuación.
        3. Reservas y cancelaciones: según política del profesional.
        4. Limitación de responsabilidad: la app es intermediaria.
        5. Contacto: soporte@servicio.example
    """.trimIndent()

    val privacidad = """
        Política de Privacidad
        
        • Datos: nombre, email, teléfono y ubicación aproximada.
        • Finalidad: prestar el servicio de conexión y reserva.
        • Base legal: consentimiento y ejecución del servicio.
        • Derechos: acceso, rectificación, supresión, oposición, portabilidad.
        • Contacto: soporte@servicio.example
    """.trimIndent()

    val contacto = """
        Contáctanos
        
        Email: soporte@servicio.example
        WhatsApp: +34 600 111 222
        Horario: L–V 9:00–18:00
    """.trimIndent()

    val acerca = """
        Acerca de Aprop
        
        Tu puente entre necesidad y solución.
        Versión 1.0.0
    """.trimIndent()
}
