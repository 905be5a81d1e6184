/*
 * Acts as the professional's home screen, with six buttons: five open other screens and one saves
 * the device's last known location into the signed-in user's stored record. Three of the
 * navigation buttons first check that SessionManager holds a non-empty email and show a toast
 * otherwise. Location runs from solicitarPermisoUbicacion either straight to actualizarUbicacion
 * or through the permission launcher, and a refusal leads to a dialog that points at the app's
 * settings page. actualizarUbicacion reads the fused provider's cached fix, does the database
 * lookup and update on the IO dispatcher, and switches to Main for the toast.
 */
package com.zaldedex.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zaldedex.R
import com.zaldedex.SessionManager
import com.zaldedex.data.AppDatabase
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfessionalMainActivity : AppCompatActivity() {

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    private lateinit var btnActualizarUbicacion: MaterialButton
    private lateinit var btnVerPostulaciones: MaterialButton
    private lateinit var btnIrAPostularse: MaterialButton
    private lateinit var btnVerReservas: MaterialButton
    private lateinit var btnDisponibilidad: MaterialButton
    private lateinit var btnPerfil: MaterialButton

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity starts, as registerForActivityResult requires; the callback gets one boolean for
     * the single permission asked.
     */
    private val permisoUbicacionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) actualizarUbicacion() else mostrarDialogoPermisoRechazado()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_professional_main)

        // Must run before actualizarUbicacion, which reads this lateinit field.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        btnActualizarUbicacion = findViewById(R.id.buttonActualizarUbicacion)
        btnVerPostulaciones   = findViewById(R.id.buttonVerPostulaciones)
        btnIrAPostularse      = findViewById(R.id.buttonIrAPostularse)
        btnVerReservas        = findViewById(R.id.buttonVerReservas)
        btnDisponibilidad     = findViewById(R.id.buttonDisponibilidad)
        btnPerfil             = findViewById(R.id.buttonPerfil)

        // The location flow starts only from this button; nothing is requested when the screen
        // opens.
        btnActualizarUbicacion.setOnClickListener { solicitarPermisoUbicacion() }

        // This button and the profile button open their screens without the session check the
        // other three perform.
        btnVerPostulaciones.setOnClickListener {
            startActivity(Intent(this, VerPostulacionesActivity::class.java))
        }

        btnIrAPostularse.setOnClickListener {
            val email = SessionManager.userEmail
            // isNullOrEmpty treats both a null and an empty email as not signed in.
            if (!email.isNullOrEmpty()) {
                startActivity(Intent(this, PostularseActivity::class.java))
            } else {
                Toast.makeText(this, "No se ha iniciado sesión", Toast.LENGTH_SHORT).show()
            }
        }

        btnVerReservas.setOnClickListener {
            val email = SessionManager.userEmail
            if (!email.isNullOrEmpty()) {
                startActivity(Intent(this, ReservasProfesionalActivity::class.java))
            } else {
                Toast.makeText(this, "No se ha iniciado sesión", Toast.LENGTH_SHORT).show()
            }
        }

        btnDisponibilidad.setOnClickListener {
            val email = SessionManager.userEmail
            if (!email.isNullOrEmpty()) {
                // Only this screen receives the email, as the "emailProfesional" extra; the other
                // screens get no extras.
                startActivity(
                    Intent(this, GestionDisponibilidadActivity::class.java)
                        .putExtra("emailProfesional", email)
                )
            } else {
                Toast.makeText(this, "No se ha iniciado sesión", Toast.LENGTH_SHORT).show()
            }
        }

        btnPerfil.setOnClickListener {
            startActivity(Intent(this, ProfileActivity::class.java))
        }
    }

    private fun solicitarPermisoUbicacion() {
        // Only fine location is checked; when it is already granted, the system prompt is skipped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            actualizarUbicacion()
        } else {
            permisoUbicacionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun actualizarUbicacion() {
        // lastLocation returns a cached fix, which can be null when the device has none; then only
        // the failure toast shows.
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
            if (location != null) {
                val lat = location.latitude
                val lng = location.longitude
                val email = SessionManager.userEmail
                // With a location but no email, nothing is saved and no message appears.
                if (email != null) {
                    CoroutineScope(Dispatchers.IO).launch {
                        val dao = AppDatabase.getDatabase(applicationContext).userDao()
                        val currentUser = dao.getUserByEmail(email)
                        // If no stored user matches the email, nothing is written and no toast is
                        // shown.
                        if (currentUser != null) {
                            // copy keeps every other field of the stored user and replaces only
                            // the two coordinates before the object goes to dao.update.
                            val updatedUser = currentUser.copy(latitud = lat, longitud = lng)
                            dao.update(updatedUser)
                            // Toasts must be shown from the main thread, so the coroutine switches
                            // back to Main for the confirmation.
                            withContext(Dispatchers.Main) {
                                Toast.makeText(this@ProfessionalMainActivity,
                                    "Ubicación actualizada correctamente",
                                    Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(this, "No se pudo obtener la ubicación", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun mostrarDialogoPermisoRechazado() {
        // Runs when the permission request comes back denied; the user can then grant the
        // permission by hand in settings.
        AlertDialog.Builder(this)
            .setTitle("Permiso necesario")
            .setMessage("Para actualizar tu ubicación debes permitir el acceso a la ubicación en los ajustes.")
            .setPositiveButton("Abrir ajustes") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", packageName, null))
                startActivity(intent)
            }
            .setNegativeButton("Cancelar") { d, _ -> d.dismiss() }
            .show()
    }
}
