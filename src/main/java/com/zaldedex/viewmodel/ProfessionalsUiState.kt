/*
 * Models the professionals screen as one of four states: idle, loading, a loaded list, or an error
 * message.
 */
package com.zaldedex.viewmodel

import com.zaldedex.network.dto.NetProfessional

sealed class ProfessionalsUiState {
    object Idle : ProfessionalsUiState()
    object Loading : ProfessionalsUiState()
    data class Data(val list: List<NetProfessional>) : ProfessionalsUiState()
    data class Error(val message: String) : ProfessionalsUiState()
}
