/*
 * Checks bookings from both sides. The user's list shows each booking and opens rating with its
 * id. Ratings update the professional's average and check their input. The professional's list
 * changes a booking's status on the server and offers call and WhatsApp contact to the client's
 * phone. Bookings are made straight through ReservasRepository, then the screens are opened and
 * awaited until their rows match.
 */
package com.zaldedex

import android.content.Intent
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.zaldedex.core.ApiResult
import com.zaldedex.repository.ReservasRepository
import com.zaldedex.ui.GestionReservasActivity
import com.zaldedex.ui.PuntuarProfesionalActivity
import com.zaldedex.ui.ReservasProfesionalActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookingsTest {

    /**
     * Creates the booking, then reads the user's bookings back and takes the last one's id as the
     * new booking.
     */
    private fun book(user: String, professionalId: Int) = runBlocking {
        ReservasRepository().crearReserva(user, professionalId, "2027-02-01 09:00:00")
        (ReservasRepository().obtenerReservasUsuario(user) as ApiResult.Success).data.last().id!!
    }

    @Test
    fun userSeesTheirBookingsAndOpensRating() {
        signIn("Nadie", "user")
        val none = open(GestionReservasActivity::class.java)
        // With no bookings the empty view shows this text instead of rows.
        waitUntil("empty list") { none.findViewById<TextView>(R.id.emptyViewReservasUsu).text == "Todavía no tienes reservas" }

        val pro = newPro("Pablo", 1)
        val user = signIn("Lucia", "user")
        val id = book(user, pro.id)
        val screen = open(GestionReservasActivity::class.java)
        // The user's list shows the raw status "pending", not the Spanish label that the
        // professional's list uses.
        waitUntil("bookings") { screen.rows(R.id.recyclerReservasUsu, R.id.txtReservaUsuTitulo) == listOf("Reserva #$id - pending") }
        assertEquals(listOf("Profesional: ${pro.email}"), screen.rows(R.id.recyclerReservasUsu, R.id.txtReservaUsuDetalle1))
        // The stored "2027-02-01 09:00:00" is split into date and time, with two spaces between
        // the parts.
        assertEquals(listOf("Fecha: 2027-02-01  Hora: 09:00:00"), screen.rows(R.id.recyclerReservasUsu, R.id.txtReservaUsuDetalle2))

        screen.tapInRow(R.id.recyclerReservasUsu, 0, R.id.btnPuntuarReserva)
        val rate = screen.next()!!
        assertEquals(PuntuarProfesionalActivity::class.java.name, rate.component!!.className)
        assertEquals(id, rate.getIntExtra("reserva_id", 0))
        assertEquals(pro.email, rate.getStringExtra("professional_email"))
    }

    private fun rate(reservaId: Int?, stars: Float): PuntuarProfesionalActivity {
        // A null id leaves the reserva_id extra out entirely, which the screen reports as a
        // missing id.
        val screen = open(PuntuarProfesionalActivity::class.java) { reservaId?.let { putExtra("reserva_id", it) } }
        screen.findViewById<RatingBar>(R.id.ratingBar).rating = stars
        screen.findViewById<EditText>(R.id.editComment).setText("Muy bien")
        screen.click(R.id.btnEnviarPuntuacion)
        return screen
    }

    @Test
    fun ratingShowsTheNewAverageAndChecksItsInput() {
        val pro = newPro("Quique", 2)
        val user = signIn("Marta", "user")
        // Each rating uses a new booking of the same professional, so both count toward one
        // average.
        val first = rate(book(user, pro.id), 4f)
        waitUntil("first rating") { first.isFinishing }
        assertEquals("¡Gracias por tu opinión! Promedio actual: 4.0 ⭐", toast())
        val second = rate(book(user, pro.id), 2f)
        waitUntil("second rating") { second.isFinishing }
        // Ratings of 4 and 2 give (4 + 2) / 2 = 3.0.
        assertEquals("¡Gracias por tu opinión! Promedio actual: 3.0 ⭐", toast())

        rate(null, 3f)
        assertEquals("Falta el ID de la reserva", toast())
        // A booking id is present here, so the check that fails is the star count: 0 is outside 1
        // to 5.
        rate(1, 0f)
        assertEquals("Elegí entre 1 y 5 estrellas", toast())
    }

    @Test
    fun professionalAcceptsABookingAndContactsTheClient() {
        val user = signIn("Sara", "user", phone = "611222333")
        val pro = newPro("Tomas", 3)
        val id = book(user, pro.id)
        val screen = open(ReservasProfesionalActivity::class.java)
        waitUntil("received bookings") { screen.rows(R.id.recyclerReservasProf, R.id.txtEmailCliente) == listOf(user) }
        // The professional's list turns "pending" into the label "Pendiente".
        assertEquals(listOf("Estado: Pendiente"), screen.rows(R.id.recyclerReservasProf, R.id.txtEstadoReservaProf))

        screen.tapInRow(R.id.recyclerReservasProf, 0, R.id.btnAceptarReserva)
        waitUntil("accepted") { screen.rows(R.id.recyclerReservasProf, R.id.txtEstadoReservaProf) == listOf("Estado: Aceptada") }
        // The toast uses the raw status while the row uses the label "Aceptada".
        assertEquals("Estado actualizado a accepted", toast())
        val onServer = runBlocking { ReservasRepository().obtenerReservasUsuario(user) as ApiResult.Success }.data.single()
        assertEquals(id to "accepted", onServer.id to onServer.status)

        // Tapping the row opens a choice dialog: option 0 dials the client's phone, and option 1
        // opens a wa.me link with the same number.
        screen.tapRow(R.id.recyclerReservasProf, 0)
        chooseInDialog(0)
        val call = screen.next()!!
        assertEquals(Intent.ACTION_DIAL to "tel:611222333", call.action to call.dataString)
        screen.tapRow(R.id.recyclerReservasProf, 0)
        chooseInDialog(1)
        assertEquals("https://wa.me/611222333", screen.next()!!.dataString)
    }
}
