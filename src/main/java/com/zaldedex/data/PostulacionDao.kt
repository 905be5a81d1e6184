/*
 * Room queries for applications: insert, list by rubro or email, edit description, delete by id.
 */
package com.zaldedex.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface PostulacionDao {

    /**
     * Default ABORT strategy: inserting an id that already exists throws instead of replacing.
     */
    @Insert
    suspend fun insertar(postulacion: Postulacion)

    @Query("SELECT * FROM postulaciones WHERE rubroNombre = :rubroNombre")
    suspend fun obtenerPorRubro(rubroNombre: String): List<Postulacion>

    /**
     * An unknown id updates no row and raises no error; the delete below behaves alike.
     */
    @Query("UPDATE postulaciones SET descripcion = :nuevaDescripcion WHERE id = :id")
    suspend fun actualizarDescripcion(id: Int, nuevaDescripcion: String)

    @Query("DELETE FROM postulaciones WHERE id = :id")
    suspend fun eliminarPorId(id: Int)

    @Query("SELECT * FROM postulaciones WHERE emailProfesional = :email")
    suspend fun obtenerPorEmail(email: String): List<Postulacion>
}
