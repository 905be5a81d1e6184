/*
 * Runs the login screen for one role. Without a ROLE extra it sends the user to role selection and
 * closes itself. With a role, it checks both fields and hands them to AuthViewModel.login. It then
 * collects the view model's state while the screen is at least started, switching the progress bar
 * from it. A Success that carries a token opens MainActivity in a fresh task. A Success without a
 * token, or an Error, stays here and shows a toast.
 */
package com.zaldedex.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zaldedex.MainActivity
import com.zaldedex.R
import com.zaldedex.RoleSelectionActivity
import com.zaldedex.SessionManager
import com.zaldedex.viewmodel.AuthUiState
import com.zaldedex.viewmodel.AuthViewModel
import com.zaldedex.viewmodel.AuthViewModelFactory
import kotlinx.coroutines.launch

class LoginActivity : ComponentActivity() {

    /**
     * Assigned only after the ROLE check passes, so on the redirect path it stays unset; nothing
     * on that path reads it.
     */
    lateinit var viewModel: AuthViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened without a role (from MainActivity), the role screen comes first and opens this
        // one again with its ROLE extra.
        val role = intent.getStringExtra("ROLE")
        if (role == null) {
            startActivity(Intent(this, RoleSelectionActivity::class.java))
            finish()
            // The return matters: finish() does not stop onCreate, so without it the layout,
            // listeners and collector would still be set up on a finishing screen.
            return
        }
        setContentView(R.layout.activity_login_api)
        // Runs before any click can start a login, so it is already done by the time a successful
        // login needs the session.
        SessionManager.init(this)

        val titleLogin = findViewById<TextView>(R.id.titleLogin)
        val editTextEmail = findViewById<EditText>(R.id.editTextEmailLogin)
        val editTextPassword = findViewById<EditText>(R.id.editTextPasswordLogin)
        val buttonLogin = findViewById<Button>(R.id.buttonLogin)
        val buttonGoToRegister = findViewById<Button>(R.id.buttonGoToRegister)
        val progressLogin = findViewById<ProgressBar>(R.id.progressLogin)

        // Only "professional" changes anything, and only this title; "user" or any other value
        // gets the user title, and the role is not passed to login().
        titleLogin.text = if (role == "professional") "Ingreso de profesional" else "Ingreso de usuario"

        // The factory needs the Application, and the provider hands back the same AuthViewModel
        // after a configuration change, so a login in progress survives rotation.
        viewModel = ViewModelProvider(this, AuthViewModelFactory(application))[AuthViewModel::class.java]

        buttonLogin.setOnClickListener {
            // The email is trimmed but the password is not, so a password of spaces passes the
            // empty check and its spaces reach the server.
            val email = editTextEmail.text.toString().trim()
            val password = editTextPassword.text.toString()
            if (email.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, "Email y contraseña obligatorios", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Shown at once on the click rather than waiting for Loading; Idle, Error and Success
            // all hide it again.
            progressLogin.visibility = View.VISIBLE
            viewModel.login(email, password)
        }

        buttonGoToRegister.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }

        lifecycleScope.launch {
            // Collection is cancelled when the screen drops below STARTED and begins again on
            // return, so no toast or navigation fires while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    when (state) {
                        is AuthUiState.Idle    -> progressLogin.visibility = View.GONE
                        is AuthUiState.Loading -> progressLogin.visibility = View.VISIBLE
                        is AuthUiState.Error   -> {
                            progressLogin.visibility = View.GONE
                            // The message is prefixed with "Error: ", so a rejected password shows
                            // as "Error: HTTP 401".
                            Toast.makeText(this@LoginActivity, "Error: ${state.message}", Toast.LENGTH_LONG).show()
                        }
                        is AuthUiState.Success -> {
                            progressLogin.visibility = View.GONE
                            // A Success state can still mean a refused login: without a token the
                            // server's message, or the fallback text, is shown and the screen
                            // stays open.
                            if (state.data.token != null) {
                                // MainActivity routes by the role just saved; the cleared task
                                // keeps Back from returning to the login screens.
                                startActivity(Intent(this@LoginActivity, MainActivity::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                                finish()
                            } else {
                                Toast.makeText(this@LoginActivity, state.data.message ?: "Error al iniciar sesión", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
            }
        }
    }
}
