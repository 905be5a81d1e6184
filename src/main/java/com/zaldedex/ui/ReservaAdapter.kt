/*
 * Shows a professional's reservations in a RecyclerView, with the date, the client's email and the
 * formatted status on each row. The accept and reject buttons pass the row's reservation and a
 * target status string to onCambiarEstado; the adapter neither changes the status nor refreshes
 * the list itself. Tapping a row opens a dialog that dials the client's phone or opens a WhatsApp
 * link to it. New data arrives only through submit, which replaces the whole list.
 */
package com.zaldedex.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zaldedex.R
import com.zaldedex.network.dto.NetReserva
import com.zaldedex.utils.ReservaUtils

class ReservaAdapter(
    private val onCambiarEstado: (NetReserva, String) -> Unit
) : RecyclerView.Adapter<ReservaAdapter.ViewHolder>() {

    /**
     * Backing list owned by the adapter; only submit writes it, while getItemCount and
     * onBindViewHolder read it.
     */
    private val items = mutableListOf<NetReserva>()

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * show until the next submit; notifyDataSetChanged then rebinds every row.
     */
    fun submit(lista: List<NetReserva>) {
        items.clear()
        items.addAll(lista)
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtFecha: TextView = view.findViewById(R.id.txtFechaHoraReservaProf)
        val txtEmail: TextView = view.findViewById(R.id.txtEmailCliente)
        val txtEstado: TextView = view.findViewById(R.id.txtEstadoReservaProf)
        val btnAceptar: Button = view.findViewById(R.id.btnAceptarReserva)
        val btnRechazar: Button = view.findViewById(R.id.btnRechazarReserva)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reserva_profesional, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reserva = items[position]
        holder.txtFecha.text = reserva.fecha_hora ?: ""
        holder.txtEmail.text = reserva.user_email ?: ""
        holder.txtEstado.text = "Estado: ${ReservaUtils.formatEstado(reserva.status)}"

        // Listeners are reassigned on every bind because holders are recycled. A click is ignored
        // when the status already equals the target, so pressing accept on an accepted reservation
        // calls nothing.
        holder.btnAceptar.setOnClickListener { if (reserva.status != "accepted") onCambiarEstado(reserva, "accepted") }
        holder.btnRechazar.setOnClickListener { if (reserva.status != "rejected") onCambiarEstado(reserva, "rejected") }
        // Opciones de contacto
        holder.itemView.setOnClickListener { v: View ->
            val ctx: Context = v.context
            val phone = reserva.user_phone
            val options = arrayOf("Llamar", "WhatsApp", "Cancelar")
            AlertDialog.Builder(ctx)
                .setTitle("Contactar cliente")
                .setItems(options) { dialog, which ->
                    when (which) {
                        // which is the index into options: 0 is Llamar, 1 is WhatsApp, and 2
                        // (Cancelar) falls through to else.
                        0 -> {
                            if (!phone.isNullOrBlank()) {
                                // ACTION_DIAL opens the dialer with the number filled in but
                                // doesn't place the call; for example, phone "600123123" becomes
                                // "tel:600123123".
                                val i = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                                ctx.startActivity(i)
                            } else Toast.makeText(ctx, "Teléfono no disponible", Toast.LENGTH_SHORT).show()
                        }
                        1 -> {
                            if (!phone.isNullOrBlank()) {
                                val waUri = "https://wa.me/${phone}"
                                val i = Intent(Intent.ACTION_VIEW, Uri.parse(waUri))
                                ctx.startActivity(i)
                            } else Toast.makeText(ctx, "Teléfono no disponible", Toast.LENGTH_SHORT).show()
                        }
                        else -> dialog.dismiss()
                    }
                }
                .show()
        }
    }

    override fun getItemCount(): Int = items.size
}
