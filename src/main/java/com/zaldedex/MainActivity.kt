/*
 * Routes the app at launch. It initialises the session store, then opens the professional or user
 * home if a token is saved, or the login screen otherwise, and finishes itself in every case so
 * Back does not return here.
 */
package com.zaldedex

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.zaldedex.auth.LoginActivity
import com.zaldedex.ui.ProfessionalMainActivity
import com.zaldedex.ui.UserMainActivity

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SessionManager.init(this)

        if (SessionManager.isLoggedIn()) {
            // A missing role counts as "user", and only the exact value "pro" selects the
            // professional home.
            val role = SessionManager.role ?: "user"
            val target = if (role == "pro") ProfessionalMainActivity::class.java else UserMainActivity::class.java
            startActivity(Intent(this, target))
            finish()
            return
        }
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
