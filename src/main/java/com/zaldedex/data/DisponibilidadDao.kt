/*
 * Room queries for availability slots: insert or replace, delete, and list by professional email.
 */
package com.zaldedex.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DisponibilidadDao {
    /**
     * An existing id is overwritten; id 0 makes Room generate a new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertar(disponibilidad: Disponibilidad)

    @Delete
    suspend fun eliminar(disponibilidad: Disponibilidad)

    @Query("SELECT * FROM disponibilidades WHERE emailProfesional = :email")
    suspend fun obtenerPorEmailProfesional(email: String): List<Disponibilidad>
}
