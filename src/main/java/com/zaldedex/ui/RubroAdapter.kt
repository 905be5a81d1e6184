/*
 * Lists NetRubro items by name and reports a tapped item through onClick. submit replaces the
 * whole backing list and redraws every row. Each VH sets its click listener once, when it is
 * created, and reads the item it last bound, so a recycled row reports its current item.
 */
package com.zaldedex.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldedex.R
import com.zaldedex.network.dto.NetRubro

class RubroAdapter(private val onClick: (NetRubro) -> Unit) :
    RecyclerView.Adapter<RubroAdapter.VH>() {

    private val items = mutableListOf<NetRubro>()

    /**
     * Elements are copied into items, so later changes to the caller's list are not seen until the
     * next submit.
     */
    fun submit(list: List<NetRubro>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rubro, parent, false)
        return VH(v, onClick)
    }

    override fun onBindViewHolder(holder: VH, position: Int) =
        holder.bind(items[position])

    override fun getItemCount() = items.size

    class VH(itemView: View, private val onClick: (NetRubro) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        private val txt: TextView = itemView.findViewById(R.id.txtName)
        /**
         * This stays null until the first bind, so a click before then does nothing.
         */
        private var current: NetRubro? = null

        init {
            itemView.setOnClickListener {
                current?.let { onClick(it) }
            }
        }

        fun bind(item: NetRubro) {
            current = item
            txt.text = item.name
        }
    }
}
