/*
 * Shows a professional's availability list and a shortcut to book them. The screen reads the
 * professional's name, email, id and rubro from the intent that launched it. It then watches the
 * view model's UI state to switch between the progress bar, the empty message and the list. It
 * passes the id, email and rubro on to ReservarServicioActivity. Loading starts only when an email
 * arrived; without one the screen closes.
 */
package com.zaldedex.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldedex.R
import com.zaldedex.viewmodel.DisponibilidadViewModel
import com.google.android.material.button.MaterialButton

class VerDisponibilidadActivity : ComponentActivity() {
    private lateinit var viewModel: DisponibilidadViewModel
    private lateinit var adapter: DisponibilidadAdapter

    /**
     * -1 means the id extra was missing, and booking is then disabled.
     */
    private var professionalId: Int = -1
    /**
     * Stays empty when the extra is missing; a blank value disables booking and closes the screen.
     */
    private var professionalEmail: String = ""
    /**
     * May stay null; it is passed unchanged to the booking screen.
     */
    private var rubroNombre: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ver_disponibilidad)

        val professionalName = intent.getStringExtra("professional_name") ?: "Profesional"
        professionalEmail = intent.getStringExtra("professional_email") ?: ""
        professionalId = intent.getIntExtra("professional_id", -1)
        rubroNombre = intent.getStringExtra("rubroNombre")

        val textTitulo = findViewById<TextView>(R.id.textTituloProfesional)
        val recycler = findViewById<RecyclerView>(R.id.recyclerDisponibilidad)
        val progress = findViewById<ProgressBar>(R.id.progressDisponibilidad)
        val textEmpty = findViewById<TextView>(R.id.textEmpty)
        val buttonReservar = findViewById<MaterialButton>(R.id.buttonReservarDesdeDisponibilidad)

        textTitulo.text = professionalName

        adapter = DisponibilidadAdapter()
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        viewModel = ViewModelProvider(this)[DisponibilidadViewModel::class.java]
        // The error toast below fires on every emitted state whose error is non-null, not only
        // when the error changes.
        viewModel.uiState.observe(this) { state ->
            progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE

            if (state.error != null) {
                Toast.makeText(this, state.error, Toast.LENGTH_LONG).show()
            }

            // An empty list hides the recycler without calling submitList, so the adapter keeps
            // its earlier items while hidden.
            if (state.items.isEmpty()) {
                textEmpty.visibility = View.VISIBLE
                recycler.visibility = View.GONE
            } else {
                textEmpty.visibility = View.GONE
                recycler.visibility = View.VISIBLE
                adapter.submitList(state.items)
            }
        }

        // Booking needs both the email and a real id; otherwise the button is disabled and dimmed
        // to half opacity.
        if (professionalEmail.isNotBlank() && professionalId != -1) {
            buttonReservar.setOnClickListener {
                val intent = Intent(this, ReservarServicioActivity::class.java)
                intent.putExtra("professional_id", professionalId)
                // The email is sent under the key "emailProfesional", not "professional_email".
                intent.putExtra("emailProfesional", professionalEmail)
                intent.putExtra("rubroNombre", rubroNombre)
                startActivity(intent)
            }
        } else {
            buttonReservar.isEnabled = false
            buttonReservar.alpha = 0.5f
        }

        // Loading is requested only after the observer is attached; finish() closes the screen but
        // onCreate still runs to its end.
        if (professionalEmail.isNotBlank()) {
            viewModel.cargarDisponibilidad(professionalEmail)
        } else {
            Toast.makeText(this, "No se recibió el email del profesional", Toast.LENGTH_LONG).show()
            finish()
        }
    }
}
