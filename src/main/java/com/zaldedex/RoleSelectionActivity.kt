/*
 * Entry screen for choosing a role. Two cards open the login screen, each tagged with a "ROLE"
 * extra. A navigation drawer, opened from the toolbar toggle, lists information pages; each drawer
 * item maps to a fixed title and one of InfoContent's texts, shown in InfoActivity.
 */
package com.zaldedex

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.zaldedex.auth.LoginActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.navigation.NavigationView

class RoleSelectionActivity : AppCompatActivity() {
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var toolbar: MaterialToolbar
    private lateinit var navView: NavigationView
    private lateinit var toggle: ActionBarDrawerToggle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_role_selection)

        drawerLayout = findViewById(R.id.drawerLayout)
        toolbar = findViewById(R.id.toolbar)
        navView = findViewById(R.id.navigationView)

        setSupportActionBar(toolbar)
        // The toggle ties the drawer to the toolbar's navigation icon, and both accessibility
        // descriptions reuse the app name string.
        toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name)
        drawerLayout.addDrawerListener(toggle)
        // syncState sets the icon to match the drawer's current open or closed state.
        toggle.syncState()

        val cardUser = findViewById<MaterialCardView>(R.id.cardUsuario)
        val cardPro = findViewById<MaterialCardView>(R.id.cardProfesional)

        // Each card sends its role as the "ROLE" extra, "user" or "professional", and this screen
        // stays on the back stack beneath the login screen.
        cardUser.setOnClickListener { startActivity(Intent(this, LoginActivity::class.java).putExtra("ROLE", "user")) }
        cardPro.setOnClickListener { startActivity(Intent(this, LoginActivity::class.java).putExtra("ROLE", "professional")) }

        navView.setNavigationItemSelectedListener { item ->
            val (title, content) = when (item.itemId) {
                R.id.nav_terms -> "Términos y condiciones" to InfoContent.terminos
                R.id.nav_privacy -> "Política de privacidad" to InfoContent.privacidad
                R.id.nav_contact -> "Contáctanos" to InfoContent.contacto
                R.id.nav_about -> "Acerca de" to InfoContent.acerca
                else -> return@setNavigationItemSelectedListener false
            }
            // The drawer is closed before the new screen starts, so it is shut when the user comes
            // back.
            drawerLayout.closeDrawers()
            startActivity(Intent(this, InfoActivity::class.java).apply {
                putExtra("TITLE", title)
                putExtra("CONTENT", content)
            })
            // Returning true tells the NavigationView the selection was handled and shows the item
            // as selected.
            true
        }
    }
}
