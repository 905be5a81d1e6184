/*
 * Shows a titled page of plain text. The title and body arrive as the "TITLE" and "CONTENT" intent
 * extras and fill the toolbar title and a single TextView.
 */
package com.zaldedex

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar

class InfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        val textContent = findViewById<TextView>(R.id.textContent)

        // A missing title falls back to the app name string, and a missing body leaves the text
        // empty.
        val title = intent.getStringExtra("TITLE") ?: getString(R.string.app_name)
        val content = intent.getStringExtra("CONTENT") ?: ""

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = title
        textContent.text = content
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up is routed through the back dispatcher, so it returns to whichever screen launched
        // this one; returning true marks the event handled.
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
