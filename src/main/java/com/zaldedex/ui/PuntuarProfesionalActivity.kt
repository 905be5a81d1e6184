/*
 * Lets a client rate a professional for one reservation. The professional's email and the
 * reservation id arrive as intent extras. Input is checked locally, then sent through the
 * repository inside lifecycleScope, and the outcome is reported by toast. While the request runs,
 * the progress bar is shown and the button is disabled. Both are restored whatever the result.
 * Success closes the screen, and an error keeps it open so the user can retry.
 */
package com.zaldedex.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zaldedex.R
import com.zaldedex.core.ApiResult
import com.zaldedex.repository.PuntuacionRepository
import kotlinx.coroutines.launch

// VISTA GRÁFICA PARA QUE EL CLIENTE ENVÍE SU PUNTUACIÓN AL PROFESIONAL.
// SE CONECTA AL BACKEND VÍA PuntuacionRepository.

class PuntuarProfesionalActivity : AppCompatActivity() {

    private val repo = PuntuacionRepository()

    private lateinit var txtProfesionalInfo: TextView
    private lateinit var editReservaId: EditText
    private lateinit var ratingBar: RatingBar
    private lateinit var editComment: EditText
    private lateinit var btnEnviar: Button
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_puntuar_profesional)

        txtProfesionalInfo = findViewById(R.id.txtProfesionalInfo)
        editReservaId      = findViewById(R.id.editReservaId)
        ratingBar          = findViewById(R.id.ratingBar)
        editComment        = findViewById(R.id.editComment)
        btnEnviar          = findViewById(R.id.btnEnviarPuntuacion)
        progress           = findViewById(R.id.progressPuntuacion)

        // El que abre la pantalla pasa estos datos por intent
        val emailProfesional = intent.getStringExtra("professional_email") ?: "Profesional"
        // The default 0 means no extra was passed, so the field stays empty and the user must type
        // the id.
        val reservaIdPasado   = intent.getIntExtra("reserva_id", 0)

        txtProfesionalInfo.text = emailProfesional
        if (reservaIdPasado > 0) {
            editReservaId.setText(reservaIdPasado.toString())
        }

        btnEnviar.setOnClickListener { enviarPuntuacion() }
    }

    private fun enviarPuntuacion() {
        // Empty or non-numeric text becomes 0, which the check below rejects.
        val reservaId = editReservaId.text.toString().trim().toIntOrNull() ?: 0
        // The rating is truncated, so 3.5 stars sends 3 and 0.5 becomes 0, which fails the range
        // check.
        val estrellas = ratingBar.rating.toInt()
        // A blank comment is sent as null rather than as an empty string.
        val comentario = editComment.text.toString().trim().takeIf { it.isNotBlank() }

        // Validaciones antes de pegarle a la API
        if (reservaId <= 0) {
            Toast.makeText(this, "Falta el ID de la reserva", Toast.LENGTH_LONG).show()
            return
        }
        if (estrellas !in 1..5) {
            Toast.makeText(this, "Elegí entre 1 y 5 estrellas", Toast.LENGTH_LONG).show()
            return
        }

        progress.visibility = View.VISIBLE
        // Disabling the button blocks duplicate submissions while a request is pending.
        btnEnviar.isEnabled = false

        lifecycleScope.launch {
            val result = repo.enviarPuntuacion(reservaId, estrellas, comentario)
            // This runs back on the main thread because lifecycleScope uses the main dispatcher,
            // so the UI is restored before the result is inspected.
            progress.visibility = View.GONE
            btnEnviar.isEnabled = true
            when (result) {
                is ApiResult.Success -> {
                    // A null average is treated as 0.0 and produces the message without an
                    // average. An average of 4.25 shows as 4.3, with the default locale's decimal
                    // separator.
                    val promedio = result.data ?: 0.0
                    val msg = if (promedio > 0) {
                        "¡Gracias por tu opinión! Promedio actual: ${"%.1f".format(promedio)} ⭐"
                    } else {
                        "¡Gracias por tu opinión!"
                    }
                    Toast.makeText(this@PuntuarProfesionalActivity, msg, Toast.LENGTH_LONG).show()
                    finish()
                }
                is ApiResult.Error -> {
                    // A blank server message is replaced with a generic one, and the screen stays
                    // open with the button enabled again.
                    Toast.makeText(
                        this@PuntuarProfesionalActivity,
                        result.message.ifBlank { "Error al enviar la puntuación" },
                        Toast.LENGTH_LONG
                    ).show()
                }
                is ApiResult.Loading -> {}
            }
        }
    }
}
