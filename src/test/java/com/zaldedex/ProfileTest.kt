/*
 * Covers the profile photo, the professional menu and the professional's own applications. logIn
 * creates an account on the server, drops the session and logs in through AuthViewModel, so the
 * local user row comes from the app's own login. The photo is picked through ACTION_OPEN_DOCUMENT
 * and kept as a URI string in the user row, with a persisted read grant. Applications are put
 * straight into Room and then edited and deleted through the list's dialogs.
 */
package com.zaldedex

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.zaldedex.data.AppDatabase
import com.zaldedex.data.Postulacion
import com.zaldedex.ui.GestionDisponibilidadActivity
import com.zaldedex.ui.PostularseActivity
import com.zaldedex.ui.ProfessionalMainActivity
import com.zaldedex.ui.ProfileActivity
import com.zaldedex.ui.ReservasProfesionalActivity
import com.zaldedex.ui.VerPostulacionesActivity
import com.zaldedex.viewmodel.AuthUiState
import com.zaldedex.viewmodel.AuthViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /** An account that exists on the server only, then logged in as the app does it. */
    private fun logIn(role: String): String {
        val email = signIn("Wanda", role)
        // The session from signIn is dropped so that login() alone sets it again.
        SessionManager.clear()
        val viewModel = AuthViewModel(RuntimeEnvironment.getApplication())
        viewModel.login(email, "secreto")
        // Reads the state's current value, without collecting it, until login succeeds.
        waitUntil("login") { viewModel.state.value is AuthUiState.Success }
        return email
    }

    private fun dao() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).userDao()

    @Test
    fun pickedPhotoIsKeptAndShownOnReopening() {
        val email = logIn("user")
        // A picture the app's package holds: ImageView loads resource URIs without a native decoder.
        val uri = Uri.parse("android.resource://com.zaldedex/${androidx.appcompat.R.drawable.abc_btn_check_to_on_mtrl_015}")

        val screen = open(ProfileActivity::class.java)
        screen.click(R.id.buttonSubirFoto)
        // The photo button starts a document picker for a result, which the test answers with a
        // resource URI.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitForToast("Foto actualizada")
        // The read grant outlives the process, so the photo still opens after a restart.
        assertTrue(screen.contentResolver.persistedUriPermissions.any { it.uri == uri && it.isReadPermission })
        // The user row keeps the URI as a string, which is all the reopened screen needs to load
        // the photo.
        assertEquals(uri.toString(), runBlocking { dao().getUserByEmail(email) }!!.fotoPerfilUri)

        val reopened = open(ProfileActivity::class.java)
        // The reopened screen loads the saved URI on its own, so the drawable appears without a
        // new pick.
        waitUntil("photo shown") { reopened.findViewById<ImageView>(R.id.imageViewFotoPerfil).drawable != null }
    }

    @Test
    fun professionalMenuOpensItsScreensAndStoresTheLocation() {
        val email = logIn("pro")
        // The location must be set before the button reads it; the row then holds exactly these
        // coordinates.
        setLocation(10.5, -66.9)
        val menu = open(ProfessionalMainActivity::class.java)
        menu.click(R.id.buttonActualizarUbicacion)
        waitForToast("Ubicación actualizada correctamente")
        val row = runBlocking { dao().getUserByEmail(email) }!!
        assertEquals(10.5 to -66.9, row.latitud to row.longitud)

        val targets = mapOf(
            R.id.buttonVerPostulaciones to VerPostulacionesActivity::class.java,
            R.id.buttonIrAPostularse to PostularseActivity::class.java,
            R.id.buttonVerReservas to ReservasProfesionalActivity::class.java,
            R.id.buttonDisponibilidad to GestionDisponibilidadActivity::class.java,
            R.id.buttonPerfil to ProfileActivity::class.java
        )
        // Each button is clicked in turn and the intent it starts is checked; only the
        // availability screen also gets the professional's email.
        for ((button, screen) in targets) {
            menu.click(button)
            val next = menu.next()!!
            assertEquals(screen.name, next.component!!.className)
            if (button == R.id.buttonDisponibilidad) assertEquals(email, next.getStringExtra("emailProfesional"))
        }
    }

    /**
     * Searches the view tree depth first and returns the first EditText found, or null; the
     * dialog's input is found without an id.
     */
    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun applicationsAreListedEditedAndDeleted() {
        val email = signIn("Ximena", "pro")
        val postulaciones = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).postulacionDao()
        runBlocking {
            // Inserted straight into Room, in this order, which is the order the list shows.
            postulaciones.insertar(Postulacion(emailProfesional = email, rubroNombre = "Pintor", descripcion = "Interiores"))
            postulaciones.insertar(Postulacion(emailProfesional = email, rubroNombre = "Albañil", descripcion = "Reformas"))
        }
        val screen = open(VerPostulacionesActivity::class.java)
        waitUntil("applications") { screen.rows(R.id.recyclerPostulaciones, R.id.textRubro) == listOf("Pintor", "Albañil") }

        screen.tapInRow(R.id.recyclerPostulaciones, 0, R.id.btnEditar)
        // The edit dialog opens filled with the current description.
        val input = editText(dialog().window!!.decorView)!!
        assertEquals("Interiores", input.text.toString())
        input.setText("Exteriores")
        confirmDialog()
        waitUntil("edited description") { screen.rows(R.id.recyclerPostulaciones, R.id.textDescripcion) == listOf("Exteriores", "Reformas") }

        // Deletes the second row, "Albañil", after confirming the dialog.
        screen.tapInRow(R.id.recyclerPostulaciones, 1, R.id.btnEliminar)
        confirmDialog()
        waitUntil("deleted application") { screen.rows(R.id.recyclerPostulaciones, R.id.textRubro) == listOf("Pintor") }
        // singleOrNull gives null for zero rows or more than one, so this proves exactly one
        // application is left in the database.
        assertNotNull(runBlocking { postulaciones.obtenerPorEmail(email) }.singleOrNull())
    }
}
