/*
 * Tests the trade list and the per-trade professionals screen against the stub server, and the
 * view model behind that screen. The tests check that trades come from the server, that
 * professionals are sorted and cut by distance from the device's last fix, and that a row's dialog
 * leads to availability or booking. They also cover the empty-list messages, and show that only
 * the last trade asked for reaches the observer. Each test makes its professionals with newPro in
 * its own trade numbers, so that rows left in the shared server by other tests stay out of the
 * counts.
 */
package com.zaldedex

import android.widget.Spinner
import android.widget.TextView
import com.zaldedex.ui.ListaRubrosActivity
import com.zaldedex.ui.ProfesionalesPorRubroActivity
import com.zaldedex.ui.ReservarServicioActivity
import com.zaldedex.ui.VerDisponibilidadActivity
import com.zaldedex.viewmodel.ProfessionalsUiState
import com.zaldedex.viewmodel.ProfessionalsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TradesTest {

    @Test
    fun tradesComeFromTheServerAndOpenTheirProfessionals() {
        val screen = open(ListaRubrosActivity::class.java)
        waitUntil("trades") { screen.rows(R.id.recyclerRubros, R.id.txtName).isNotEmpty() }
        // The stub numbers the default trades from 1 in order, so row index 1 carries id 2.
        assertEquals("Electricista", screen.rows(R.id.recyclerRubros, R.id.txtName)[0])
        screen.tapRow(R.id.recyclerRubros, 1)
        val next = screen.next()!!
        assertEquals(ProfesionalesPorRubroActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("rubro_id", -1))
        assertEquals("Fontanero", next.getStringExtra("rubro_name"))
    }

    @Test
    fun professionalsAreSortedByDistanceAndFilteredByRadius() {
        // All three share the device's longitude, so each distance is the latitude gap times about
        // 111.2 km per degree: 0.02 gives 2.2 km, 0.09 gives 10.0 km and 0.6 gives about 67 km.
        newPro("Lejos", 6, 40.6, -3.0)
        val mid = newPro("Medio", 6, 40.09, -3.0)
        val near = newPro("Cerca", 6, 40.02, -3.0)
        setLocation(40.0, -3.0)
        val screen = open(ProfesionalesPorRubroActivity::class.java) { putExtra("rubro_id", 6); putExtra("rubro_name", "Cerrajero") }
        waitUntil("professionals") { screen.rows(R.id.recyclerPros, R.id.txtName).size == 2 }
        // The default radius is 50 km: the professional 67 km away is left out.
        assertEquals(listOf(near.email, mid.email), screen.rows(R.id.recyclerPros, R.id.txtEmail))
        // Distances are shown with one decimal and in ascending order, the same order as the
        // emails.
        assertEquals(listOf("A 2.2 km de vos", "A 10.0 km de vos"), screen.rows(R.id.recyclerPros, R.id.txtDistance))
        // The stub takes the phone sent with the application (600999000) over the account's own
        // phone.
        assertEquals("600999000", screen.rows(R.id.recyclerPros, R.id.txtPhone)[0])

        val spinner = screen.findViewById<Spinner>(R.id.spinnerDistance)
        // Position 1 is a 5 km radius, which keeps only the professional 2.2 km away.
        spinner.setSelection(1)
        waitUntil("5 km radius") { screen.rows(R.id.recyclerPros, R.id.txtName) == listOf("Cerca") }
        // Position 0 drops the radius, so all three appear, still nearest first.
        spinner.setSelection(0)
        waitUntil("no radius") { screen.rows(R.id.recyclerPros, R.id.txtName) == listOf("Cerca", "Medio", "Lejos") }

        // From 0,0 every professional is thousands of kilometres away, and the new screen starts
        // again at 50 km, so the message names that radius.
        setLocation(0.0, 0.0)
        val away = open(ProfesionalesPorRubroActivity::class.java) { putExtra("rubro_id", 6) }
        waitUntil("empty radius") { away.findViewById<TextView>(R.id.emptyViewPros).text == "No hay profesionales dentro de 50.0 km" }
    }

    @Test
    fun tappingAProfessionalOffersAvailabilityAndBooking() {
        val pro = newPro("Rita", 7)
        val screen = open(ProfesionalesPorRubroActivity::class.java) { putExtra("rubro_id", 7); putExtra("rubro_name", "Cristalero") }
        // Rita applied without coordinates, so her row shows no distance, yet she is still listed.
        waitUntil("professional without location") { screen.rows(R.id.recyclerPros, R.id.txtDistance) == listOf("Distancia no disponible") }
        screen.tapRow(R.id.recyclerPros, 0)
        // Item 0 of the row's dialog opens availability, and item 1 opens booking.
        chooseInDialog(0)
        val availability = screen.next()!!
        assertEquals(VerDisponibilidadActivity::class.java.name, availability.component!!.className)
        assertEquals(pro.email, availability.getStringExtra("professional_email"))

        screen.tapRow(R.id.recyclerPros, 0)
        chooseInDialog(1)
        val booking = screen.next()!!
        assertEquals(ReservarServicioActivity::class.java.name, booking.component!!.className)
        // Booking identifies the professional by id and carries the trade name under rubroNombre,
        // while availability uses the email.
        assertEquals(pro.id, booking.getIntExtra("professional_id", -1))
        assertEquals("Cristalero", booking.getStringExtra("rubroNombre"))
    }

    @Test
    fun onlyTheLastTradeAskedForReachesTheScreen() {
        val earlier = newPro("Olga", 5)
        val later = newPro("Pia", 4)
        val viewModel = ProfessionalsViewModel(RuntimeEnvironment.getApplication())
        val shown = mutableListOf<String?>()
        // Unconfined: every state the view model sets is seen, however briefly it stands.
        val watch = CoroutineScope(Dispatchers.Unconfined).launch {
            viewModel.state.collect { state -> (state as? ProfessionalsUiState.Data)?.list?.forEach { shown += it.email } }
        }
        // The two requests go out back to back, so the answer for trade 5 may arrive after the one
        // for trade 4.
        viewModel.load(5)
        viewModel.load(4)
        waitUntil("later trade") { later.email in shown }
        // The test keeps pumping the main looper for one more second, so that a late answer for
        // trade 5 would have time to be emitted.
        val end = System.currentTimeMillis() + 1_000
        while (System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        watch.cancel()
        assertFalse(earlier.email in shown)
    }

    @Test
    fun unknownOrMissingTradeShowsItsMessage() {
        // Trade 999 is not one of the stub's trades, so it refuses with 404, and that status text
        // is what the screen shows.
        val unknown = open(ProfesionalesPorRubroActivity::class.java) { putExtra("rubro_id", 999) }
        waitUntil("server refusal") { unknown.findViewById<TextView>(R.id.emptyViewPros).text == "HTTP 404" }
        val missing = open(ProfesionalesPorRubroActivity::class.java)
        // With no rubro_id extra, the message is there right after setup, so no wait is needed.
        assertEquals("Rubro no válido", missing.findViewById<TextView>(R.id.emptyViewPros).text.toString())
    }
}
