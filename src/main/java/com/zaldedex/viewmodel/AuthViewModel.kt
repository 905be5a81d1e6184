/*
 * Runs sign-up and sign-in through AuthRepository on viewModelScope and publishes each step as an
 * AuthUiState on state. Both flows set Loading first, then on success initialise SessionManager,
 * store the session only when the response has a token, add a local User row, and finally emit
 * Success. A failure emits Error with the repository message. logout clears the session and
 * returns the state to Idle.
 */
package com.zaldedex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zaldedex.SessionManager
import com.zaldedex.core.ApiResult
import com.zaldedex.data.AppDatabase
import com.zaldedex.data.User
import com.zaldedex.network.dto.NetAuthUser
import com.zaldedex.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AuthViewModel(app: Application) : AndroidViewModel(app) {

    private val repo = AuthRepository()

    private val _state = MutableStateFlow<AuthUiState>(AuthUiState.Idle)
    val state: StateFlow<AuthUiState> = _state

    fun register(email: String, password: String, role: String, name: String?, phone: String?) {
        // Loading is set synchronously, before the coroutine starts, so observers see it even if
        // the request finishes at once.
        _state.value = AuthUiState.Loading
        viewModelScope.launch {
            when (val r = repo.register(email, password, role, name, phone)) {
                is ApiResult.Success -> {
                    // SessionManager.init is called before every SessionManager use in this class,
                    // including in logout.
                    SessionManager.init(getApplication())
                    val token = r.data.token
                    // A success response without a token still emits Success, but no session or
                    // local row is written.
                    if (token != null) {
                        val user = r.data.user
                        SessionManager.saveSession(token, user?.role, user?.email, user?.id, user?.name)
                        SessionManager.saveUserEmail(user?.email)
                        // The typed email is used for the local row only when the response user
                        // has no email.
                        guardarUsuarioLocal(email, password, user, phone)
                    }
                    _state.value = AuthUiState.Success(r.data)
                }
                is ApiResult.Error -> _state.value = AuthUiState.Error(r.message)
                is ApiResult.Loading -> {}
            }
        }
    }

    fun login(email: String, password: String) {
        _state.value = AuthUiState.Loading
        viewModelScope.launch {
            when (val r = repo.login(email, password)) {
                is ApiResult.Success -> {
                    SessionManager.init(getApplication())
                    val token = r.data.token
                    if (token != null) {
                        val user = r.data.user
                        SessionManager.saveSession(token, user?.role, user?.email, user?.id, user?.name)
                        SessionManager.saveUserEmail(user?.email)
                        // Login passes no phone, so a row first created at login has a null phone.
                        guardarUsuarioLocal(email, password, user, null)
                    }
                    _state.value = AuthUiState.Success(r.data)
                }
                is ApiResult.Error -> _state.value = AuthUiState.Error(r.message)
                is ApiResult.Loading -> {}
            }
        }
    }

    /**
     * Keeps a local row for the signed-in user, which the profile photo and the professional's
     * location are stored on; an existing row with that email is left as it is.
     */
    private suspend fun guardarUsuarioLocal(email: String, password: String, user: NetAuthUser?, phone: String?) {
        val dao = AppDatabase.getDatabase(getApplication()).userDao()
        val userEmail = user?.email ?: email
        // An existing row is never updated, so a later sign-in with a changed password or name
        // keeps the old values locally.
        if (dao.getUserByEmail(userEmail) == null) {
            dao.insert(User(userEmail, user?.name ?: "", password, user?.role ?: "", phone))
        }
    }

    fun logout() {
        SessionManager.init(getApplication())
        SessionManager.clear()
        // Only the session is cleared; the local User row stays in the database.
        _state.value = AuthUiState.Idle
    }
}
