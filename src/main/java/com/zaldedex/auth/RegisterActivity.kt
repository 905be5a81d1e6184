/*
 * Reads the registration form, checks it, and passes the values to AuthViewModel.register, then
 * follows the view model's state to drive the progress bar, show messages and close the screen.
 * The click listener turns the spinner on at once when a request is sent. After that, the state
 * collector set up in onCreate decides whether the spinner stays visible or is hidden.
 * SessionManager.init runs with this activity before any view is looked up.
 */
package com.zaldedex.auth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zaldedex.R
import com.zaldedex.SessionManager
import com.zaldedex.viewmodel.AuthUiState
import com.zaldedex.viewmodel.AuthViewModel
import com.zaldedex.viewmodel.AuthViewModelFactory
import kotlinx.coroutines.launch

class RegisterActivity : ComponentActivity() {

    /**
     * Built in onCreate through the custom factory and used by both the click listener and the
     * state collector, so reading it before onCreate runs throws.
     */
    lateinit var viewModel: AuthViewModel

    private lateinit var inputName: EditText
    private lateinit var inputEmail: EditText
    private lateinit var inputPassword: EditText
    private lateinit var inputPhone: EditText
    private lateinit var radioUser: RadioButton
    private lateinit var radioProfessional: RadioButton
    private lateinit var buttonRegister: Button
    lateinit var progressRegister: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_api)
        SessionManager.init(this)

        inputName = findViewById(R.id.inputName)
        inputEmail = findViewById(R.id.inputEmail)
        inputPassword = findViewById(R.id.inputPassword)
        inputPhone = findViewById(R.id.inputPhone)
        radioUser = findViewById(R.id.radioUser)
        radioProfessional = findViewById(R.id.radioProfessional)
        buttonRegister = findViewById(R.id.buttonRegister)
        progressRegister = findViewById(R.id.progressRegister)

        // ViewModel con fábrica custom
        val factory = AuthViewModelFactory(application)
        viewModel = ViewModelProvider(this, factory)[AuthViewModel::class.java]

        buttonRegister.setOnClickListener {
            // A blank name or phone becomes null rather than an empty string. Email is trimmed,
            // but the password is kept exactly as typed, so leading or trailing spaces count as
            // part of it.
            val name = inputName.text.toString().trim().ifEmpty { null }
            val email = inputEmail.text.toString().trim()
            val password = inputPassword.text.toString()
            val phone = inputPhone.text.toString().trim().ifEmpty { null }
            // The role is "pro" only when the professional radio is checked; in every other case,
            // including when neither radio is checked, it is "user".
            val role = if (radioProfessional.isChecked) "pro" else "user"

            if (email.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, "Email y contraseña obligatorios", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Only the "user" role needs a phone. For example, a professional with an empty phone
            // field passes this check and is sent with phone = null.
            if (role == "user" && phone.isNullOrEmpty()) {
                Toast.makeText(this, "El teléfono es obligatorio para usuarios", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The spinner shows before the request state arrives; the collector hides it again on
            // Idle, Error or Success.
            progressRegister.visibility = View.VISIBLE
            viewModel.register(email, password, role, name, phone)
        }

        // Observar estado en lifecycleScope
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED, so state changes are
            // not applied to the views while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    when (state) {
                        is AuthUiState.Idle    -> progressRegister.visibility = View.GONE
                        is AuthUiState.Loading -> progressRegister.visibility = View.VISIBLE
                        is AuthUiState.Error   -> {
                            progressRegister.visibility = View.GONE
                            Toast.makeText(this@RegisterActivity, "Error: ${state.message}", Toast.LENGTH_LONG).show()
                        }
                        is AuthUiState.Success -> {
                            progressRegister.visibility = View.GONE
                            Toast.makeText(this@RegisterActivity, "Registro OK", Toast.LENGTH_SHORT).show()
                            // After a successful registration the screen closes itself, with no
                            // navigation of its own.
                            finish()
                        }
                    }
                }
            }
        }
    }
}
