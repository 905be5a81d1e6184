/*
 * Shows availability entries in a RecyclerView, one row per item with the day and a "from - to"
 * time range, plus optional edit and delete buttons. Button clicks pass that row's item to the
 * caller's onEdit or onDelete callbacks. submitList replaces the list that onBindViewHolder and
 * getItemCount read from.
 */
package com.zaldedex.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldedex.R
import com.zaldedex.network.dto.NetDisponibilidadItem

class DisponibilidadAdapter(
    private var items: List<NetDisponibilidadItem> = emptyList(),
    private val showActions: Boolean = true,
    private val onEdit: (NetDisponibilidadItem) -> Unit = {},
    private val onDelete: (NetDisponibilidadItem) -> Unit = {}
) : RecyclerView.Adapter<DisponibilidadAdapter.ViewHolder>() {

    // Replaces the whole backing list and rebinds every row through notifyDataSetChanged, with no
    // per-item diffing.
    fun submitList(newItems: List<NetDisponibilidadItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_disponibilidad, parent, false)
        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.textDia.text = item.dia ?: ""
        // Missing times show as blanks; for example, horaDesde "09:00" with a null horaHasta shows
        // "09:00 - ".
        holder.textHoras.text = "${item.horaDesde ?: ""} - ${item.horaHasta ?: ""}"

        if (showActions) {
            holder.btnEditar.visibility = View.VISIBLE
            holder.btnEliminar.visibility = View.VISIBLE
            // Each listener captures the item bound at this position, and rebinding a recycled
            // holder replaces the listener.
            holder.btnEditar.setOnClickListener { onEdit(item) }
            holder.btnEliminar.setOnClickListener { onDelete(item) }
        } else {
            // The hidden buttons also lose their listeners, so no click can reach onEdit or
            // onDelete.
            holder.btnEditar.visibility = View.GONE
            holder.btnEliminar.visibility = View.GONE
            holder.btnEditar.setOnClickListener(null)
            holder.btnEliminar.setOnClickListener(null)
        }
    }
    override fun getItemCount(): Int = items.size
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textDia: TextView = view.findViewById(R.id.textDia)
        val textHoras: TextView = view.findViewById(R.id.textHoras)
        val btnEditar: Button = view.findViewById(R.id.btnEditar)
        val btnEliminar: Button = view.findViewById(R.id.btnEliminar)
    }
}
