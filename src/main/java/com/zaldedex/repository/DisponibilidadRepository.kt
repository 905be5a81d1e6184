/*
 * Wraps the availability endpoints of DisponibilidadService in Kotlin Result values. Every method
 * follows one shape: it calls the service and accepts only an HTTP success whose body has ok set
 * to true. Otherwise it fails with the server's message, a fixed Spanish fallback or a text built
 * from the HTTP code. Exceptions thrown during a call come back as Result.failure instead of
 * propagating to the caller.
 */
package com.zaldedex.repository

import com.zaldedex.network.DisponibilidadService
import com.zaldedex.network.NetworkModule
import com.zaldedex.network.dto.NetDisponibilidadCreateRequest
import com.zaldedex.network.dto.NetDisponibilidadDeleteRequest
import com.zaldedex.network.dto.NetDisponibilidadItem
import com.zaldedex.network.dto.NetDisponibilidadUpdateRequest

class DisponibilidadRepository {
    /**
     * Taken once from NetworkModule when the repository is built, and shared by all four calls.
     */
    private val service: DisponibilidadService = NetworkModule.disponibilidadService

    suspend fun getDisponibilidad(email: String): Result<List<NetDisponibilidadItem>> {
        return try {
            val response = service.getDisponibilidad(email = email)

            if (response.isSuccessful) {
                val body = response.body()
                // Comparing with true makes a null body or a null ok count as failure, not
                // success.
                if (body?.ok == true) {
                    // A missing list yields an empty list, so callers cannot tell an empty result
                    // from an absent one.
                    Result.success(body.disponibilidad ?: emptyList())
                } else {
                    Result.failure(Exception(body?.message ?: "Error en la respuesta del servidor"))
                }
            } else {
                // The error body may be null or blank, and in either case it is left out of the
                // message.
                val errorBody = response.errorBody()?.string()
                // For a 404 with body "not found" the message is "Error HTTP 404: not found"; with
                // a blank body it is just "Error HTTP 404".
                Result.failure(Exception("Error HTTP ${response.code()}${if (!errorBody.isNullOrBlank()) ": $errorBody" else ""}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun createDisponibilidad(req: NetDisponibilidadCreateRequest): Result<String> {
        return try {
            val response = service.createDisponibilidad(body = req)

            if (response.isSuccessful) {
                val body = response.body()
                if (body?.ok == true) {
                    // The server's message wins, and the fallback text is used only when that
                    // message is null.
                    Result.success(body.message ?: "Disponibilidad creada")
                } else {
                    Result.failure(Exception(body?.message ?: "Error al crear disponibilidad"))
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Result.failure(Exception("Error HTTP ${response.code()}${if (!errorBody.isNullOrBlank()) ": $errorBody" else ""}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun updateDisponibilidad(req: NetDisponibilidadUpdateRequest): Result<String> {
        return try {
            val response = service.updateDisponibilidad(body = req)

            if (response.isSuccessful) {
                val body = response.body()
                if (body?.ok == true) {
                    Result.success(body.message ?: "Disponibilidad actualizada")
                } else {
                    Result.failure(Exception(body?.message ?: "Error al actualizar disponibilidad"))
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Result.failure(Exception("Error HTTP ${response.code()}${if (!errorBody.isNullOrBlank()) ": $errorBody" else ""}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun deleteDisponibilidad(email: String, id: Int): Result<String> {
        return try {
            // The email and id are sent together in a request body built here, not as separate
            // arguments to the service.
            val response = service.deleteDisponibilidad(body = NetDisponibilidadDeleteRequest(email = email, id = id))

            if (response.isSuccessful) {
                val body = response.body()
                if (body?.ok == true) {
                    Result.success(body.message ?: "Disponibilidad eliminada")
                } else {
                    Result.failure(Exception(body?.message ?: "Error al eliminar disponibilidad"))
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Result.failure(Exception("Error HTTP ${response.code()}${if (!errorBody.isNullOrBlank()) ": $errorBody" else ""}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
