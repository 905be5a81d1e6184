/*
 * Room access to users keyed by email: insert, lookup, listing of role 'profesional', full update
 * and a photo URI update.
 */
package com.zaldedex.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface UserDao {
    /**
     * The default conflict strategy aborts, so inserting an existing email throws.
     */
    @Insert
    suspend fun insert(user: User)

    @Query("SELECT * FROM users WHERE email = :email LIMIT 1")
    suspend fun getUserByEmail(email: String): User?

    @Query("SELECT * FROM users WHERE role = 'profesional'")
    suspend fun getAllProfessionals(): List<User>

    @Update
    suspend fun update(user: User)

    @Query("UPDATE users SET fotoPerfilUri = :uri WHERE email = :email")
    suspend fun actualizarFotoPerfil(email: String, uri: String)
}
