/*
 * Shows the signed-in user's applications in a list and lets the user edit an application's
 * description or delete it. onCreate attaches a PostulacionAdapter with two callbacks and then
 * calls cargarPostulaciones, which reads the rows for SessionManager.userEmail from the database
 * on the IO dispatcher and passes them to the adapter on the main thread. An edit writes the new
 * description and then reloads the whole list. A delete removes the row from the database and then
 * drops only that item from the adapter.
 */
package com.zaldedex.ui

import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldedex.R
import com.zaldedex.SessionManager
import com.zaldedex.data.AppDatabase
import com.zaldedex.data.Postulacion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VerPostulacionesActivity : AppCompatActivity() {

    private lateinit var recycler: RecyclerView
    lateinit var adapter: PostulacionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ver_postulaciones)

        recycler = findViewById(R.id.recyclerPostulaciones)
        recycler.layoutManager = LinearLayoutManager(this)

        // The adapter starts with an empty list that cargarPostulaciones fills later; the first
        // lambda routes to editing and the second to deleting.
        adapter = PostulacionAdapter(
            mutableListOf(),
            { postulacion -> editarPostulacion(postulacion) },
            { postulacion -> eliminarPostulacion(postulacion) }
        )
        recycler.adapter = adapter

        cargarPostulaciones()
    }

    fun cargarPostulaciones() {
        val email = SessionManager.userEmail
        // A null or empty email stops before any query, so the list keeps whatever it already
        // shows.
        if (email.isNullOrEmpty()) {
            Toast.makeText(this, "Sesión no válida", Toast.LENGTH_SHORT).show()
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val lista = AppDatabase.getDatabase(this@VerPostulacionesActivity)
                .postulacionDao()
                .obtenerPorEmail(email)
            // The adapter and the Toast change views, so they run back on the main thread after
            // the IO query.
            withContext(Dispatchers.Main) {
                adapter.setData(lista)
                if (lista.isEmpty()) {
                    Toast.makeText(this@VerPostulacionesActivity, "Aún no tienes postulaciones", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun editarPostulacion(postulacion: Postulacion) {
        val input = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            setText(postulacion.descripcion)
        }
        AlertDialog.Builder(this)
            .setTitle("Editar descripción")
            .setView(input)
            .setPositiveButton("Guardar") { dialog, _ ->
                val nueva = input.text.toString().trim()
                // The input is trimmed first, so whitespace-only text such as "   " counts as
                // empty and nothing is saved.
                if (nueva.isEmpty()) {
                    Toast.makeText(this, "La descripción no puede estar vacía", Toast.LENGTH_SHORT).show()
                } else {
                    CoroutineScope(Dispatchers.IO).launch {
                        AppDatabase.getDatabase(this@VerPostulacionesActivity)
                            .postulacionDao()
                            .actualizarDescripcion(postulacion.id, nueva)
                        withContext(Dispatchers.Main) {
                            Toast.makeText(this@VerPostulacionesActivity, "Actualizado", Toast.LENGTH_SHORT).show()
                            // The list is reloaded after the update, so the edited row is shown as
                            // it was read back from the database.
                            cargarPostulaciones()
                        }
                    }
                }
                // The dialog closes in both branches, so an empty description discards the edit
                // instead of reopening the prompt.
                dialog.dismiss()
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun eliminarPostulacion(postulacion: Postulacion) {
        AlertDialog.Builder(this)
            .setTitle("Eliminar postulación")
            .setMessage("¿Seguro quieres eliminar \"${postulacion.rubroNombre}\"?")
            .setPositiveButton("Eliminar") { dialog, _ ->
                CoroutineScope(Dispatchers.IO).launch {
                    AppDatabase.getDatabase(this@VerPostulacionesActivity)
                        .postulacionDao()
                        .eliminarPorId(postulacion.id)
                    withContext(Dispatchers.Main) {
                        // Only the deleted item is removed from the adapter, so no reload is
                        // needed after a delete.
                        adapter.removeById(postulacion.id)
                        Toast.makeText(this@VerPostulacionesActivity, "Eliminada", Toast.LENGTH_SHORT).show()
                    }
                }
                dialog.dismiss()
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }
}
