/*
 * Shows the professionals of one category, whose id comes in the launching intent, and lets the
 * user limit and sort them by straight-line distance from the device's last known location.
 * onCreate wires the views, the radius spinner and a location request, then collects
 * ProfessionalsViewModel state. A Data state stores its list in fullList and hands off to
 * applyDistanceFilter. That same method also runs when the spinner changes or a location arrives,
 * and it reads fullList, userLat/userLng and currentRadiusKm, so whichever of these events comes
 * last decides what is shown. Tapping a row opens a dialog that starts the availability or booking
 * screen with the professional's id, email and category name.
 */
package com.zaldedex.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldedex.R
import com.zaldedex.network.dto.NetProfessional
import com.zaldedex.viewmodel.ProfessionalsUiState
import com.zaldedex.viewmodel.ProfessionalsViewModel
import com.zaldedex.viewmodel.ProfessionalsViewModelFactory
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class ProfesionalesPorRubroActivity : ComponentActivity() {

    companion object {
        /**
         * Request code checked in onRequestPermissionsResult, so only this permission request
         * leads to a second location attempt.
         */
        private const val REQUEST_LOCATION = 1001
    }

    private lateinit var viewModel: ProfessionalsViewModel
    private lateinit var adapter: ProfessionalAdapter

    private lateinit var recycler: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var progress: ProgressBar
    private lateinit var spinnerDistance: Spinner

    /**
     * Unfiltered list from the latest Data state; the shown list is always derived from it, and
     * while it is empty applyDistanceFilter does nothing.
     */
    private var fullList: List<NetProfessional> = emptyList()

    /**
     * Both coordinates are set together on a successful non-null lastLocation; while either is
     * null the list is shown unsorted and without distances.
     */
    private var userLat: Double? = null
    private var userLng: Double? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    // Opciones de radio para el filtro (valor en km, texto en UI)
    private val radiusOptions: List<Pair<Double, String>> = listOf(
        0.0 to "Todos",
        5.0 to "Hasta 5 km",
        10.0 to "Hasta 10 km",
        20.0 to "Hasta 20 km",
        50.0 to "Hasta 50 km"
    )

    // Radio actualmente seleccionado en km (0 = sin filtro)
    private var currentRadiusKm: Double = 50.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profesionales_por_rubro)

        // -1 marks a missing extra; the check below treats any id of zero or less as invalid and
        // never calls load.
        val rubroId = intent.getIntExtra("rubro_id", -1)
        // An empty name is still forwarded to the next screens as rubroNombre.
        val rubroName = intent.getStringExtra("rubro_name") ?: ""

        recycler = findViewById(R.id.recyclerPros)
        emptyView = findViewById(R.id.emptyViewPros)
        progress = findViewById(R.id.progressPros)
        spinnerDistance = findViewById(R.id.spinnerDistance)

        // Al tocar un profesional se abre el diálogo de opciones
        adapter = ProfessionalAdapter { pro ->
            mostrarDialogoOpciones(pro, rubroName)
        }

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        // Location client
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // If the spinner reports its initial selection before data arrives, applyDistanceFilter
        // returns at once because fullList is still empty.
        setupDistanceSpinner()
        // The location may arrive before or after the list; both paths end in applyDistanceFilter,
        // so either order gives the same result.
        requestUserLocation()

        val factory = ProfessionalsViewModelFactory(application)
        viewModel = ViewModelProvider(this, factory)[ProfessionalsViewModel::class.java]

        // repeatOnLifecycle stops collecting when the activity goes below STARTED and restarts on
        // return, so the current state is rendered again after coming back.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    when (state) {
                        is ProfessionalsUiState.Loading -> {
                            progress.visibility = View.VISIBLE
                            recycler.visibility = View.GONE
                            emptyView.visibility = View.GONE
                        }

                        is ProfessionalsUiState.Data -> {
                            progress.visibility = View.GONE
                            // fullList must be replaced before filtering, since
                            // applyDistanceFilter reads only this field.
                            fullList = state.list
                            if (fullList.isEmpty()) {
                                emptyView.visibility = View.VISIBLE
                                emptyView.text = "No hay profesionales para este rubro"
                                recycler.visibility = View.GONE
                                // Clears rows left from an earlier Data state.
                                adapter.submit(emptyList(), null)
                            } else {
                                // Aplicar distancia si ya se conoce ubicación; si no, mostrar lista sin orden especial
                                applyDistanceFilter()
                            }

                        }

                        is ProfessionalsUiState.Error -> {
                            progress.visibility = View.GONE
                            emptyView.visibility = View.VISIBLE
                            recycler.visibility = View.GONE
                            // fullList keeps the previous data, so a later spinner change or
                            // location fix can show that list again over this message.
                            emptyView.text = state.message
                        }

                        ProfessionalsUiState.Idle -> { /* no-op */ }
                    }
                }
            }
        }

        // load is started only after the collector above is launched.
        if (rubroId > 0) {
            viewModel.load(rubroId)
        } else {
            progress.visibility = View.GONE
            recycler.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            emptyView.text = "Rubro no válido"
        }
    }

    /**
     * Al tocar un profesional se muestra un diálogo con:
     *  - "Ver disponibilidad" → abre VerDisponibilidadActivity
     *  - "Reservar"           → abre ReservarServicioActivity
     */
    private fun mostrarDialogoOpciones(pro: NetProfessional, rubroNombre: String) {
        // Both destinations need the email, so a missing or blank one stops here, before the
        // dialog is built.
        val email = pro.email
        if (email.isNullOrBlank()) {
            Toast.makeText(this, "El profesional no tiene email asociado", Toast.LENGTH_SHORT).show()
            return
        }

        val opciones = arrayOf("Ver disponibilidad", "Reservar")

        // which is the index into opciones, so reordering that array means swapping the branches
        // below.
        MaterialAlertDialogBuilder(this)
            .setTitle(pro.name ?: "")
            .setItems(opciones) { _, which ->
                when (which) {
                    0 -> { // Ver disponibilidad
                        val i = Intent(this, VerDisponibilidadActivity::class.java).apply {
                            putExtra("professional_name", pro.name ?: "")
                            putExtra("professional_email", email)
                            putExtra("professional_id", pro.id)
                            putExtra("rubroNombre", rubroNombre)
                        }
                        startActivity(i)
                    }

                    1 -> { // Reservar
                        val i = Intent(this, ReservarServicioActivity::class.java).apply {
                            putExtra("professional_id", pro.id)
                            // The booking screen receives the email under a different key name
                            // than the availability screen.
                            putExtra("emailProfesional", email)
                            putExtra("rubroNombre", rubroNombre)
                        }
                        startActivity(i)
                    }
                }
            }
            .show()
    }

    // -------- Filtro por distancia --------
    private fun setupDistanceSpinner() {
        val labels = radiusOptions.map { it.second }
        val adapterSpinner = ArrayAdapter(this, android.R.layout.simple_spinner_item, labels)
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerDistance.adapter = adapterSpinner
        spinnerDistance.setSelection(radiusOptions.indexOfFirst { it.first == currentRadiusKm }.coerceAtLeast(0))
        spinnerDistance.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position maps directly into radiusOptions because the labels were built from it
                // in the same order.
                currentRadiusKm = radiusOptions[position].first
                applyDistanceFilter()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun requestUserLocation() {
        val hasFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val hasCoarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Either permission is enough to read lastLocation.
        if (!hasFine && !hasCoarse) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_LOCATION
            )
            // Without permission nothing is read now; the retry comes from
            // onRequestPermissionsResult.
            return
        }

        // lastLocation returns a cached fix and can yield null; no fresh fix is requested, so null
        // only shows a toast and the list stays unsorted.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { loc ->
                if (loc != null) {
                    userLat = loc.latitude
                    userLng = loc.longitude
                    applyDistanceFilter()
                } else {
                    Toast.makeText(this, "No se pudo obtener la ubicación actual", Toast.LENGTH_SHORT).show()
                }
            }
            .addOnFailureListener { e ->
                Toast.makeText(this, "Error obteniendo ubicación: ${e.message}", Toast.LENGTH_SHORT).show()
            }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Basta con que se conceda la ubicación precisa o la aproximada
        if (requestCode == REQUEST_LOCATION && grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            // Calling again now passes the permission check. If the user denies both, the
            // coordinates stay null and the full list is shown.
            requestUserLocation()
        }
    }

    private fun applyDistanceFilter() {
        // Returning here also keeps the "no professionals" or error text set by the state
        // collector.
        if (fullList.isEmpty()) return

        // Local copies let the null checks smart-cast the mutable fields.
        val lat = userLat
        val lng = userLng

        // Caso sin ubicación: mostrar lista completa
        if (lat == null || lng == null) {
            recycler.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
            // sin distancias
            adapter.submit(fullList, distancesById = null)
            return
        }

        // Calcular distancia + mapa para pasar al adapter
        val distMap = mutableMapOf<Int, Double>()
        // Professionals lacking either coordinate are left out of the distance list, so they never
        // appear once a location is known and at least one professional has coordinates.
        val withDist = fullList.mapNotNull { pro ->
            val pLat = pro.lat
            val pLng = pro.lng
            if (pLat == null || pLng == null) null
            else {
                val d = haversineKm(lat, lng, pLat, pLng)
                // Keyed by id; a repeated id keeps the last distance computed.
                distMap[pro.id] = d
                Pair(pro, d)
            }
        }

        // No professional has coordinates, so distances cannot be shown; the full list is used
        // instead of an empty result.
        if (withDist.isEmpty()) {
            recycler.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
            // Como no hay coords/dist, mostramos la lista original sin distancia
            adapter.submit(fullList, distancesById = null)
            return
        }

        // Aplicar radio si corresponde (0 = sin filtro)
        val filtered = if (currentRadiusKm > 0.0) {
            // The bound is inclusive: a professional exactly 5.0 km away stays under "Hasta 5 km".
            withDist.filter { it.second <= currentRadiusKm }
        } else {
            withDist
        }

        // Ordenar por distancia
        val sorted = filtered.sortedBy { it.second }.map { it.first }

        // The radius excluded everyone who had coordinates.
        if (sorted.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            // The Double prints with a decimal, for example "No hay profesionales dentro de 5.0
            // km".
            emptyView.text = "No hay profesionales dentro de $currentRadiusKm km"
            recycler.visibility = View.GONE
            adapter.submit(emptyList(), distancesById = null)
        } else {
            // distMap still holds entries for professionals outside the radius; the adapter
            // receives it together with the sorted list of those inside.
            emptyView.visibility = View.GONE
            recycler.visibility = View.VISIBLE
            // Pasar la lista filtrada YA ORDENADA y el mapa de distancias
            adapter.submit(sorted, distancesById = distMap)
        }
    }

    // Fórmula de Haversine en KM
    private fun haversineKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // Mean Earth radius. For one degree of latitude apart on the same meridian, dLat =
        // 0.017453 rad, a ≈ 7.615e-5, c ≈ 0.017453 and the result is about 111.19 km.
        val R = 6371.0 // Radio de la Tierra en km
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                sin(dLon / 2) * sin(dLon / 2)
        // c is the central angle in radians; the atan2 form stays accurate for very short and
        // near-antipodal distances.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return R * c
    }
}
