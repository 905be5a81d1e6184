/*
 * Both tests drive the repositories inside runBlocking against the in-memory stub server, whose
 * data outlives each test, so accounts come from newEmail or signIn and never collide. The first
 * test compares whole Error values, which pins the message to exactly "HTTP <code>". The second
 * checks the status and that the server's own refusal text is carried inside the message.
 */
package com.zaldedex

import com.zaldedex.core.ApiResult
import com.zaldedex.repository.AuthRepository
import com.zaldedex.repository.PostulacionesRepository
import com.zaldedex.repository.PuntuacionRepository
import com.zaldedex.repository.ReservasRepository
import com.zaldedex.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A refusal from the server (non-2xx) reaches the caller as an Error with the status code. */
@RunWith(RobolectricTestRunner::class)
class RepositoryErrorsTest {

    @Before
    fun server() {
        // Only the first call starts a server; later ones return at once because api.base.url is
        // already set.
        StubServer.startOnce()
    }

    @Test
    fun refusedLoginAndBookingCarryTheStatus() = runBlocking {
        // No account has this fresh email, so the stub's login refuses with 401.
        assertEquals(ApiResult.Error("HTTP 401", 401), AuthRepository().login(newEmail("nadie"), "x"))
        val user = signIn("Yago", "user")
        assertEquals(ApiResult.Error("HTTP 404", 404), ReservasRepository().crearReserva(user, 99999, "2027-01-01 10:00:00"))
        assertEquals(ApiResult.Error("HTTP 404", 404), ReservasRepository().cambiarEstadoReserva(99999, "accepted"))
        // An unknown email fails the stub's account lookup with 404 before the trade is checked.
        assertEquals(ApiResult.Error("HTTP 404", 404), PostulacionesRepository().crearPostulacion(newEmail("nadie"), 1, "Sin cuenta"))
    }

    @Test
    fun ratingOutOfRangeCarriesTheServerMessage() = runBlocking {
        val pro = newPro("Zoe", 4)
        val user = signIn("Abel", "user")
        val created = ReservasRepository().crearReserva(user, pro.id, "2027-03-01 10:00:00") as ApiResult.Success
        assertEquals("pending", created.data.reserva!!.status)
        // single() holds because this user was just created and has made exactly one booking.
        val id = (ReservasRepository().obtenerReservasUsuario(user) as ApiResult.Success).data.single().id!!
        // Six stars falls outside 1..5, which the stub refuses with 400 and the text asserted
        // below.
        val error = PuntuacionRepository().enviarPuntuacion(id, 6, null) as ApiResult.Error
        assertEquals(400, error.statusCode)
        assertTrue(error.message, error.message.startsWith("Error HTTP 400: ") && "Las estrellas van de 1 a 5" in error.message)
    }
}
