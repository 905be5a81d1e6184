/*
 * Room access to reservas: lists bookings by professional or by user email, and inserts, deletes
 * by id and updates rows.
 */
package com.zaldedex.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface ReservaDao {

    @Insert
    suspend fun insert(reserva: Reserva)

    @Query("SELECT * FROM reservas WHERE emailProfesional = :email")
    suspend fun obtenerReservasPorProfesional(email: String): List<Reserva>

    @Query("SELECT * FROM reservas WHERE emailUsuario = :email")
    suspend fun obtenerReservasPorUsuario(email: String): List<Reserva>

    // Eliminar una reserva por su ID
    @Query("DELETE FROM reservas WHERE id = :reservaId")
    suspend fun eliminarPorId(reservaId: Int)

    @Update
    suspend fun actualizar(reserva: Reserva)

    /**
     * Changes only the atendida column, while actualizar rewrites every column of the row with the
     * same id; an unknown id changes nothing.
     */
    @Query("UPDATE reservas SET atendida = :atendida WHERE id = :reservaId")
    suspend fun actualizarEstado(reservaId: Int, atendida: Boolean)
}
