/*
 * Drives an availability screen. Each public method marks the shared state as loading, calls the
 * repository inside viewModelScope, and publishes the outcome through one LiveData of
 * DisponibilidadUiState. Create, update and delete follow the same two-step path: they run the
 * change, and on success they fetch the list again for the same email, so the screen shows server
 * data together with the change's message. When the first step fails, the current items stay and
 * only the loading flag and the error change. The UI observes uiState and calls clearMessage or
 * clearError after showing a message or an error.
 */
package com.zaldedex.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zaldedex.network.dto.NetDisponibilidadCreateRequest
import com.zaldedex.network.dto.NetDisponibilidadUpdateRequest
import com.zaldedex.repository.DisponibilidadRepository
import kotlinx.coroutines.launch

/**
 * Carga, crea, actualiza y elimina rangos desde tu backend por email.
 */
class DisponibilidadViewModel : ViewModel() {

    /**
     * One repository per ViewModel instance. Every load and change goes through it, and after each
     * change the list is fetched again by email rather than edited locally.
     */
    private val repo = DisponibilidadRepository()

    /**
     * Starts from a default DisponibilidadUiState, so the ?.copy calls below have a value to copy
     * from the first call on.
     */
    private val _uiState = MutableLiveData(DisponibilidadUiState())
    /**
     * Read-only view for observers; only this class writes the state.
     */
    val uiState: LiveData<DisponibilidadUiState> = _uiState

    /**
     * Drops the one-shot success text after the UI has shown it, leaving items, the loading flag
     * and the error as they are.
     */
    fun clearMessage() {
        _uiState.value = _uiState.value?.copy(message = null)
    }

    /**
     * Drops the error after the UI has shown it, leaving items and any message as they are.
     */
    fun clearError() {
        _uiState.value = _uiState.value?.copy(error = null)
    }

    fun cargarDisponibilidad(email: String) {
        // Set synchronously with value before the coroutine starts, so observers see the loading
        // flag and the cleared error and message at once; the old items stay visible while
        // loading.
        _uiState.value = _uiState.value?.copy(isLoading = true, error = null, message = null)
        // The coroutine is cancelled when the ViewModel is cleared. Calls are not queued, so if
        // two run at once, whichever posts last sets the final state.
        viewModelScope.launch {
            // On success the whole state is replaced rather than copied, so any earlier error or
            // message is gone. On failure the previous items are kept, and the fallback text is
            // used only when the exception has no message.
            repo.getDisponibilidad(email)
                .onSuccess { list ->
                    _uiState.postValue(
                        DisponibilidadUiState(
                            isLoading = false,
                            items = list,
                            error = null,
                            message = null
                        )
                    )
                }
                .onFailure { e ->
                    _uiState.postValue(
                        _uiState.value?.copy(
                            isLoading = false,
                            error = e.message ?: "Error al cargar disponibilidad"
                        )
                    )
                }
        }
    }

    /**
     * Example: the create returns a message and the reload then fails. The posted state has no
     * items, the reload's error and still the create's message, so the UI can show both.
     */
    fun crearDisponibilidad(req: NetDisponibilidadCreateRequest) {
        _uiState.value = _uiState.value?.copy(isLoading = true, error = null, message = null)
        viewModelScope.launch {
            // The reload runs only after a successful create. In the reload's failure branch,
            // error is e.message as is, so it can be null while the list is emptied.
            repo.createDisponibilidad(req)
                .onSuccess { mensaje ->
                    repo.getDisponibilidad(req.email)
                        .onSuccess { list ->
                            _uiState.postValue(
                                DisponibilidadUiState(
                                    isLoading = false,
                                    items = list,
                                    error = null,
                                    message = mensaje
                                )
                            )
                        }
                        .onFailure { e ->
                            _uiState.postValue(
                                DisponibilidadUiState(
                                    isLoading = false,
                                    items = emptyList(),
                                    error = e.message,
                                    message = mensaje
                                )
                            )
                        }
                }
                .onFailure { e ->
                    _uiState.postValue(
                        _uiState.value?.copy(
                            isLoading = false,
                            error = e.message ?: "Error al crear disponibilidad"
                        )
                    )
                }
        }
    }

    // ------------- actualizar -------------
    fun actualizarDisponibilidad(req: NetDisponibilidadUpdateRequest) {
        _uiState.value = _uiState.value?.copy(isLoading = true, error = null, message = null)
        viewModelScope.launch {
            // Same flow as creation: update, reload by req.email, and carry the update's message
            // into the new state whether or not the reload succeeds.
            repo.updateDisponibilidad(req)
                .onSuccess { mensaje ->
                    // refrescar la lista
                    repo.getDisponibilidad(req.email)
                        .onSuccess { list ->
                            _uiState.postValue(
                                DisponibilidadUiState(
                                    isLoading = false,
                                    items = list,
                                    error = null,
                                    message = mensaje
                                )
                            )
                        }
                        .onFailure { e ->
                            _uiState.postValue(
                                DisponibilidadUiState(
                                    isLoading = false,
                                    items = emptyList(),
                                    error = e.message,
                                    message = mensaje
                                )
                            )
                        }
                }
                .onFailure { e ->
                    _uiState.postValue(
                        _uiState.value?.copy(
                            isLoading = false,
                            error = e.message ?: "Error al actualizar disponibilidad"
                        )
                    )
                }
        }
    }

    // ------------- eliminar -------------
    fun eliminarDisponibilidad(email: String, id: Int) {
        _uiState.value = _uiState.value?.copy(isLoading = true, error = null, message = null)
        viewModelScope.launch {
            // The email is used both to delete by id and to reload the list afterwards; the
            // failure fallback text names the delete.
            repo.deleteDisponibilidad(email, id)
                .onSuccess { mensaje ->
                    // refrescar la lista
                    repo.getDisponibilidad(email)
                        .onSuccess { list ->
                            _uiState.postValue(
                                DisponibilidadUiState(
                                    isLoading = false,
                                    items = list,
                                    error = null,
                                    message = mensaje
                                )
                            )
                        }
                        .onFailure { e ->
                            _uiState.postValue(
                                DisponibilidadUiState(
                                    isLoading = false,
                                    items = emptyList(),
                                    error = e.message,
                                    message = mensaje
                                )
                            )
                        }
                }
                .onFailure { e ->
                    _uiState.postValue(
                        _uiState.value?.copy(
                            isLoading = false,
                            error = e.message ?: "Error al eliminar disponibilidad"
                        )
                    )
                }
        }
    }
}
