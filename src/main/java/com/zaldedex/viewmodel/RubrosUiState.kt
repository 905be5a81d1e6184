/*
 * States of the rubro list: Idle, Loading, the loaded NetRubro list, or an error message.
 */
package com.zaldedex.viewmodel

import com.zaldedex.network.dto.NetRubro

sealed class RubrosUiState {
    object Idle : RubrosUiState()
    object Loading : RubrosUiState()
    data class Data(val rubros: List<NetRubro>) : RubrosUiState()
    data class Error(val message: String) : RubrosUiState()
}
