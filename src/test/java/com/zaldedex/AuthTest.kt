/*
 * Drives the register and login screens under Robolectric by typing into their fields and clicking
 * their buttons. It then checks toasts, routing, the saved session and the user row in the local
 * database. The session is cleared before each test, so every login starts from no session. Server
 * work finishes asynchronously, so each test waits on isFinishing or on a toast before asserting.
 */
package com.zaldedex

import android.app.Activity
import android.widget.EditText
import com.zaldedex.auth.LoginActivity
import com.zaldedex.auth.RegisterActivity
import com.zaldedex.data.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTest {

    /**
     * Runs before each test, so a session saved by an earlier test cannot make a login look
     * successful.
     */
    @Before
    fun noSession() = clearSession()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Name "Ana" and password "clave1" are fixed; login() in the first test must use the same
     * password.
     */
    private fun register(email: String, phone: String, professional: Boolean = false): RegisterActivity {
        val screen = open(RegisterActivity::class.java)
        screen.type(R.id.inputName, "Ana")
        screen.type(R.id.inputEmail, email)
        screen.type(R.id.inputPassword, "clave1")
        screen.type(R.id.inputPhone, phone)
        if (professional) screen.click(R.id.radioProfessional)
        screen.click(R.id.buttonRegister)
        return screen
    }

    private fun login(email: String, password: String): LoginActivity {
        // The ROLE extra is required: without it LoginActivity opens role selection and finishes
        // before the fields exist.
        val screen = open(LoginActivity::class.java) { putExtra("ROLE", "user") }
        screen.type(R.id.editTextEmailLogin, email)
        screen.type(R.id.editTextPasswordLogin, password)
        screen.click(R.id.buttonLogin)
        return screen
    }

    @Test
    fun registeredUserLogsInAndIsRouted() {
        val email = newEmail("ana")
        val registered = register(email, "600123123")
        // A finishing register screen is taken as the sign that registration succeeded.
        waitUntil("registration") { registered.isFinishing }
        assertEquals("Registro OK", toast())
        // Registration itself saves a session (the second test reads role "pro" right after it),
        // so it is cleared here to make login do the work.
        SessionManager.clear()

        val screen = login(email, "clave1")
        waitUntil("login") { screen.isFinishing }
        assertEquals(MainActivity::class.java.name, screen.next()!!.component!!.className)
        assertEquals("user", SessionManager.role)
        assertEquals(email, SessionManager.userEmail)
        assertEquals("Ana", SessionManager.name)
        assertTrue(SessionManager.isLoggedIn())
        // The phone typed at registration must be in the Room row; the "missing row" default turns
        // an absent row into a failed equality check instead of a crash.
        val row = runBlocking { AppDatabase.getDatabase(screen).userDao().getUserByEmail(email) }
        assertEquals("600123123", row?.phone ?: "missing row")
    }

    @Test
    fun wrongPasswordAndEmptyFieldsShowMessages() {
        val email = newEmail("bea")
        val registered = register(email, "", professional = true)
        waitUntil("pro registration") { registered.isFinishing }
        // The session stores "pro", while the login screen's ROLE extra uses "professional".
        assertEquals("pro", SessionManager.role)
        SessionManager.clear()

        login(email, "otra")
        waitForToast("Error: HTTP 401")
        assertTrue(!SessionManager.isLoggedIn())
        // The empty password is caught before any request, so the toast can be read at once with
        // no wait.
        login(email, "")
        assertEquals("Email y contraseña obligatorios", toast())
    }

    @Test
    fun registrationChecksItsFieldsAndRefusesADuplicateEmail() {
        register("", "600123123")
        assertEquals("Email y contraseña obligatorios", toast())
        // A user account needs a phone, while the professional registration above passed with an
        // empty one.
        register(newEmail("sinfono"), "")
        assertEquals("El teléfono es obligatorio para usuarios", toast())

        val email = newEmail("dup")
        val first = register(email, "600123123")
        waitUntil("first registration") { first.isFinishing }
        register(email, "600123123")
        // The second registration with the same email is refused by the server with 409, shown
        // with the "Error: " prefix.
        waitForToast("Error: HTTP 409")
    }
}
