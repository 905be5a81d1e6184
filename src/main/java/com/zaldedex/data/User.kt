package com.zaldedex.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "users")
data class User(
    @PrimaryKey val email: String,
    val name: String,
    val password: String,
    val role: String,             // "usuario" o "profesional"
    val phone: String? = null,

    // Coordenadas de geolocalización (opcionales)
    val latitud: Double? = null,
    val longitud: Double? = null,

    // Foto de perfil (opcional)
    val fotoPerfilUri: String? = null
)
