/*
 * Lets the signed-in user pick an image through the system document picker, stores its content URI
 * string in that user's database row keyed by the session email, and shows it in the profile image
 * view. On create, the stored URI is read on the IO dispatcher and displayed; a picked image first
 * gets a persistable read grant, then is saved and displayed. Both database paths switch to the
 * main dispatcher before touching the view.
 */
package com.zaldedex.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.zaldedex.R
import com.zaldedex.SessionManager
import com.zaldedex.data.AppDatabase
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileActivity : AppCompatActivity() {

    private lateinit var imageViewFotoPerfil: ImageView
    private lateinit var buttonSubirFoto: MaterialButton

    // Registrar el selector de imagen
    private val imagePickerLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let {
            // The read grant is kept, so the stored URI still opens after the app restarts.
            contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            guardarUriFoto(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        imageViewFotoPerfil = findViewById(R.id.imageViewFotoPerfil)
        buttonSubirFoto = findViewById(R.id.buttonSubirFoto)

        // Cargar foto existente de la BD
        val email = SessionManager.userEmail
        // With no session email nothing is loaded, so the view keeps the image set by the layout.
        if (email != null) {
            cargarFoto(email)
        }

        // Botón para abrir galería
        buttonSubirFoto.setOnClickListener {
            // The MIME filter limits the picker to images.
            imagePickerLauncher.launch(arrayOf("image/*"))
        }
    }

    private fun guardarUriFoto(uri: Uri) {
        // Without a session email the picked image is neither saved nor shown.
        val email = SessionManager.userEmail ?: return
        CoroutineScope(Dispatchers.IO).launch {
            val db = AppDatabase.getDatabase(applicationContext)
            db.userDao().actualizarFotoPerfil(email, uri.toString())

            // Mostrar en la imagen desde el hilo principal
            withContext(Dispatchers.Main) {
                // The view changes only after the database write returns, so what is shown matches
                // what is stored.
                imageViewFotoPerfil.setImageURI(uri)
                Toast.makeText(this@ProfileActivity, "Foto actualizada", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun cargarFoto(email: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val db = AppDatabase.getDatabase(applicationContext)
            val user = db.userDao().getUserByEmail(email)
            val fotoUri = user?.fotoPerfilUri

            withContext(Dispatchers.Main) {
                // The URI is null when no user row matches or no photo was saved, and the view is
                // then left unchanged.
                if (fotoUri != null) {
                    imageViewFotoPerfil.setImageURI(Uri.parse(fotoUri))
                }
            }
        }
    }
}
