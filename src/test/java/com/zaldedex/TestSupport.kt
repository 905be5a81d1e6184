package com.zaldedex

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zaldedex.core.ApiResult
import com.zaldedex.network.RetrofitInstance
import com.zaldedex.network.dto.NetProfessional
import com.zaldedex.repository.AuthRepository
import com.zaldedex.repository.PostulacionesRepository
import com.zaldedex.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicInteger

private val counter = AtomicInteger()

/** A new email for each call: the stub server keeps its accounts for the whole run. */
fun newEmail(name: String) = "$name${counter.incrementAndGet()}@test.example"

/** Runs the main looper until [check] holds; network and Room calls finish on other threads. */
fun waitUntil(what: String, check: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        idle()
        if (check()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what (last toast: ${toast()})")
        Thread.sleep(20)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

fun waitForToast(text: String) = waitUntil("toast \"$text\"") { toast() == text }

/** Starts a test with nobody signed in (SessionManager keeps its preferences across tests). */
fun clearSession() {
    SessionManager.init(RuntimeEnvironment.getApplication())
    SessionManager.clear()
}

fun <T : Activity> open(cls: Class<T>, extras: Intent.() -> Unit = {}): T {
    StubServer.startOnce()
    SessionManager.init(RuntimeEnvironment.getApplication())
    return Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply(extras)).setup().get()
}

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

/** Creates an account on the stub server through the app's repository and saves its session. */
fun signIn(name: String, role: String, phone: String? = "600111222"): String {
    StubServer.startOnce()
    val email = newEmail(name)
    val answer = runBlocking { AuthRepository().register(email, "secreto", role, name, phone) }
    val user = (answer as ApiResult.Success).data.user!!
    SessionManager.init(RuntimeEnvironment.getApplication())
    SessionManager.saveSession(answer.data.token, user.role, user.email, user.id, user.name)
    return email
}

/** Creates a professional who applied to [rubroId] and returns them as the server lists them. */
fun newPro(name: String, rubroId: Int, lat: Double? = null, lng: Double? = null): NetProfessional {
    val email = signIn(name, "pro")
    runBlocking { PostulacionesRepository().crearPostulacion(email, rubroId, "Oficio de $name", "600999000", lat, lng) }
    val listed = runBlocking { RetrofitInstance.professionalsService.getProfessionalsByRubro(rubroId).body()!!.professionals!! }
    return listed.first { it.email == email }
}

/** Grants the location permission and sets the device's last GPS fix. */
fun setLocation(lat: Double, lng: Double) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng }
    shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
}

/** The text of view [id] in each row the list shows. */
fun Activity.rows(list: Int, id: Int): List<String> {
    val recycler = findViewById<RecyclerView>(list)
    return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(id).text.toString() }
}

fun Activity.tapRow(list: Int, index: Int) {
    findViewById<RecyclerView>(list).getChildAt(index).performClick()
}

fun Activity.tapInRow(list: Int, index: Int, id: Int) {
    findViewById<RecyclerView>(list).getChildAt(index).findViewById<View>(id).performClick()
}

fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

/** Picks item [index] of the list dialog on screen. */
fun chooseInDialog(index: Int) = dialog().listView.performItemClick(null, index, index.toLong())

/** Presses OK on the dialog on screen (pickers included); dialogs deliver the press through the looper. */
fun confirmDialog() {
    when (val shown = ShadowDialog.getLatestDialog()) {
        is AlertDialog -> shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        is android.app.AlertDialog -> shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
    idle()
}
