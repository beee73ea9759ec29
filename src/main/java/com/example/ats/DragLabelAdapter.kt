package com.example.ats

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.ats.databinding.ItemDragLabelBinding
import com.example.ats.models.DragLabel

/**
 * Keeps the caller's list without copying it, as DropZoneAdapter does: the owner removes labels
 * from it and then notifies.
 */
class DragLabelAdapter(
    private var labels: MutableList<DragLabel>,
    private val onStartDrag: (DragLabel) -> Unit
) : RecyclerView.Adapter<DragLabelAdapter.DragLabelViewHolder>() {

    inner class DragLabelViewHolder(private val binding: ItemDragLabelBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(label: DragLabel) {
            binding.tvLabel.text = label.text
            // Una pulsación larga inicia el arrastre
            binding.root.setOnLongClickListener {
                onStartDrag(label)
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragLabelViewHolder {
        val binding = ItemDragLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DragLabelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DragLabelViewHolder, position: Int) {
        holder.bind(labels[position])
    }

    override fun getItemCount(): Int = labels.size

    fun updateData(newLabels: List<DragLabel>) {
        // Copiar antes de limpiar: la lista nueva puede ser la misma instancia
        val items = newLabels.toList()
        labels.clear()
        labels.addAll(items)
        notifyDataSetChanged()
    }
}
