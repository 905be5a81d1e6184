/*
 * Lists Postulacion rows in a RecyclerView. The list passed to the constructor is the one it
 * changes in place, so setData and removeById also alter the caller's list. Each row shows the
 * trade name and the description. Its two buttons hand that row's item to the onEdit and onDelete
 * callbacks, which do the actual change.
 */
package com.zaldedex.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldedex.R
import com.zaldedex.data.Postulacion

class PostulacionAdapter(
    private val items: MutableList<Postulacion>,
    private val onEdit: (Postulacion) -> Unit,
    private val onDelete: (Postulacion) -> Unit
) : RecyclerView.Adapter<PostulacionAdapter.VH>() {

    /**
     * Replaces the whole list and rebinds all rows.
     */
    fun setData(list: List<Postulacion>) { items.clear(); items.addAll(list); notifyDataSetChanged() }

    /**
     * Removes only the first row with this id, and an id that is not present changes nothing.
     * notifyItemRemoved updates just that position, not the whole list.
     */
    fun removeById(id: Int) {
        val index = items.indexOfFirst { it.id == id }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Looks up its four views once per inflated row, so bind only sets text and listeners.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textRubro: TextView = itemView.findViewById(R.id.textRubro)
        private val textDescripcion: TextView = itemView.findViewById(R.id.textDescripcion)
        private val btnEditar: Button = itemView.findViewById(R.id.btnEditar)
        private val btnEliminar: Button = itemView.findViewById(R.id.btnEliminar)

        fun bind(item: Postulacion) {
            textRubro.text = item.rubroNombre
            textDescripcion.text = item.descripcion
            // The listeners are set again on every bind so that a recycled row reports its current
            // item, not the one it was first bound to.
            btnEditar.setOnClickListener { onEdit(item) }
            btnEliminar.setOnClickListener { onDelete(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_postulacion, parent, false)
        return VH(v)
    }
    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
    override fun getItemCount(): Int = items.size
}
