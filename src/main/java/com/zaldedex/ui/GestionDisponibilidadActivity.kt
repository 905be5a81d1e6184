/*
 * Lets a professional manage their weekly availability slots. It resolves the professional's
 * email, loads their slots through DisponibilidadViewModel and lists them. Each row's edit and
 * delete actions feed back into one form: a weekday from a spinner, plus start and end times
 * picked in a dialog. The single button creates a new slot or updates the one in itemEnEdicion.
 * The ViewModel's uiState drives the progress bar, the empty view and the list, and each message
 * or error is toasted once and then cleared.
 */
package com.zaldedex.ui

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zaldedex.R
import com.zaldedex.SessionManager
import com.zaldedex.network.dto.NetDisponibilidadCreateRequest
import com.zaldedex.network.dto.NetDisponibilidadItem
import com.zaldedex.network.dto.NetDisponibilidadUpdateRequest
import com.zaldedex.viewmodel.DisponibilidadViewModel

import java.util.Calendar

class GestionDisponibilidadActivity : AppCompatActivity() {

    /**
     * Spinner entries; when editing, item.dia is matched against these exact strings, so a day
     * spelled differently by the backend leaves the spinner where it was.
     */
    private val diasSemana = listOf(
        "Lunes",
        "Martes",
        "Miércoles",
        "Jueves",
        "Viernes",
        "Sábado",
        "Domingo"
    )

    private lateinit var viewModel: DisponibilidadViewModel
    private lateinit var adapter: DisponibilidadAdapter

    private lateinit var textEmailProfesional: TextView
    private lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView
    private lateinit var spinnerDia: Spinner
    private lateinit var textHoraInicio: TextView
    private lateinit var textHoraFin: TextView
    private lateinit var btnAgregar: Button

    /**
     * Only blank before onCreate resolves it; a blank result finishes the screen.
     */
    private var emailProfesional: String = ""

    // Horas en formato HH:mm:ss para el backend
    private var horaInicioSel: String? = null
    private var horaFinSel: String? = null

    /**
     * Null means the button creates a slot; non-null means it updates this item's id. It is reset
     * after an update and after deleting this same item.
     */
    private var itemEnEdicion: NetDisponibilidadItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gestion_disponibilidad)

        textEmailProfesional = findViewById(R.id.textEmailProfesional)
        recycler = findViewById(R.id.recyclerDisponibilidad)
        progress = findViewById(R.id.progressDisponibilidad)
        empty = findViewById(R.id.textEmptyDisponibilidad)
        spinnerDia = findViewById(R.id.spinnerDiaSemana)
        textHoraInicio = findViewById(R.id.textHoraInicio)
        textHoraFin = findViewById(R.id.textHoraFin)
        btnAgregar = findViewById(R.id.btnAgregarDisponibilidad)

        // The session email wins; the intent extra is used only when the session has none.
        emailProfesional = SessionManager.userEmail
            ?: intent.getStringExtra("emailProfesional")
                    ?: ""

        if (emailProfesional.isBlank()) {
            Toast.makeText(
                this,
                "No se encontró el email del profesional",
                Toast.LENGTH_LONG
            ).show()
            // finish() does not stop onCreate, so the return keeps the ViewModel and listeners
            // from being set up with no email.
            finish()
            return
        }

        textEmailProfesional.text = emailProfesional

        viewModel = ViewModelProvider(this)[DisponibilidadViewModel::class.java]

        adapter = DisponibilidadAdapter(
            showActions = true,
            onEdit = { item ->
                empezarEdicion(item)
            },
            onDelete = { item ->
                confirmarEliminacion(item)
            }
        )

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        val adapterSpinner = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            diasSemana
        )
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerDia.adapter = adapterSpinner

        textHoraInicio.setOnClickListener {
            mostrarTimePicker(esInicio = true)
        }

        textHoraFin.setOnClickListener {
            mostrarTimePicker(esInicio = false)
        }

        btnAgregar.setOnClickListener {
            guardarOActualizar()
        }

        viewModel.uiState.observe(this) { state ->
            progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE

            // The empty list is not submitted to the adapter, so old rows stay in it while the
            // recycler is hidden.
            if (state.items.isEmpty()) {
                empty.visibility = View.VISIBLE
                recycler.visibility = View.GONE
            } else {
                empty.visibility = View.GONE
                recycler.visibility = View.VISIBLE
                adapter.submitList(state.items)
            }

            // Clearing after the toast keeps the next uiState emission from showing the same
            // message again.
            state.message?.let {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
                viewModel.clearMessage()
            }

            state.error?.let {
                Toast.makeText(this, it, Toast.LENGTH_LONG).show()
                viewModel.clearError()
            }
        }

        viewModel.cargarDisponibilidad(emailProfesional)
    }

    private fun mostrarTimePicker(esInicio: Boolean) {
        // The dialog always opens at the current time, not at a previously chosen one.
        val calendario = Calendar.getInstance()
        val hora = calendario.get(Calendar.HOUR_OF_DAY)
        val minuto = calendario.get(Calendar.MINUTE)

        TimePickerDialog(
            this,
            { _, horaSeleccionada, minutoSeleccionado ->
                val horaTexto = String.format("%02d", horaSeleccionada)
                val minutoTexto = String.format("%02d", minutoSeleccionado)
                // For example, 9 and 5 give "09:05:00"; seconds are always 00.
                val horaBackend = "$horaTexto:$minutoTexto:00"

                if (esInicio) {
                    horaInicioSel = horaBackend
                    textHoraInicio.text = horaBackend
                } else {
                    horaFinSel = horaBackend
                    textHoraFin.text = horaBackend
                }
            },
            hora,
            minuto,
            true
        ).show()
    }

    private fun empezarEdicion(item: NetDisponibilidadItem) {
        itemEnEdicion = item

        // A null or unknown day gives -1, so the spinner keeps its previous selection and a save
        // would send that day.
        val indiceDia = diasSemana.indexOf(item.dia ?: "")
        if (indiceDia >= 0) {
            spinnerDia.setSelection(indiceDia)
        }

        // Times are copied as the backend sent them. A null leaves the form incomplete, so saving
        // is blocked until a time is picked.
        horaInicioSel = item.horaDesde
        horaFinSel = item.horaHasta

        textHoraInicio.text = item.horaDesde ?: "- Tocar para elegir -"
        textHoraFin.text = item.horaHasta ?: "- Tocar para elegir -"

        btnAgregar.text = "Guardar cambios"
    }

    private fun confirmarEliminacion(item: NetDisponibilidadItem) {
        // Items without an id show no dialog and cannot be deleted.
        val idItem = item.id ?: return

        AlertDialog.Builder(this)
            .setTitle("Eliminar disponibilidad")
            .setMessage("¿Eliminar ${item.dia} ${item.horaDesde} - ${item.horaHasta}?")
            .setPositiveButton("Eliminar") { _, _ ->
                viewModel.eliminarDisponibilidad(emailProfesional, idItem)

                // If the deleted slot was being edited, the form returns to create mode so a later
                // save does not target the deleted id.
                if (itemEnEdicion?.id == idItem) {
                    itemEnEdicion = null
                    btnAgregar.text = "Agregar disponibilidad"
                    limpiarFormulario()
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /**
     * Leaves the spinner and itemEnEdicion untouched; callers switch the mode themselves.
     */
    private fun limpiarFormulario() {
        horaInicioSel = null
        horaFinSel = null
        textHoraInicio.text = "- Tocar para elegir -"
        textHoraFin.text = "- Tocar para elegir -"
    }

    private fun guardarOActualizar() {
        // A null selection becomes "" and fails the check below.
        val diaSeleccionado = spinnerDia.selectedItem as? String ?: ""
        val horaInicio = horaInicioSel
        val horaFin = horaFinSel

        if (diaSeleccionado.isBlank() || horaInicio.isNullOrBlank() || horaFin.isNullOrBlank()) {
            Toast.makeText(
                this,
                "Elegí día, hora de inicio y hora de fin",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        val itemActual = itemEnEdicion

        if (itemActual == null) {
            viewModel.crearDisponibilidad(
                NetDisponibilidadCreateRequest(
                    email = emailProfesional,
                    dia = diaSeleccionado,
                    horaDesde = horaInicio,
                    horaHasta = horaFin
                )
            )
        } else {
            // A missing id maps to -1 and is rejected next, keeping edit mode and the form so
            // nothing is sent.
            val idActual = itemActual.id ?: -1

            if (idActual <= 0) {
                Toast.makeText(this, "ID de disponibilidad inválido", Toast.LENGTH_LONG).show()
                return
            }

            viewModel.actualizarDisponibilidad(
                NetDisponibilidadUpdateRequest(
                    email = emailProfesional,
                    id = idActual,
                    dia = diaSeleccionado,
                    horaDesde = horaInicio,
                    horaHasta = horaFin
                )
            )

            // Edit mode ends as soon as the update is requested, without waiting for the
            // ViewModel's result.
            itemEnEdicion = null
            btnAgregar.text = "Agregar disponibilidad"
        }

        // Runs after both create and update; the early returns skip it, so invalid input stays in
        // the form for correction.
        limpiarFormulario()
    }
}
