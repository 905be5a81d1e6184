/*
 * Loads the professionals of one rubro through ProfessionalsRepository and exposes the progress as
 * a read-only ProfessionalsUiState flow. Each load call sets Loading at once, then maps every
 * ApiResult the repository flow emits onto the matching state.
 */
package com.zaldedex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zaldedex.core.ApiResult
import com.zaldedex.repository.ProfessionalsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ProfessionalsViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = ProfessionalsRepository()
    /**
     * Stays Idle until load is first called.
     */
    private val _state = MutableStateFlow<ProfessionalsUiState>(ProfessionalsUiState.Idle)
    val state: StateFlow<ProfessionalsUiState> = _state
    /**
     * Holds only the most recent load's collection, so the next call can cancel it.
     */
    private var loadJob: Job? = null

    fun load(rubroId: Int) {
        _state.value = ProfessionalsUiState.Loading
        // An earlier load still running is cancelled, so only the last rubro asked for sets the
        // state. Collection also stops when viewModelScope is cancelled.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Every emission replaces the state, so a Loading emitted after Success shows Loading
            // again.
            repo.getByRubro(rubroId).collect { result ->
                when (result) {
                    is ApiResult.Loading -> _state.value = ProfessionalsUiState.Loading
                    is ApiResult.Success -> _state.value = ProfessionalsUiState.Data(result.data)
                    is ApiResult.Error -> _state.value = ProfessionalsUiState.Error(result.message)
                }
            }
        }
    }
}
