/*
 * Room row in puntuaciones: one user's star rating of a professional, optionally commented.
 */
package com.zaldedex.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "puntuaciones")
data class Puntuacion(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "usuarioEmail") val emailUsuario: String,          // quien puntúa
    @ColumnInfo(name = "profesionalEmail") val emailProfesional: String,      // a quien puntúan
    @ColumnInfo(name = "valor") val estrellas: Int,
    val comentario: String? = null
)
