/*
 * Lists rubros held by RubrosViewModel and opens the professionals screen for the tapped one,
 * passing its id and name. onCreate binds the views and wires the adapter. It obtains the
 * ViewModel through RubrosViewModelFactory, starts collecting its state, then asks for the load.
 * Each state sets the progress and empty views and decides what list the adapter holds, and Idle
 * changes nothing.
 */
package com.zaldedex.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldedex.R
import com.zaldedex.viewmodel.RubrosUiState
import com.zaldedex.viewmodel.RubrosViewModel
import com.zaldedex.viewmodel.RubrosViewModelFactory
import kotlinx.coroutines.launch

class ListaRubrosActivity : ComponentActivity() {

    private lateinit var recycler: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var empty: TextView

    private lateinit var adapter: RubroAdapter
    private lateinit var viewModel: RubrosViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista_rubros)

        // Bindear vistas
        recycler = findViewById(R.id.recyclerRubros)
        progress = findViewById(R.id.progressRubros)
        empty = findViewById(R.id.emptyView)

        // Adapter con clic en rubro
        adapter = RubroAdapter { rubro ->
            val intent = Intent(this, ProfesionalesPorRubroActivity::class.java)
            intent.putExtra("rubro_id", rubro.id)
            intent.putExtra("rubro_name", rubro.name)
            startActivity(intent)
        }
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        // Factory
        val factory = RubrosViewModelFactory(application)
        // Scoping the provider to this activity returns the same ViewModel instance across
        // configuration changes rather than a new one.
        viewModel = ViewModelProvider(this, factory)[RubrosViewModel::class.java]

        // Observar estados
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED. It is cancelled when
            // the activity stops and restarted when it returns, so views are not touched in the
            // background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { st ->
                    when (st) {
                        is RubrosUiState.Loading -> {
                            // Loading does not hide the recycler, so rows from an earlier Data
                            // state stay visible under the progress bar.
                            progress.visibility = View.VISIBLE
                            empty.visibility = View.GONE
                        }
                        is RubrosUiState.Data -> {
                            progress.visibility = View.GONE
                            if (st.rubros.isEmpty()) {
                                empty.visibility = View.VISIBLE
                                // Submitting an empty list clears rows left by a previous Data
                                // state.
                                adapter.submit(emptyList())
                            } else {
                                empty.visibility = View.GONE
                                adapter.submit(st.rubros)
                            }
                        }
                        is RubrosUiState.Error -> {
                            progress.visibility = View.GONE
                            empty.visibility = View.VISIBLE
                            empty.text = "Error cargando rubros"
                            // The adapter is cleared on error so that stale rubros cannot be
                            // tapped beneath the error text.
                            adapter.submit(emptyList())
                        }
                        // Idle leaves every view as it already is.
                        RubrosUiState.Idle -> Unit
                    }
                }
            }
        }

        // Disparar carga
        viewModel.loadRubros()
    }
}
