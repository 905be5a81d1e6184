/*
 * Checks that InfoActivity shows the TITLE extra in its action bar and the CONTENT extra in its
 * text view. Without either extra it shows "Aprop" as the title and an empty body.
 */
package com.zaldedex

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so the action bar and views are
     * ready to read.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(InfoActivity::class.java, intent).setup().get()

    @Test
    fun showsTitleAndBodyFromExtras() {
        val intent = Intent(RuntimeEnvironment.getApplication(), InfoActivity::class.java)
            .putExtra("TITLE", "Acerca de").putExtra("CONTENT", InfoContent.acerca)
        val activity = open(intent)
        assertEquals("Acerca de", activity.supportActionBar?.title)
        assertEquals(InfoContent.acerca, activity.findViewById<TextView>(R.id.textContent).text.toString())
    }

    @Test
    fun missingExtrasFallBackToAppNameAndEmptyBody() {
        val activity: AppCompatActivity = open(Intent(RuntimeEnvironment.getApplication(), InfoActivity::class.java))
        assertEquals("Aprop", activity.supportActionBar?.title)
        assertEquals("", activity.findViewById<TextView>(R.id.textContent).text.toString())
    }
}
