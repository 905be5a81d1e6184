/*
 * Covers availability ranges three ways: the server-backed management screen, the repository
 * against StubServer, and the screen that keeps ranges on the device. Times are entered through
 * TimePickerDialogs opened by clicking a field. Each UI step waits on what the list shows, because
 * saves and reloads finish asynchronously.
 */
package com.zaldedex

import android.app.TimePickerDialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.zaldedex.network.dto.NetDisponibilidadCreateRequest
import com.zaldedex.network.dto.NetDisponibilidadUpdateRequest
import com.zaldedex.repository.DisponibilidadRepository
import com.zaldedex.stubserver.StubServer
import com.zaldedex.ui.DisponibilidadProfesionalActivity
import com.zaldedex.ui.GestionDisponibilidadActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AvailabilityTest {

    /**
     * Clicking the field opens a TimePickerDialog; the test sets the time on the newest dialog and
     * confirms it as a user would.
     */
    private fun pickTime(screen: android.app.Activity, field: Int, hour: Int, minute: Int) {
        screen.click(field)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).updateTime(hour, minute)
        confirmDialog()
    }

    @Test
    fun professionalCreatesEditsAndDeletesRanges() {
        val email = signIn("Ulises", "pro")
        val screen = open(GestionDisponibilidadActivity::class.java) { putExtra("emailProfesional", email) }
        screen.click(R.id.btnAgregarDisponibilidad)
        // With nothing chosen the add button only shows this toast and sends nothing.
        assertEquals("Elegí día, hora de inicio y hora de fin", toast())

        // Spinner position 2 is the day that later shows as "Miércoles".
        screen.findViewById<Spinner>(R.id.spinnerDiaSemana).setSelection(2)
        pickTime(screen, R.id.textHoraInicio, 8, 0)
        pickTime(screen, R.id.textHoraFin, 12, 30)
        screen.click(R.id.btnAgregarDisponibilidad)
        // The server returns times with seconds, so 8:00 and 12:30 come back as "08:00:00 -
        // 12:30:00".
        waitUntil("created range") { screen.rows(R.id.recyclerDisponibilidad, R.id.textHoras) == listOf("08:00:00 - 12:30:00") }
        assertEquals(listOf("Miércoles"), screen.rows(R.id.recyclerDisponibilidad, R.id.textDia))

        // Editing puts the form in edit mode, and the add button turns into the save button until
        // the update is sent.
        screen.tapInRow(R.id.recyclerDisponibilidad, 0, R.id.btnEditar)
        assertEquals("Guardar cambios", screen.findViewById<Button>(R.id.btnAgregarDisponibilidad).text.toString())
        pickTime(screen, R.id.textHoraFin, 14, 0)
        screen.click(R.id.btnAgregarDisponibilidad)
        waitUntil("edited range") { screen.rows(R.id.recyclerDisponibilidad, R.id.textHoras) == listOf("08:00:00 - 14:00:00") }
        assertEquals("Disponibilidad actualizada", toast())

        screen.tapInRow(R.id.recyclerDisponibilidad, 0, R.id.btnEliminar)
        // Deleting waits for a confirmation dialog; nothing is removed until it is accepted.
        confirmDialog()
        waitUntil("deleted range") { screen.findViewById<TextView>(R.id.textEmptyDisponibilidad).isShown }
        assertEquals("Disponibilidad eliminada", toast())
    }

    @Test
    fun professionalEmailComesFromTheSessionOrTheExtra() {
        // With no session the email can only come from the emailProfesional extra.
        clearSession()
        val fromExtra = open(GestionDisponibilidadActivity::class.java) { putExtra("emailProfesional", "extra@test.example") }
        assertEquals("extra@test.example", fromExtra.findViewById<TextView>(R.id.textEmailProfesional).text.toString())
        val without = open(GestionDisponibilidadActivity::class.java)
        assertEquals("No se encontró el email del profesional", toast())
        // With neither extra nor session the screen shows the toast and finishes.
        assertTrue(without.isFinishing)
    }

    @Test
    fun onlyTheOwnerChangesARange() = runBlocking {
        // Works on DisponibilidadRepository directly, so the server must be running without any
        // screen having opened.
        StubServer.startOnce()
        val repo = DisponibilidadRepository()
        val owner = newEmail("owner")
        repo.createDisponibilidad(NetDisponibilidadCreateRequest(owner, "Lunes", "09:00:00", "10:00:00"))
        // single() also checks that a fresh owner email starts with exactly the one range just
        // created.
        val id = repo.getDisponibilidad(owner).getOrThrow().single().id!!

        // An update sent with another email is refused with 404, and the failure message starts
        // with "Error HTTP 404: ".
        val update = repo.updateDisponibilidad(NetDisponibilidadUpdateRequest(newEmail("other"), id, "Lunes", "11:00:00", "12:00:00"))
        assertTrue(update.exceptionOrNull()!!.message!!.startsWith("Error HTTP 404: "))
        assertTrue(repo.deleteDisponibilidad(newEmail("other"), id).isFailure)
        // Neither the refused update nor the refused delete changed the range: it still starts at
        // 09:00:00.
        assertEquals("09:00:00", repo.getDisponibilidad(owner).getOrThrow().single().horaDesde)
        assertEquals("Disponibilidad eliminada", repo.deleteDisponibilidad(owner, id).getOrThrow())
    }

    @Test
    fun localRangesAreSavedInRoomAndListed() {
        signIn("Valeria", "pro")
        val screen = open(DisponibilidadProfesionalActivity::class.java)
        screen.click(R.id.btnGuardar)
        assertEquals("Completa todos los campos", toast())

        // The day spinner is left as it is, and the saved row reads "Lunes".
        pickTime(screen, R.id.editHoraInicio, 9, 0)
        pickTime(screen, R.id.editHoraFin, 17, 0)
        screen.click(R.id.btnGuardar)
        val list = screen.findViewById<LinearLayout>(R.id.listaDisponibilidad)
        // Ranges are listed as one TextView per row in a LinearLayout, shown as hours and minutes
        // without seconds.
        waitUntil("saved range") { list.childCount == 1 }
        assertEquals("Lunes: 09:00 - 17:00", (list.getChildAt(0) as TextView).text.toString())
        assertEquals("Guardado correctamente", toast())
    }
}
