/*
 * Shows drop-zone boxes as cards, with the hint in pending colors or the completed label in
 * completed colors, and forwards card taps to the callback. It keeps the caller's mutable list
 * rather than a copy, so the owner can change it in place and then call a notify method.
 */
package com.example.ats

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.ats.databinding.ItemDropZoneBinding
import com.example.ats.models.DropZone

/**
 * dropZones is read directly on each bind and size query, so edits the owner makes to the shared
 * list appear after a notify call.
 */
class DropZoneAdapter(
    private var dropZones: MutableList<DropZone>,
    private val onDropZoneClick: (DropZone) -> Unit
) : RecyclerView.Adapter<DropZoneAdapter.DropZoneViewHolder>() {

    inner class DropZoneViewHolder(private val binding: ItemDropZoneBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(dropZone: DropZone) {
            binding.tvBoxTitle.text = dropZone.title

            // Both branches set the text, card color and text color because holders are recycled;
            // without this, a pending box reusing a completed card would keep the old look.
            if (dropZone.isCompleted) {
                binding.tvBoxContent.text = dropZone.completedLabel
                binding.cardDropZone.setCardBackgroundColor(Color.parseColor("#1B5E20")) // Verde oscuro
                binding.tvBoxContent.setTextColor(Color.WHITE) // Texto blanco
            } else {
                binding.tvBoxContent.text = dropZone.hint
                binding.cardDropZone.setCardBackgroundColor(Color.parseColor("#003847"))
                binding.tvBoxContent.setTextColor(Color.parseColor("#FFF3E0"))
            }

            binding.cardDropZone.setOnClickListener {
                onDropZoneClick(dropZone)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DropZoneViewHolder {
        val binding = ItemDropZoneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DropZoneViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DropZoneViewHolder, position: Int) {
        holder.bind(dropZones[position])
    }

    override fun getItemCount(): Int = dropZones.size

    fun updateData(newDropZones: List<DropZone>) {
        // Copiar antes de limpiar: la lista nueva puede ser la misma instancia
        val items = newDropZones.toList()
        dropZones.clear()
        dropZones.addAll(items)
        notifyDataSetChanged()
    }
}
