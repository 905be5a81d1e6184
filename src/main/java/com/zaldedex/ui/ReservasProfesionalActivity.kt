/*
 * Shows the reservations of the professional whose email is stored in SessionManager, and lets
 * each row request a status change. onCreate finds the views and wires the adapter, then
 * cargarReservas shows only the progress bar and fetches inside lifecycleScope. A successful fetch
 * goes to mostrarLista, while an error puts its message into the empty view. A status request from
 * a row goes through cambiarEstadoReserva, and on success it runs cargarReservas again so the list
 * is rebuilt from the server instead of edited locally. A missing email closes the screen before
 * any request is made.
 */
package com.zaldedex.ui

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldedex.R
import com.zaldedex.SessionManager
import com.zaldedex.core.ApiResult
import com.zaldedex.network.dto.NetReserva
import com.zaldedex.repository.ReservasRepository
import kotlinx.coroutines.launch

class ReservasProfesionalActivity : AppCompatActivity() {

    private val reservasRepository = ReservasRepository()

    private lateinit var recycler: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var progress: ProgressBar
    private lateinit var adapter: ReservaAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservas_profesional)

        recycler = findViewById(R.id.recyclerReservasProf)
        emptyView = findViewById(R.id.emptyViewReservasProf)
        progress = findViewById(R.id.progressReservasProf)

        // The adapter hands back the row's reservation and the requested status, so every network
        // call stays in this activity.
        adapter = ReservaAdapter { reserva, nuevoEstado ->
            cambiarEstadoReserva(reserva, nuevoEstado)
        }

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        cargarReservas()
    }

    private fun cargarReservas() {
        val email = SessionManager.userEmail

        // The fetch is keyed on this email, so a null or blank value finishes the activity. This
        // also happens on the reload that follows a status change.
        if (email.isNullOrBlank()) {
            Toast.makeText(this, "No se encontró el email del profesional", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Only the progress bar stays visible while the request runs, and each result branch sets
        // all three views again.
        progress.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        recycler.visibility = View.GONE

        lifecycleScope.launch {
            when (val result = reservasRepository.obtenerReservasProfesional(email)) {
                is ApiResult.Success -> mostrarLista(result.data)

                is ApiResult.Error -> {
                    progress.visibility = View.GONE
                    recycler.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    // If the server sends a blank message, ifBlank swaps in generic text so the
                    // empty view is never left empty.
                    emptyView.text = result.message.ifBlank { "Error al cargar las reservas" }
                }

                // Loading gets no handling here, because the progress bar was already shown before
                // the launch.
                ApiResult.Loading -> {
                }
            }
        }
    }

    private fun mostrarLista(lista: List<NetReserva>) {
        progress.visibility = View.GONE

        // An empty result shows a message in place of a blank list, so it reads differently from
        // an error.
        if (lista.isEmpty()) {
            recycler.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            emptyView.text = "No tienes reservas todavía"
        } else {
            emptyView.visibility = View.GONE
            recycler.visibility = View.VISIBLE
            adapter.submit(lista)
        }
    }

    private fun cambiarEstadoReserva(reserva: NetReserva, nuevoEstado: String) {
        val idReserva = reserva.id
        // A reservation without an id cannot be addressed, so only a toast is shown and no request
        // is sent.
        if (idReserva == null) {
            Toast.makeText(this, "Id de reserva inválido", Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch {
            when (val result = reservasRepository.cambiarEstadoReserva(idReserva, nuevoEstado)) {
                is ApiResult.Success -> {
                    Toast.makeText(
                        this@ReservasProfesionalActivity,
                        "Estado actualizado a $nuevoEstado",
                        Toast.LENGTH_SHORT
                    ).show()

                    // After a successful change the whole list is fetched again so every row
                    // matches the server. On error the list is left as it was.
                    cargarReservas()
                }

                is ApiResult.Error -> {
                    Toast.makeText(
                        this@ReservasProfesionalActivity,
                        result.message.ifBlank { "Error al cambiar estado" },
                        Toast.LENGTH_SHORT
                    ).show()
                }

                ApiResult.Loading -> {
                }
            }
        }
    }
}
