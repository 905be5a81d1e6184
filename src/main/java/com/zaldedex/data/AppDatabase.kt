/*
 * Declares the Room database over six entity tables and hands out one shared instance per process.
 * getDatabase builds it from the application context under a lock on the first call, and later
 * calls return the stored instance. When the database file is first created, a callback seeds the
 * rubro table through RubroDao on an IO coroutine. Each DAO accessor gives the queries for one
 * table.
 */
package com.zaldedex.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * No migrations are added, so with the destructive fallback a version change drops every table and
 * its rows.
 */
@Database(
    entities = [User::class, Postulacion::class, Puntuacion::class, Reserva::class, Rubro::class, Disponibilidad::class],
    version = 4,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao
    abstract fun postulacionDao(): PostulacionDao
    abstract fun puntuacionDao(): PuntuacionDao
    abstract fun reservaDao(): ReservaDao
    abstract fun rubroDao(): RubroDao
    abstract fun disponibilidadDao(): DisponibilidadDao

    companion object {
        /**
         * Volatile so a thread reading INSTANCE outside the lock sees an instance another thread
         * stored.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "app_database"
                )
                    .addCallback(object : Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                            // Carga los rubros iniciales al crear la base
                            CoroutineScope(Dispatchers.IO).launch {
                                // Runs after onCreate returns; getDatabase takes the lock only if
                                // INSTANCE is still unset.
                                val dao = getDatabase(context).rubroDao()
                                dao.insertarRubrosIniciales()
                            }
                        }
                    })
                    .fallbackToDestructiveMigration() // para que si cambias la versión destruya y recree
                    .build()

                // Stored before returning; a thread that waited for the lock finds it above and
                // reuses it instead of building a second database.
                INSTANCE = instance
                instance
            }
        }
    }
}
