package com.zaldedex.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * estrellas is stored as given; no range is enforced here.
 */
@Entity(tableName = "puntuaciones")
data class Puntuacion(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val emailUsuario: String,          // quien puntúa
    val emailProfesional: String,      // a quien puntúan
    val estrellas: Int,
    val comentario: String? = null
)
