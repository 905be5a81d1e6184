/*
 * Checks routing between screens. MainActivity picks login or a role's main screen from the saved
 * session. The login screen without a role, the role cards, the drawer and the user menu each open
 * their next screen with the right extras. Logout through the view model sends launch back to
 * login. The session is cleared before each test, so routing starts from no session.
 */
package com.zaldedex

import com.google.android.material.navigation.NavigationView
import com.zaldedex.auth.LoginActivity
import com.zaldedex.ui.GestionReservasActivity
import com.zaldedex.ui.ListaRubrosActivity
import com.zaldedex.ui.ProfessionalMainActivity
import com.zaldedex.ui.ProfileActivity
import com.zaldedex.ui.UserMainActivity
import com.zaldedex.viewmodel.AuthViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Before
    fun noSession() = clearSession()

    /**
     * Opens MainActivity and returns the class name of the intent that next() yields, which is the
     * screen MainActivity routes to.
     */
    private fun launchTarget() = open(MainActivity::class.java).next()!!.component!!.className

    @Test
    fun launchRoutesBySession() {
        assertEquals(LoginActivity::class.java.name, launchTarget())
        // Session role "pro" routes to the professional screen, and "user" routes to the user
        // screen.
        SessionManager.saveSession("t", "pro", "p@test.example")
        assertEquals(ProfessionalMainActivity::class.java.name, launchTarget())
        SessionManager.saveSession("t", "user", "u@test.example")
        assertEquals(UserMainActivity::class.java.name, launchTarget())
    }

    @Test
    fun loginWithoutRoleOpensRoleSelection() {
        // No ROLE extra is given, so the login screen opens role selection and finishes itself.
        val login = open(LoginActivity::class.java)
        assertEquals(RoleSelectionActivity::class.java.name, login.next()!!.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun roleCardsAndDrawerItemsOpenTheirScreens() {
        val roles = open(RoleSelectionActivity::class.java)
        roles.click(R.id.cardUsuario)
        // The cards give "user" and "professional", while the session stores "pro" for
        // professionals.
        assertEquals("user", roles.next()!!.getStringExtra("ROLE"))
        roles.click(R.id.cardProfesional)
        assertEquals("professional", roles.next()!!.getStringExtra("ROLE"))

        // The drawer item is run through its menu, not clicked as a view; it opens InfoActivity
        // with the privacy title and text.
        roles.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_privacy, 0)
        val info = roles.next()!!
        assertEquals(InfoActivity::class.java.name, info.component!!.className)
        assertEquals("Política de privacidad", info.getStringExtra("TITLE"))
        assertEquals(InfoContent.privacidad, info.getStringExtra("CONTENT"))
    }

    @Test
    fun userMenuOpensTradesBookingsAndProfile() {
        val menu = open(UserMainActivity::class.java)
        menu.click(R.id.buttonVerRubros)
        assertEquals(ListaRubrosActivity::class.java.name, menu.next()!!.component!!.className)
        menu.click(R.id.buttonMisReservas)
        assertEquals(GestionReservasActivity::class.java.name, menu.next()!!.component!!.className)
        menu.click(R.id.buttonPerfilUsuario)
        assertEquals(ProfileActivity::class.java.name, menu.next()!!.component!!.className)
    }

    @Test
    fun logoutClearsTheSession() {
        SessionManager.saveSession("t", "user", "u@test.example")
        // logout() alone is enough to send the next launch to login.
        AuthViewModel(RuntimeEnvironment.getApplication()).logout()
        assertEquals(LoginActivity::class.java.name, launchTarget())
    }
}
