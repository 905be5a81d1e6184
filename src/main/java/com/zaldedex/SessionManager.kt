/*
 * Keeps the signed-in session in one private SharedPreferences file behind a process-wide object:
 * token, role, email, numeric user id and name. init must run with a Context before any other
 * member, since every accessor calls ensure, which throws IllegalStateException while prefs is
 * null. Writes use apply, so they reach disk asynchronously. A session counts as logged in
 * whenever a non-blank token is stored.
 */
package com.zaldedex

import android.content.Context
import android.content.SharedPreferences

/**
 * Manejo mínimo de sesión usando SharedPreferences.
 * Uso típico: inicializar en tu MainActivity o Application onCreate.
 */
object SessionManager {
    private const val PREFS_NAME = "session_prefs"
    private const val KEY_TOKEN  = "token"
    private const val KEY_ROLE   = "role"
    private const val KEY_EMAIL  = "email"
    private const val KEY_USER_ID= "user_id"
    private const val KEY_NAME   = "name"

    /**
     * Null until init, then set once and reused.
     */
    private var prefs: SharedPreferences? = null

    @Synchronized
    fun init(context: Context) {
        // Only the first call opens the file, and later calls from any screen reuse it.
        if (prefs == null) {
            prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }
    }

    private fun ensure() {
        checkNotNull(prefs) { "SessionManager no inicializado. Llamá a SessionManager.init(context) en tu Activity o Application." }
    }

    /** Guarda datos básicos de sesión (token, rol, email) */
    fun saveSession(token: String?, role: String?, email: String?, userId: Int? = null, name: String? = null) {
        ensure()
        prefs!!.edit()
            .putString(KEY_TOKEN, token)
            .putString(KEY_ROLE, role)
            .putString(KEY_EMAIL, email)
            .putInt(KEY_USER_ID, userId ?: -1)
            .putString(KEY_NAME, name)
            .apply()
    }

    /** Borra toda la sesión */
    fun clear() {
        ensure()
        prefs!!.edit().clear().apply()
    }

    /* --- Getters estilo Kotlin: SessionManager.token, .role, etc. --- */
    val token: String?
        get() { ensure(); return prefs!!.getString(KEY_TOKEN, null) }

    val role: String?
        get() { ensure(); return prefs!!.getString(KEY_ROLE, null) }

    val userEmail: String?
        get() { ensure(); return prefs!!.getString(KEY_EMAIL, null) }

    /**
     * Updates only the email key and leaves the rest of the session untouched.
     */
    fun saveUserEmail(email: String?) {
        ensure()
        prefs!!.edit().putString(KEY_EMAIL, email).apply()
    }

    val email: String?
        get() = userEmail

    val userId: Int?
        get() { ensure(); val v = prefs!!.getInt(KEY_USER_ID, -1); return if (v >= 0) v else null }

    val name: String?
        get() { ensure(); return prefs!!.getString(KEY_NAME, null) }

    /** true si hay token guardado */
    fun isLoggedIn(): Boolean = !token.isNullOrBlank()
}
