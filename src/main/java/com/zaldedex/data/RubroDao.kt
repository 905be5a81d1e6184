/*
 * Room access to the rubros table plus a seeding routine: insertarRubrosIniciales empties the
 * table and then inserts its own ten trades, so after a successful run only those rows remain.
 */
package com.zaldedex.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Dao
interface RubroDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarTodos(rubros: List<Rubro>)

    @Query("SELECT * FROM rubros")
    suspend fun obtenerTodos(): List<Rubro>

    @Query("DELETE FROM rubros")
    suspend fun borrarTodos()

    /**
     * Runs on the IO dispatcher. New ids never match stored ones, so REPLACE finds no conflict;
     * without the delete a second call would add ten more rows.
     */
    suspend fun insertarRubrosIniciales() = withContext(Dispatchers.IO) {
        // Limpiar antes de insertar (evita duplicados)
        borrarTodos()

        val rubrosIniciales = listOf(
            Rubro(nombre = "Electricista", descripcion = "Instalaciones eléctricas"),
            Rubro(nombre = "Fontanero", descripcion = "Servicios de fontanería"),
            Rubro(nombre = "Albañil", descripcion = "Trabajos de construcción"),
            Rubro(nombre = "Pintor", descripcion = "Pintura de interiores y exteriores"),
            Rubro(nombre = "Carpintero", descripcion = "Trabajos en madera"),
            Rubro(nombre = "Cerrajero", descripcion = "Servicios de cerrajería"),
            Rubro(nombre = "Cristalero", descripcion = "Instalación y reparación de cristales"),
            Rubro(nombre = "Técnico de calderas y calefacción", descripcion = "Mantenimiento y reparación"),
            Rubro(nombre = "Técnico de aire acondicionado", descripcion = "Instalación y mantenimiento"),
            Rubro(nombre = "Empresa de Limpieza", descripcion = "Servicios de limpieza")
        )
        // AUTOINCREMENT does not reuse deleted ids, so a first run yields ids 1 to 10 and a second
        // run 11 to 20.
        insertarTodos(rubrosIniciales)
    }
}
