/*
 * Lets a signed-in user pick a rubro from a server-loaded list, write a description and submit a
 * postulación, attaching the device's last known coordinates when available. onCreate checks the
 * session, then starts the location lookup and the rubro load in parallel, and wires the submit
 * button. The rubros list and the spinner adapter are filled together, so a spinner position
 * indexes the list directly. Coordinates arrive asynchronously and may still be null at submit
 * time. A successful submit is also stored in the local database, then the screen closes. All
 * coroutines run in uiScope, which onDestroy cancels.
 */
package com.zaldedex.ui

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zaldedex.R
import com.zaldedex.SessionManager
import com.zaldedex.core.ApiResult
import com.zaldedex.data.AppDatabase
import com.zaldedex.data.Postulacion
import com.zaldedex.network.dto.NetRubro
import com.zaldedex.repository.PostulacionesRepository
import com.zaldedex.repository.RubrosRepository
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PostularseActivity : AppCompatActivity() {

    private lateinit var spinnerRubros: Spinner
    private lateinit var editTextDescripcion: EditText
    private lateinit var buttonPostularse: MaterialButton
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    
    /**
     * Stays empty until the server answers, so a tap before then fails the field check.
     */
    private var rubros: List<NetRubro> = emptyList()
    /**
     * Null when permission is denied, no fix is known, or the user submits before the lookup
     * finishes; null is then sent and stored as is.
     */
    private var latitudProfesional: Double? = null
    private var longitudProfesional: Double? = null

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private val permisoUbicacionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            obtenerUbicacion()
        } else {
            Toast.makeText(this, "Permiso de ubicación denegado", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Parent job for every coroutine launched here, so one cancel in onDestroy stops them all.
     */
    private val activityJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + activityJob)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_postularse)

        spinnerRubros = findViewById(R.id.spinnerRubros)
        editTextDescripcion = findViewById(R.id.editTextDescripcion)
        buttonPostularse = findViewById(R.id.btnPostularse)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        val userEmail = SessionManager.userEmail

        // Without a session email nothing can be sent, so the screen closes before asking for
        // permission or calling the network.
        if (userEmail == null) {
            Toast.makeText(this, "Error: usuario no autenticado", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Verificar y pedir permisos de ubicación
        when {
            // With permission already granted, location is read at once; otherwise the launcher
            // callback reads it after the user answers.
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED -> obtenerUbicacion()
            else -> permisoUbicacionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        // Cargar rubros desde el servidor (backend)
        cargarRubrosDesdeServidor()

        buttonPostularse.setOnClickListener {
            val descripcion = editTextDescripcion.text.toString().trim()
            // getOrNull gives null when no rubros are loaded, because the spinner then reports
            // position -1 (INVALID_POSITION).
            val rubroSeleccionado = rubros.getOrNull(spinnerRubros.selectedItemPosition)

            if (rubroSeleccionado == null || descripcion.isEmpty()) {
                Toast.makeText(this, "Completa todos los campos", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Coordinates are read inside enviarPostulacion, so they reflect whatever the lookup
            // has delivered by the time of the tap.
            enviarPostulacion(userEmail, rubroSeleccionado, descripcion)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the rubro collection and any pending submission, so no toast or finish runs after
        // destruction.
        uiScope.cancel()
    }

    private fun cargarRubrosDesdeServidor() {
        val repo = RubrosRepository()
        uiScope.launch {
            // Each Success replaces the list and the adapter together, keeping positions aligned.
            // Loading is ignored, and an Error keeps the previous list.
            repo.getRubros().collect { res ->
                when (res) {
                    is ApiResult.Success -> {
                        rubros = res.data
                        val nombres = rubros.map { it.name }
                        val adapterRubros = ArrayAdapter(
                            this@PostularseActivity,
                            android.R.layout.simple_spinner_item,
                            nombres
                        )
                        adapterRubros.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinnerRubros.adapter = adapterRubros
                    }
                    is ApiResult.Error -> {
                        Toast.makeText(
                            this@PostularseActivity,
                            "Error cargando rubros: ${res.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    is ApiResult.Loading -> {}
                }
            }
        }
    }

    private fun enviarPostulacion(userEmail: String, rubroSeleccionado: NetRubro, descripcion: String) {
        val repo = PostulacionesRepository()
        // Disabled while the request runs, so a second tap sends no duplicate.
        buttonPostularse.isEnabled = false
        uiScope.launch {
            Toast.makeText(this@PostularseActivity, "Enviando postulación...", Toast.LENGTH_SHORT).show()
            // The network call runs on the IO dispatcher. Its result is handled back on the main
            // thread, where the button and toasts are touched.
            val res = withContext(Dispatchers.IO) {
                repo.crearPostulacion(userEmail, rubroSeleccionado.id, descripcion, null, latitudProfesional, longitudProfesional)
            }
            when (res) {
                is ApiResult.Success -> {
                    // Además, guardarla localmente
                    withContext(Dispatchers.IO) {
                        // The local copy is written only after the server accepts, so a failed
                        // request stores nothing locally.
                        val db = AppDatabase.getDatabase(this@PostularseActivity)
                        db.postulacionDao().insertar(
                            Postulacion(
                                emailProfesional = userEmail,
                                rubroNombre = rubroSeleccionado.name,
                                descripcion = descripcion,
                                latitud = latitudProfesional,
                                longitud = longitudProfesional
                            )
                        )
                    }
                    // Falls back to a fixed text when the server returns no message.
                    Toast.makeText(this@PostularseActivity, res.data.message ?: "Postulación enviada", Toast.LENGTH_LONG).show()
                    finish()
                }
                is ApiResult.Error -> {
                    // Re-enabled only on error, so the user can retry. On success the screen
                    // finishes instead.
                    buttonPostularse.isEnabled = true
                    Toast.makeText(this@PostularseActivity, "Error: ${res.message}", Toast.LENGTH_LONG).show()
                }
                is ApiResult.Loading -> {}
            }
        }
    }

    private fun obtenerUbicacion() {
        // lastLocation may succeed with null when no recent fix exists. The coordinates then stay
        // null without any message, because the toast appears only on failure.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                if (location != null) {
                    latitudProfesional = location.latitude
                    longitudProfesional = location.longitude
                }
            }
            .addOnFailureListener {
                Toast.makeText(this, "No se pudo obtener ubicación", Toast.LENGTH_SHORT).show()
            }
    }
}
