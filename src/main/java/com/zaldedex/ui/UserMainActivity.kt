/*
 * A menu screen whose three buttons open the rubro list, reservation management and the profile
 * screen. Each Intent names its target class and carries no extras, so the opened screens get no
 * data from here.
 */
package com.zaldedex.ui

import android.content.Intent
import android.os.Bundle
import com.google.android.material.button.MaterialButton
import androidx.appcompat.app.AppCompatActivity
import com.zaldedex.R

class UserMainActivity : AppCompatActivity() {

    private lateinit var buttonVerRubros: MaterialButton
    private lateinit var buttonMisReservas: MaterialButton
    private lateinit var buttonPerfilUsuario: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_main)

        buttonVerRubros = findViewById(R.id.buttonVerRubros)
        buttonMisReservas = findViewById(R.id.buttonMisReservas)
        buttonPerfilUsuario = findViewById(R.id.buttonPerfilUsuario)

        // Ver rubros
        buttonVerRubros.setOnClickListener {
            startActivity(Intent(this, ListaRubrosActivity::class.java))
        }

        // Mis reservas
        buttonMisReservas.setOnClickListener {
            // This opens GestionReservasActivity, not ReservasProfesionalActivity.
            startActivity(Intent(this, GestionReservasActivity::class.java))
        }

        // Mi perfil
        buttonPerfilUsuario.setOnClickListener {
            startActivity(Intent(this, ProfileActivity::class.java))
        }
    }
}
