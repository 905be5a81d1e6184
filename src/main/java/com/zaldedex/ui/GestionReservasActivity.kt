/*
 * Shows the signed-in user's reservations in a list and opens the rating screen for the tapped
 * one. onCreate binds the three views, builds the adapter with its click handler, then calls
 * cargarReservasUsuario. That method reads the email from SessionManager, shows the progress bar
 * and fetches inside lifecycleScope. A success result goes through mostrarLista, while an error
 * puts the message in the empty view. Each path leaves just one of progress bar, empty view or
 * list visible.
 */
package com.zaldedex.ui

import android.content.Intent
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

class GestionReservasActivity : AppCompatActivity() {

    private val reservasRepository = ReservasRepository()

    private lateinit var recycler: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var progress: ProgressBar
    private lateinit var adapter: ReservaUsuarioAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gestion_reservas)

        recycler = findViewById(R.id.recyclerReservasUsu)
        emptyView = findViewById(R.id.emptyViewReservasUsu)
        progress = findViewById(R.id.progressReservasUsu)

        // A null id becomes 0 and so meets the same rejection as a non-positive id: for example,
        // id null gives 0, which shows the toast and never starts the rating screen.
        adapter = ReservaUsuarioAdapter { reserva ->
            val reservaId = reserva.id ?: 0

            if (reservaId <= 0) {
                Toast.makeText(this, "No se encontró el ID de la reserva", Toast.LENGTH_SHORT).show()
                return@ReservaUsuarioAdapter
            }

            val intent = Intent(this, PuntuarProfesionalActivity::class.java)
            intent.putExtra("reserva_id", reservaId)
            // A missing professional email is still sent, as an empty string, so the extra is
            // always present.
            intent.putExtra("professional_email", reserva.professional_email ?: "")
            startActivity(intent)
        }

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        // The load runs on every onCreate, so a recreated activity fetches the list again.
        cargarReservasUsuario()
    }

    private fun cargarReservasUsuario() {
        val userEmail = SessionManager.userEmail

        // Without an email the screen closes before changing any view or starting a request.
        if (userEmail.isNullOrBlank()) {
            Toast.makeText(this, "No se encontró el email del usuario", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        progress.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        recycler.visibility = View.GONE

        lifecycleScope.launch {
            val result = reservasRepository.obtenerReservasUsuario(userEmail)
            // Loading is ignored, which leaves the progress bar set before the launch on screen
            // until Success or Error arrives.
            when (result) {
                is ApiResult.Loading -> Unit
                is ApiResult.Success -> {
                    mostrarLista(result.data)
                }
                is ApiResult.Error -> {
                    progress.visibility = View.GONE
                    recycler.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    // A blank message from the result falls back to the fixed error text.
                    emptyView.text = result.message.ifBlank { "Error al cargar tus reservas" }
                }
            }
        }
    }

    private fun mostrarLista(lista: List<NetReserva>) {
        progress.visibility = View.GONE

        // An empty success reuses the empty view, with its own text that replaces any earlier
        // error message.
        if (lista.isEmpty()) {
            recycler.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            emptyView.text = "Todavía no tienes reservas"
            return
        }

        emptyView.visibility = View.GONE
        recycler.visibility = View.VISIBLE
        adapter.submit(lista)
    }
}
