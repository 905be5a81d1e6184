/*
 * Lets the logged-in professional record weekly availability slots: a day chosen from a spinner,
 * plus start and end times picked in a 24-hour time dialog. Saving inserts a Disponibilidad row
 * into the local database on an IO coroutine, then, on the main thread, shows a toast and reloads
 * the list. Loading queries every row for the session email and rebuilds a LinearLayout with one
 * TextView per slot. Both saving and loading return silently when SessionManager.userEmail is
 * null.
 */
package com.zaldedex.ui

import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zaldedex.R
import com.zaldedex.SessionManager
import com.zaldedex.data.AppDatabase
import com.zaldedex.data.Disponibilidad
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private var btnGuardar: MaterialButton? = null

class DisponibilidadProfesionalActivity : AppCompatActivity() {

    private lateinit var spinnerDia: Spinner
    private lateinit var editHoraInicio: EditText
    private lateinit var editHoraFin: EditText
    private lateinit var btnGuardar: MaterialButton
    private lateinit var listaDisponibilidad: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disponibilidad_profesional)

        // Obtener vistas
        spinnerDia = findViewById(R.id.spinnerDia)
        editHoraInicio = findViewById(R.id.editHoraInicio)
        editHoraFin = findViewById(R.id.editHoraFin)
        btnGuardar = findViewById(R.id.btnGuardar)
        listaDisponibilidad = findViewById(R.id.listaDisponibilidad)

        // Spinner de días
        val dias = listOf("Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado", "Domingo")
        // The spinner holds the Spanish day names as plain strings, and the selected string is
        // stored as diaSemana.
        spinnerDia.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, dias)

        // TimePicker para horas
        editHoraInicio.setOnClickListener { mostrarTimePicker(editHoraInicio) }
        editHoraFin.setOnClickListener { mostrarTimePicker(editHoraFin) }

        btnGuardar.setOnClickListener {
            guardarDisponibilidad()
        }

        // Cargar disponibilidad existente desde la base de datos
        cargarDisponibilidad()
    }

    /**
     * The dialog always opens at 09:00 whatever the field holds, and the chosen time is
     * zero-padded; for example, 7:05 becomes "07:05".
     */
    private fun mostrarTimePicker(editText: EditText) {
        // Hora inicial fija: 09:00
        val timePicker = TimePickerDialog(
            this,
            { _, h, m ->
                editText.setText(String.format("%02d:%02d", h, m))
            },
            9, 0, true
        )
        timePicker.show()
    }

    private fun guardarDisponibilidad() {
        // Without a session email, nothing is validated or saved and no message is shown.
        val email = SessionManager.userEmail ?: return
        val dia = spinnerDia.selectedItem.toString()
        val horaIni = editHoraInicio.text.toString()
        val horaFin = editHoraFin.text.toString()

        // Only emptiness is checked here, so any two non-empty strings are accepted as the time
        // range.
        if (horaIni.isEmpty() || horaFin.isEmpty()) {
            Toast.makeText(this, "Completa todos los campos", Toast.LENGTH_SHORT).show()
            return
        }

        // Crear objeto de disponibilidad
        val disp = Disponibilidad(
            emailProfesional = email,
            diaSemana = dia,
            horaInicio = horaIni,
            horaFin = horaFin
        )

        // Guardar en la base de datos (en segundo plano)
        lifecycleScope.launch(Dispatchers.IO) {
            // The database is opened and written on the IO dispatcher to keep disk work off the
            // main thread.
            val db = AppDatabase.getDatabase(applicationContext)
            db.disponibilidadDao().insertar(disp)

            // Volver al hilo principal para actualizar interfaz
            withContext(Dispatchers.Main) {
                Toast.makeText(this@DisponibilidadProfesionalActivity, "Guardado correctamente", Toast.LENGTH_SHORT).show()
                // The reload starts its own IO coroutine, so the new slot appears only after that
                // query finishes.
                cargarDisponibilidad()
            }
        }
    }

    private fun cargarDisponibilidad() {
        val email = SessionManager.userEmail ?: return

        lifecycleScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getDatabase(applicationContext)
            // This returns every slot stored for this email, across all days, in the order the
            // query gives.
            val lista = db.disponibilidadDao().obtenerPorEmailProfesional(email)

            withContext(Dispatchers.Main) {
                // The old rows are cleared first so that reloading after each save does not list
                // entries twice.
                listaDisponibilidad.removeAllViews()
                for (item in lista) {
                    val tv = TextView(this@DisponibilidadProfesionalActivity)
                    // Each line reads like "Lunes: 09:00 - 13:00", built from the stored strings
                    // without reformatting.
                    tv.text = "${item.diaSemana}: ${item.horaInicio} - ${item.horaFin}"
                    tv.textSize = 16f
                    listaDisponibilidad.addView(tv)
                }
            }
        }
    }
}
