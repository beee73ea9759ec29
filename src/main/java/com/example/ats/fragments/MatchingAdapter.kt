/*
 * Shows one list of matching pairs in a RecyclerView in one of two roles, fixed by isDropZone for
 * every row: draggable boxes that start a drag on long press, or drop targets that show a
 * description and, once matched, the box name. The adapter mutates the list it is given in place.
 * Removal and position lookup find items by id rather than by equality. The positional methods
 * expect an index within the current item count.
 */
package com.example.ats.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.ats.R
import com.example.ats.databinding.ItemMatchingBinding
import com.example.ats.models.MatchingPair

/**
 * The items list passed in stays the backing store for every later update, so the caller should
 * not change it directly without a notify call.
 */
class MatchingAdapter(
    private val items: MutableList<MatchingPair>,
    private val onStartDrag: (MatchingPair) -> Unit,
    private val isDropZone: Boolean
) : RecyclerView.Adapter<MatchingAdapter.MatchingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchingViewHolder {
        val binding = ItemMatchingBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return MatchingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MatchingViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    /**
     * Replaces the contents of the same list instead of swapping the reference, then redraws every
     * row because no per-item change is computed.
     */
    fun updateItems(newItems: List<MatchingPair>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Matching by id lets a copy with a different boxName still find its row; an id that is not
     * present leaves the list untouched.
     */
    fun removeItem(item: MatchingPair) {
        val position = items.indexOfFirst { it.id == item.id }
        if (position != -1) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun getItemAt(position: Int): MatchingPair {
        return items[position]
    }

    fun updateItemAt(position: Int, item: MatchingPair) {
        items[position] = item
        notifyItemChanged(position)
    }

    /**
     * Returns -1 when no item has this id.
     */
    fun getPositionOf(item: MatchingPair): Int {
        return items.indexOfFirst { it.id == item.id }
    }

    inner class MatchingViewHolder(private val binding: ItemMatchingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Holders are recycled, so each branch sets the background again; otherwise a matched
         * row's color could reappear on an unmatched one.
         */
        fun bind(item: MatchingPair) {
            if (isDropZone) {
                // Drop zone - mostrar descripción
                binding.tvContent.text = item.description
                // An empty boxName marks an unmatched description, so the placeholder text is
                // shown in its place.
                binding.tvBoxName.text = if (item.boxName.isEmpty()) "Suelta aquí" else item.boxName
                binding.tvBoxName.visibility = View.VISIBLE
                
                binding.cardItem.setCardBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.md_theme_background)
                )
                // This overrides the default background set just above, so only matched drop-zone
                // rows get the highlight.
                if(item.boxName.isNotEmpty()) {
                    binding.cardItem.setCardBackgroundColor(
                        ContextCompat.getColor(itemView.context, R.color.colorAzulMarinoContainer_highContrast)
                    )
                    binding.tvBoxName.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.colorOnNaranja)
                    )
                }
            } else {
                // Caja arrastrable - mostrar nombre
                binding.tvContent.text = item.boxName
                binding.tvBoxName.visibility = View.GONE
                
                // Returning true consumes the long press so no regular click follows the drag
                // start.
                binding.root.setOnLongClickListener {
                    onStartDrag(item)
                    true
                }

                binding.cardItem.setCardBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.md_theme_background)
                )
            }
        }
    }
}
