/*
 * Lets the user pick a date and time, checks the session user plus the professional email and id
 * passed in the launching intent, and then sends a booking through the repository on an IO thread.
 * Only a success result also stores a local Reserva row in the Room database, shows a confirmation
 * and closes the screen. An error result shows the server message or a fallback. The pickers write
 * formatted text into the fields that crearReserva later reads, so the request depends on those
 * formats.
 */
package com.zaldedex.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TimePicker
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zaldedex.R
import com.zaldedex.SessionManager
import com.zaldedex.core.ApiResult
import com.zaldedex.data.AppDatabase
import com.zaldedex.data.Reserva
import com.zaldedex.repository.ReservasRepository
import com.google.android.material.button.MaterialButton
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReservarServicioActivity : AppCompatActivity() {

    private lateinit var editTextFecha: EditText
    private lateinit var editTextHora: EditText
    private lateinit var editTextDescripcion: EditText
    private lateinit var buttonReservar: MaterialButton

    private var emailProfesional: String? = null
    private var rubroNombre: String? = null
    /**
     * -1 is the default when the intent carries no "professional_id". crearReserva rejects any
     * value at or below zero, so a missing extra blocks booking.
     */
    private var professionalId: Int = -1

    private val reservasRepository = ReservasRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservar_servicio)

        editTextFecha = findViewById(R.id.editTextFecha)
        editTextHora = findViewById(R.id.editTextHora)
        editTextDescripcion = findViewById(R.id.editTextDescripcion)
        buttonReservar = findViewById(R.id.buttonReservar)

        // Extras are read once here, and the keys must match the ones the launching screen puts in
        // the intent.
        emailProfesional = intent.getStringExtra("emailProfesional")
        rubroNombre = intent.getStringExtra("rubroNombre")
        professionalId = intent.getIntExtra("professional_id", -1)

        editTextFecha.setOnClickListener { mostrarDatePicker() }
        editTextHora.setOnClickListener { mostrarTimePicker() }
        buttonReservar.setOnClickListener { crearReserva() }
    }

    private fun mostrarDatePicker() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // The dialog opens on today's date. DatePicker months are zero-based, hence m + 1: month
        // index 2 with day 5 yields text ending in "-03-05".
        val datePickerDialog = DatePickerDialog(
            this,
            { _: DatePicker, y: Int, m: Int, d: Int ->
                val fechaSeleccionada = String.format("%04d-%02d-%02d", y, m + 1, d)
                editTextFecha.setText(fechaSeleccionada)
            },
            year,
            month,
            day
        )
        datePickerDialog.show()
    }

    private fun mostrarTimePicker() {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        // The last argument selects 24-hour mode, so h runs 0 to 23. The dialog starts at the
        // current time, and 9 h 5 min is written as "09:05".
        val timePickerDialog = TimePickerDialog(
            this,
            { _: TimePicker, h: Int, min: Int ->
                val horaSeleccionada = String.format("%02d:%02d", h, min)
                editTextHora.setText(horaSeleccionada)
            },
            hour,
            minute,
            true
        )
        timePickerDialog.show()
    }

    /**
     * The checks run in order: user email, professional email, id, then date and time. The first
     * failing check shows a toast and returns before any network call. The description may be
     * blank.
     */
    private fun crearReserva() {
        val fecha = editTextFecha.text.toString().trim()
        val hora = editTextHora.text.toString().trim()
        val descripcion = editTextDescripcion.text.toString().trim()

        // The session email is read at tap time, so a logout after the screen opened is still
        // caught here.
        val userEmail = SessionManager.userEmail
        val emailProf = emailProfesional
        val rubro = rubroNombre ?: ""

        if (userEmail.isNullOrBlank()) {
            Toast.makeText(this, "No se encontró el email del usuario", Toast.LENGTH_SHORT).show()
            return
        }

        if (emailProf.isNullOrBlank()) {
            Toast.makeText(this, "No se encontró el email del profesional", Toast.LENGTH_SHORT).show()
            return
        }

        if (professionalId <= 0) {
            Toast.makeText(this, "Profesional inválido", Toast.LENGTH_SHORT).show()
            return
        }

        if (fecha.isBlank() || hora.isBlank()) {
            Toast.makeText(this, "Seleccioná fecha y hora", Toast.LENGTH_SHORT).show()
            return
        }

        // datetime esperado por el backend
        val fechaHoraServidor = "$fecha $hora:00"

        // The server value joins both fields and appends seconds: fecha "YYYY-03-05" with hora
        // "09:05" becomes "YYYY-03-05 09:05:00". The request runs on IO, and the result is handled
        // back on the main thread, where toasts and finish must run. The coroutine is cancelled if
        // the activity is destroyed first.
        lifecycleScope.launch {
            val resultado = withContext(Dispatchers.IO) {
                reservasRepository.crearReserva(
                    userEmail = userEmail,
                    professionalId = professionalId,
                    fechaHora = fechaHoraServidor
                )
            }

            when (resultado) {
                is ApiResult.Success -> {
                    // Guardar también en Room
                    withContext(Dispatchers.IO) {
                        val db = AppDatabase.getDatabase(applicationContext)
                        // The local row keeps fecha and hora as separate strings rather than the
                        // combined server value, and stores no phone number.
                        val reserva = Reserva(
                            emailProfesional = emailProf,
                            emailUsuario = userEmail,
                            telefonoUsuario = null,
                            rubroNombre = rubro,
                            fecha = fecha,
                            hora = hora,
                            descripcion = descripcion
                        )
                        db.reservaDao().insert(reserva)
                    }

                    Toast.makeText(
                        this@ReservarServicioActivity,
                        "Reserva creada correctamente",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Runs only after the Room insert returns, because withContext suspends until
                    // the write completes.
                    finish()
                }
                is ApiResult.Error -> {
                    // A blank server message falls back to the generic text. The screen stays open
                    // with its fields intact, so the user can retry.
                    val mensaje = resultado.message.ifBlank { "Error al crear la reserva" }
                    Toast.makeText(
                        this@ReservarServicioActivity,
                        mensaje,
                        Toast.LENGTH_LONG
                    ).show()
                }
                is ApiResult.Loading -> {
                    // por si querés manejar spinner
                }
            }
        }
    }
}
