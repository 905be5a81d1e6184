/*
 * Lists the current user's reservations, showing on each row the id and status, the professional's
 * email, and a date and time split out of fecha_hora. The rating button is shown on every row and
 * hands that row's reservation to onPuntuarClick. submit replaces the whole list at once.
 */
package com.zaldedex.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldedex.R
import com.zaldedex.network.dto.NetReserva

class ReservaUsuarioAdapter(
    private val onPuntuarClick: (NetReserva) -> Unit
) : RecyclerView.Adapter<ReservaUsuarioAdapter.VH>() {
    private val items = mutableListOf<NetReserva>()

    fun submit(list: List<NetReserva>) { items.clear(); items.addAll(list); notifyDataSetChanged() }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.txtReservaUsuTitulo)
        private val detail1: TextView = itemView.findViewById(R.id.txtReservaUsuDetalle1)
        private val detail2: TextView = itemView.findViewById(R.id.txtReservaUsuDetalle2)
        private val btnPuntuar: Button = itemView.findViewById(R.id.btnPuntuarReserva)

        fun bind(item: NetReserva) {
            // "A B" gives fecha "A" and hora "B". Pieces after the second space are dropped, a
            // value with no space becomes fecha with an empty hora, and null gives two empty
            // strings.
            val (fecha, hora) = (item.fecha_hora ?: "").let { dt: String ->
                val parts = dt.split(" ")
                if (dt.contains(" ")) Pair(parts.getOrNull(0) ?: "", parts.getOrNull(1) ?: "") else Pair(dt, "")
            }
            val prof = item.professional_email ?: "-"
            // Null or blank status shows as "pendiente"; any other value is shown raw and
            // unformatted.
            val status = (item.status?.takeIf { it.isNotBlank() } ?: "pendiente")
            // A missing id is shown as #0.
            title.text = "Reserva #${item.id ?: 0} - $status"
            detail1.text = "Profesional: $prof"
            detail2.text = "Fecha: $fecha  Hora: $hora"
            // Set on every bind because a recycled view keeps the visibility it had before.
            btnPuntuar.visibility = View.VISIBLE
            btnPuntuar.setOnClickListener { onPuntuarClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_reserva_usuario, parent, false)
        return VH(v)
    }
    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
    override fun getItemCount(): Int = items.size
}
