// Stand-in for the app's HTTP/JSON backend, which can't be had here: the scripts the app's services
// call (auth, rubros, postulaciones, professionals, reservas, puntuaciones, disponibilidad), with the
// data kept in memory, served on a free loopback port by the JDK's HTTP server.
package com.zaldedex.stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.zaldedex.data.Rubro
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

object StubServer {

    private class Refused(val status: Int, message: String) : Exception(message)

    private data class Account(val id: Int, val email: String, val password: String, val role: String, val name: String?, val phone: String?)
    private data class Professional(val id: Int, val user: Account, val rubroId: Int, var phone: String?, var about: String?, var lat: Double?, var lng: Double?)
    private data class Reserva(val id: Int, val user: Account, val professional: Professional, val fechaHora: String, var status: String = "pending", var stars: Int? = null, var comment: String? = null)
    private data class Disponibilidad(val id: Int, val email: String, var dia: String, var desde: String, var hasta: String)

    private val gson = Gson()
    private var nextId = 1
    // The server's own list of trades: the app's ten default names.
    private val rubros = Rubro.obtenerRubrosPredeterminados().mapIndexed { i, r -> i + 1 to r.nombre }.toMap()
    private val accounts = mutableListOf<Account>()
    private val professionals = mutableListOf<Professional>()
    private val reservas = mutableListOf<Reserva>()
    private val disponibilidades = mutableListOf<Disponibilidad>()

    /**
     * Starts the server once per JVM and points the app at it through the api.base.url property;
     * later calls, from any class loader, reuse the address already set.
     */
    fun startOnce(): String {
        System.getProperty("api.base.url")?.let { return it }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { handle(it) }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/api/"
        System.setProperty("api.base.url", url)
        return url
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val body = exchange.requestBody.reader().readText()
            val json = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
            val script = exchange.requestURI.path.substringAfterLast("/")
            200 to route(script, query["action"], query, json)
        } catch (e: Refused) {
            e.status to mapOf("ok" to false, "message" to e.message)
        } catch (e: RuntimeException) {
            400 to mapOf("ok" to false, "message" to "Petición inválida")
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(script: String, action: String?, query: Map<String, String>, json: JsonObject): Any = when ("$script/$action") {
        "auth.php/register" -> {
            val email = json.text("email")
            if (accounts.any { it.email == email }) throw Refused(409, "El email ya está registrado")
            val account = Account(nextId++, email, json.text("password"), json.text("role"), json.optText("name"), json.optText("phone"))
            accounts += account
            authAnswer(account)
        }
        "auth.php/login" -> {
            val account = accounts.find { it.email == json.text("email") && it.password == json.text("password") }
                ?: throw Refused(401, "Email o contraseña incorrectos")
            authAnswer(account)
        }
        "rubros.php/null" -> mapOf("ok" to true, "rubros" to rubros.map { (id, name) -> mapOf("id" to id, "name" to name) })
        "postulaciones.php/create" -> {
            val user = account(json.text("email"))
            val rubroId = json.get("rubro_id")?.asInt?.takeIf { it in rubros } ?: throw Refused(404, "Rubro no encontrado")
            val pro = professionals.find { it.user == user && it.rubroId == rubroId }
                ?: Professional(nextId++, user, rubroId, null, null, null, null).also { professionals += it }
            pro.phone = json.optText("phone") ?: user.phone
            pro.about = json.optText("about")
            pro.lat = json.optDouble("lat")
            pro.lng = json.optDouble("lng")
            mapOf("ok" to true, "message" to "Postulación publicada",
                "published" to mapOf("professional_id" to pro.id, "rubro_id" to rubroId, "user_id" to user.id))
        }
        "professionals.php/null" -> {
            val rubroId = query["rubro_id"]?.toIntOrNull()?.takeIf { it in rubros } ?: throw Refused(404, "Rubro no encontrado")
            mapOf("ok" to true, "rubro_id" to rubroId, "rubro_name" to rubros[rubroId],
                "professionals" to professionals.filter { it.rubroId == rubroId }.map {
                    mapOf("id" to it.id, "name" to it.user.name, "email" to it.user.email, "phone" to it.phone,
                        "rubro_id" to it.rubroId, "lat" to it.lat, "lng" to it.lng, "rating" to average(it))
                })
        }
        "reservas.php/create" -> {
            val user = account(json.text("user_email"))
            val pro = professionals.find { it.id == json.get("professional_id")?.asInt } ?: throw Refused(404, "Profesional no encontrado")
            val reserva = Reserva(nextId++, user, pro, json.text("fecha_hora"))
            reservas += reserva
            mapOf("ok" to true, "reserva" to reservaJson(reserva))
        }
        "reservas.php/list_for_user" -> {
            val user = account(query["email"].orEmpty())
            mapOf("ok" to true, "reservas" to reservas.filter { it.user == user }.map(::reservaJson))
        }
        "reservas.php/list_for_professional" -> {
            val user = account(query["email"].orEmpty())
            mapOf("ok" to true, "reservas" to reservas.filter { it.professional.user == user }.map(::reservaJson))
        }
        "reservas.php/update_status" -> {
            reserva(json).status = json.text("status")
            mapOf("ok" to true, "message" to "Estado actualizado")
        }
        "puntuaciones.php/create" -> {
            val reserva = reserva(json)
            val stars = json.get("stars")?.asInt?.takeIf { it in 1..5 } ?: throw Refused(400, "Las estrellas van de 1 a 5")
            reserva.stars = stars
            reserva.comment = json.optText("comment")
            mapOf("ok" to true, "rating_avg" to average(reserva.professional))
        }
        "disponibilidad.php/list" ->
            mapOf("ok" to true, "disponibilidad" to disponibilidades.filter { it.email == query["email"] }.map {
                mapOf("id" to it.id, "dia" to it.dia, "hora_desde" to it.desde, "hora_hasta" to it.hasta)
            })
        "disponibilidad.php/create" -> {
            disponibilidades += Disponibilidad(nextId++, json.text("email"), json.text("dia"), json.text("hora_desde"), json.text("hora_hasta"))
            mapOf("ok" to true, "message" to "Disponibilidad creada")
        }
        "disponibilidad.php/update" -> {
            disponibilidad(json).apply { dia = json.text("dia"); desde = json.text("hora_desde"); hasta = json.text("hora_hasta") }
            mapOf("ok" to true, "message" to "Disponibilidad actualizada")
        }
        "disponibilidad.php/delete" -> {
            disponibilidades -= disponibilidad(json)
            mapOf("ok" to true, "message" to "Disponibilidad eliminada")
        }
        else -> throw Refused(404, "Acción desconocida")
    }

    private fun authAnswer(a: Account) = mapOf("ok" to true, "token" to UUID.randomUUID().toString(),
        "user" to mapOf("id" to a.id, "email" to a.email, "role" to a.role, "name" to a.name))

    private fun account(email: String) = accounts.find { it.email == email } ?: throw Refused(404, "Usuario no encontrado")

    private fun reserva(json: JsonObject) = reservas.find { it.id == json.get("reserva_id")?.asInt } ?: throw Refused(404, "Reserva no encontrada")

    /** Only an entry of the email that owns it can be changed or deleted. */
    private fun disponibilidad(json: JsonObject) =
        disponibilidades.find { it.id == json.get("id")?.asInt && it.email == json.text("email") } ?: throw Refused(404, "Disponibilidad no encontrada")

    private fun average(pro: Professional) = reservas.filter { it.professional == pro }.mapNotNull { it.stars }.takeIf { it.isNotEmpty() }?.average()

    private fun reservaJson(r: Reserva) = mapOf("id" to r.id, "user_id" to r.user.id, "professional_id" to r.professional.id,
        "fecha_hora" to r.fechaHora, "status" to r.status, "user_email" to r.user.email,
        "professional_email" to r.professional.user.email, "user_phone" to r.user.phone)

    private fun JsonObject.optText(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonObject.optDouble(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asDouble
    private fun JsonObject.text(key: String) = optText(key)?.takeIf { it.isNotBlank() } ?: throw Refused(400, "Falta el campo $key")
}
