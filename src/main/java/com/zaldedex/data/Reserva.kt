/*
 * Room row for one booking from a user to a professional; date and time are plain strings and
 * atendida starts false.
 */
package com.zaldedex.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reservas")
data class Reserva(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val emailProfesional: String,
    val emailUsuario: String,
    val telefonoUsuario: String?,
    val rubroNombre: String,
    val fecha: String,
    val hora: String,
    val descripcion: String,

    val atendida: Boolean = false
)
