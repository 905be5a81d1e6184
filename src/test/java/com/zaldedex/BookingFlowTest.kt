/*
 * Follows a booking from start to end. A professional's server range appears on the availability
 * screen and leads to the booking screen with the right extras. A booking is then created with
 * picked date and time and read back both from the server and from Room. A professional's
 * application carries the device location, and the trade listing shows the distance from the
 * device.
 */
package com.zaldedex

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.EditText
import android.widget.Spinner
import com.zaldedex.core.ApiResult
import com.zaldedex.data.AppDatabase
import com.zaldedex.network.dto.NetDisponibilidadCreateRequest
import com.zaldedex.repository.DisponibilidadRepository
import com.zaldedex.repository.ReservasRepository
import com.zaldedex.ui.PostularseActivity
import com.zaldedex.ui.ProfesionalesPorRubroActivity
import com.zaldedex.ui.ReservarServicioActivity
import com.zaldedex.ui.VerDisponibilidadActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BookingFlowTest {

    @Test
    fun availabilityComesFromTheServerAndLeadsToBooking() {
        val pro = newPro("Hugo", 8)
        // The range is created through the repository before the screen opens, so the screen can
        // only show it by fetching it from the server.
        runBlocking { DisponibilidadRepository().createDisponibilidad(NetDisponibilidadCreateRequest(pro.email!!, "Martes", "09:00:00", "13:00:00")) }
        val screen = open(VerDisponibilidadActivity::class.java) {
            putExtra("professional_name", "Hugo"); putExtra("professional_email", pro.email)
            putExtra("professional_id", pro.id); putExtra("rubroNombre", "Técnico de calderas y calefacción")
        }
        waitUntil("availability") { screen.rows(R.id.recyclerDisponibilidad, R.id.textDia) == listOf("Martes") }
        assertEquals(listOf("09:00:00 - 13:00:00"), screen.rows(R.id.recyclerDisponibilidad, R.id.textHoras))

        // The email arrives under "professional_email" and is passed on under "emailProfesional",
        // together with professional_id.
        screen.click(R.id.buttonReservarDesdeDisponibilidad)
        val booking = screen.next()!!
        assertEquals(ReservarServicioActivity::class.java.name, booking.component!!.className)
        assertEquals(pro.id, booking.getIntExtra("professional_id", -1))
        assertEquals(pro.email, booking.getStringExtra("emailProfesional"))
    }

    @Test
    fun bookingIsCreatedOnTheServerAndKeptInRoom() {
        val pro = newPro("Iris", 9)
        val user = signIn("Juan", "user")
        val screen = open(ReservarServicioActivity::class.java) {
            putExtra("professional_id", pro.id); putExtra("emailProfesional", pro.email); putExtra("rubroNombre", "Técnico de aire acondicionado")
        }
        screen.click(R.id.buttonReservar)
        // Without a date and time the booking is not sent.
        assertEquals("Seleccioná fecha y hora", toast())

        screen.click(R.id.editTextFecha)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).updateDate(2027, 0, 15)
        confirmDialog()
        screen.click(R.id.editTextHora)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).updateTime(9, 5)
        confirmDialog()
        screen.findViewById<EditText>(R.id.editTextDescripcion).setText("Revisar el equipo")
        screen.click(R.id.buttonReservar)
        waitUntil("booking") { screen.isFinishing }
        assertEquals("Reserva creada correctamente", toast())

        // The server keeps one combined "fecha hora" string with seconds, and a new booking starts
        // as "pending".
        val onServer = (runBlocking { ReservasRepository().obtenerReservasUsuario(user) } as ApiResult.Success).data.single()
        assertEquals("2027-01-15 09:05:00", onServer.fecha_hora)
        assertEquals("pending", onServer.status)
        assertEquals(pro.email, onServer.professional_email)
        // Room keeps the date and the time apart, with the time as hours and minutes only,
        // "09:05".
        val kept = runBlocking { AppDatabase.getDatabase(screen).reservaDao().obtenerReservasPorUsuario(user) }.single()
        assertEquals(pro.email, kept.emailProfesional)
        assertEquals("2027-01-15", kept.fecha)
        assertEquals("09:05", kept.hora)
    }

    @Test
    fun applicationSendsTheDeviceLocationAndListsTheProfessional() {
        val email = signIn("Olga", "pro")
        // The location is set before the screen opens, so the application picks it up.
        setLocation(41.0, 2.0)
        val screen = open(PostularseActivity::class.java)
        // Waits until the trades are loaded into the spinner, ten of them.
        waitUntil("trades in spinner") { screen.findViewById<Spinner>(R.id.spinnerRubros).count == 10 }
        screen.click(R.id.btnPostularse)
        assertEquals("Completa todos los campos", toast())

        // Position 9, the tenth trade, is saved under its name "Empresa de Limpieza"; the listing
        // below is opened with rubro_id 10 for that same trade.
        screen.findViewById<Spinner>(R.id.spinnerRubros).setSelection(9)
        screen.findViewById<EditText>(R.id.editTextDescripcion).setText("Limpieza de oficinas")
        screen.click(R.id.btnPostularse)
        waitUntil("application") { screen.isFinishing }
        assertEquals("Postulación publicada", toast())
        val kept = runBlocking { AppDatabase.getDatabase(screen).postulacionDao().obtenerPorEmail(email) }.single()
        assertEquals("Empresa de Limpieza", kept.rubroNombre)
        assertEquals(41.0, kept.latitud!!, 0.0)

        // Moving the device 0.1 degrees of longitude at latitude 41 puts it about 8.4 km from the
        // saved position, which is the distance the row shows.
        setLocation(41.0, 2.1)
        val list = open(ProfesionalesPorRubroActivity::class.java) { putExtra("rubro_id", 10) }
        waitUntil("applied professional") { list.rows(R.id.recyclerPros, R.id.txtEmail) == listOf(email) }
        assertEquals(listOf("A 8.4 km de vos"), list.rows(R.id.recyclerPros, R.id.txtDistance))
    }
}
