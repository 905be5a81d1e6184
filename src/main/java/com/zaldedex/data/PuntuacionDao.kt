/*
 * Stores ratings that link a user email to a professional email; the average query returns null,
 * not zero, when that professional has no ratings.
 */
package com.zaldedex.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface PuntuacionDao {
    @Insert
    suspend fun insertar(puntuacion: Puntuacion)

    @Update
    suspend fun actualizar(puntuacion: Puntuacion)

    /**
     * LIMIT 1 yields one row, or null when this user has not rated this professional.
     */
    @Query("SELECT * FROM puntuaciones WHERE usuarioEmail = :emailUsuario AND profesionalEmail = :emailProfesional LIMIT 1")
    suspend fun obtenerDeUsuarioAProfesional(emailUsuario: String, emailProfesional: String): Puntuacion?

    @Query("SELECT AVG(valor) FROM puntuaciones WHERE profesionalEmail = :emailProfesional")
    suspend fun obtenerPromedioPorProfesional(emailProfesional: String): Float?

    @Query("SELECT * FROM puntuaciones WHERE profesionalEmail = :emailProfesional")
    suspend fun obtenerTodasPorProfesional(emailProfesional: String): List<Puntuacion>
}
