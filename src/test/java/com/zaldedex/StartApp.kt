/*
 * Builds each activity with Robolectric's setup, which takes it through create, start and resume,
 * and follows whatever intent it starts next until one starts nothing. The last screen's visible
 * texts are then printed.
 */
package com.zaldedex

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zaldedex.stubserver.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command (mvn -B test -Dtest=StartApp): launches the manifest's launcher activity
 * against the stand-in backend, follows the screens it opens and prints where it lands.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        println("Backend: " + StubServer.startOnce())
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // An activity that starts no other during setup ends the chain and becomes the printed
        // screen.
        while (intent != null) {
            println("Opens " + intent.component?.className)
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            intent = shadowOf(activity).nextStartedActivity
        }
        println("Screen: " + activity!!.javaClass.name)
        texts(activity.window.decorView).forEach { println("  " + it) }
    }

    /**
     * Walks depth first in child order and skips any view that is not shown, along with its
     * subtree. Buttons and edit fields are TextViews, so their labels are listed too.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
