/*
 * Models one authentication screen state: idle, loading, success carrying the server response, or
 * an error message.
 */
package com.zaldedex.viewmodel

import com.zaldedex.network.dto.NetAuthResponse

sealed class AuthUiState {
    object Idle : AuthUiState()
    object Loading : AuthUiState()
    data class Success(val data: NetAuthResponse) : AuthUiState()
    data class Error(val message: String) : AuthUiState()
}
