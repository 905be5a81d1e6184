/*
 * Shows a list of professionals in a RecyclerView, each row with name, email, phone and an
 * optional distance, and hands tapped rows back to the caller. submit replaces both the list and a
 * distance lookup keyed by professional id, and onBindViewHolder joins the two for each row. Each
 * VH remembers the item it last bound, so its click listener, set once at creation, always passes
 * the row's current item.
 */
package com.zaldedex.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldedex.R
import com.zaldedex.network.dto.NetProfessional

class ProfessionalAdapter(
    private val onClick: (NetProfessional) -> Unit
) : RecyclerView.Adapter<ProfessionalAdapter.VH>() {

    private val items = ArrayList<NetProfessional>()
    private val distanceMap = mutableMapOf<Int, Double>()

    /**
     * Replaces everything at once: omitting the map or passing null clears all distances, so every
     * row shows the fallback text.
     */
    fun submit(list: List<NetProfessional>, distancesById: Map<Int, Double>? = null) {
        items.clear()
        items.addAll(list)
        distanceMap.clear()
        distancesById?.let { distanceMap.putAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_profesional, parent, false)
        return VH(v, onClick)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val p = items[position]
        // An id absent from the map gives null, which bind turns into "Distancia no disponible".
        holder.bind(p, distanceMap[p.id])
    }

    override fun getItemCount(): Int = items.size

    class VH(itemView: View, private val onClick: (NetProfessional) -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val name = itemView.findViewById<TextView>(R.id.txtName)
        private val email = itemView.findViewById<TextView>(R.id.txtEmail)
        private val phone = itemView.findViewById<TextView>(R.id.txtPhone)
        private val distance = itemView.findViewById<TextView>(R.id.txtDistance)
        private var current: NetProfessional? = null

        init {
            // The lambda reads current at click time, so a recycled holder reports the item it now
            // shows, and a tap before the first bind does nothing.
            itemView.setOnClickListener { current?.let(onClick) }
        }

        fun bind(p: NetProfessional, kmOpt: Double?) {
            current = p
            name.text = p.name ?: "Profesional #${p.id}"
            email.text = p.email ?: "—"
            phone.text = p.phone ?: "—"
            // For example, 3.14159 becomes "A 3.1 km de vos"; format uses the default locale, so
            // the decimal separator may be a comma.
            distance.text = kmOpt?.let { "A %.1f km de vos".format(it) } ?: "Distancia no disponible"
        }
    }
}
