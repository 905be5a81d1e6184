/*
 * Loads the rubro list through RubrosRepository and exposes it as a read-only RubrosUiState flow.
 * The state is set to Loading at once, then follows each ApiResult the repository emits.
 */
package com.zaldedex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zaldedex.core.ApiResult
import com.zaldedex.repository.RubrosRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class RubrosViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = RubrosRepository()
    /**
     * Stays Idle until loadRubros is first called.
     */
    private val _state = MutableStateFlow<RubrosUiState>(RubrosUiState.Idle)
    val state: StateFlow<RubrosUiState> = _state

    fun loadRubros() {
        _state.value = RubrosUiState.Loading
        // No job is kept, so repeated calls run collections side by side and whichever emits last
        // sets the state.
        viewModelScope.launch {
            repo.getRubros().collect { result ->
                when (result) {
                    is ApiResult.Loading -> _state.value = RubrosUiState.Loading
                    is ApiResult.Success -> _state.value = RubrosUiState.Data(result.data)
                    is ApiResult.Error -> _state.value = RubrosUiState.Error(result.message)
                }
            }
        }
    }
}
