/*
 * Runs a matching exercise in which 16 text labels in a horizontal list are dragged onto numbered
 * boxes shown in a two-column grid. The callback given to DragLabelAdapter calls startDrag; the
 * grid's drag listener receives the drop, and handleDrop finds the box under the drop point,
 * checks the pairing and updates the lists and adapters. The fragment's labels and dropZones lists
 * are the ones handed to the two adapters, so each change to them is followed by a notify or
 * update call. When correctMatches reaches totalMatches, a restart button appears that rebuilds
 * the data.
 */
package com.example.ats.fragments

import android.content.ClipData
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ats.DragLabelAdapter
import com.example.ats.DropZoneAdapter
import com.example.ats.R
import com.example.ats.databinding.FragmentDragDropBinding
import com.example.ats.models.DragLabel
import com.example.ats.models.DropZone

class DragDropFragment : Fragment() {

    companion object {
        fun newInstance() = DragDropFragment()
    }

    private var _binding: FragmentDragDropBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: DragDropViewModel
    private lateinit var labelAdapter: DragLabelAdapter
    private lateinit var dropZoneAdapter: DropZoneAdapter

    /**
     * Both lists serve as the game state and are handed to the adapters in setupRecyclerViews; the
     * grid adapter reads dropZones as its own backing list.
     */
    private val labels = mutableListOf<DragLabel>()
    private val dropZones = mutableListOf<DropZone>()

    /**
     * Incremented once per accepted drop; each accepted drop also removes its label, so the count
     * can reach totalMatches only after all 16 labels are placed.
     */
    private var correctMatches = 0
    private val totalMatches = 16

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(DragDropViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDragDropBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A view made again while the fragment lives starts over, as setupData only appends.
        correctMatches = 0
        labels.clear()
        dropZones.clear()
        // Data is built before the adapters because setupRecyclerViews hands these filled lists to
        // new adapters.
        setupData()
        setupRecyclerViews()
        setupDragAndDrop()
    }

    /**
     * Appends a fresh set of 16 labels and 16 zones; callers clear both lists first, since a
     * second run without clearing would duplicate every entry. The last number of each label
     * equals the first number of exactly one zone (for example, label 2 pairs with CASILLA 5), and
     * the order of the zones here fixes each box's grid position.
     */
    private fun setupData() {
        // Etiquetas para arrastrar (las leyendas que se moverán)
        labels.addAll(listOf(
            DragLabel(1, "Tipo y referencia del mensaje", 3),
            DragLabel(2, "Descripción de emergencia", 5),
            DragLabel(3, "Identificación de aeronave y SSR", 7),
            DragLabel(4, "Reglas de vuelo", 8),
            DragLabel(5, "Número y tipo de aeronave", 9),
            DragLabel(6, "Equipos y capacidades", 10),
            DragLabel(7, "Aeródromo de salida y hora", 13),
            DragLabel(8, "Datos estimados", 14),
            DragLabel(9, "Ruta", 15),
            DragLabel(10, "Aeródromo de destino", 16),
            DragLabel(11, "Aeródromo de llegada y hora", 17),
            DragLabel(12, "Otros datos", 18),
            DragLabel(13, "Información suplementaria", 19),
            DragLabel(14, "Alerta de búsqueda y salvamento", 20),
            DragLabel(15, "Falla de comunicaciones", 21),
            DragLabel(16, "Enmienda", 22)
        ))

        // Casillas donde se arrastrarán las etiquetas (se mostrarán ordenadas por numeración)
        dropZones.addAll(listOf(
            DropZone(3, "CASILLA 3", "Tipo y referencia", false),
            DropZone(5, "CASILLA 5", "Emergencia", false),
            DropZone(7, "CASILLA 7", "Identificación", false),
            DropZone(8, "CASILLA 8", "Reglas de vuelo", false),
            DropZone(9, "CASILLA 9", "Aeronave", false),
            DropZone(10, "CASILLA 10", "Equipos", false),
            DropZone(13, "CASILLA 13", "Salida", false),
            DropZone(14, "CASILLA 14", "Datos estimados", false),
            DropZone(15, "CASILLA 15", "Ruta", false),
            DropZone(16, "CASILLA 16", "Destino", false),
            DropZone(17, "CASILLA 17", "Llegada", false),
            DropZone(18, "CASILLA 18", "Otros datos", false),
            DropZone(19, "CASILLA 19", "Suplementaria", false),
            DropZone(20, "CASILLA 20", "SAR", false),
            DropZone(21, "CASILLA 21", "Falla de radio", false),
            DropZone(22, "CASILLA 22", "Enmienda", false)
        ))
    }

    /**
     * Runs for every new view, so fresh adapters replace any left from a previous view; the box
     * click callback does nothing, leaving drops as the only way to fill a box.
     */
    private fun setupRecyclerViews() {
        // Configurar RecyclerView de etiquetas
        labelAdapter = DragLabelAdapter(labels) { label ->
            startDrag(label)
        }
        binding.rvLabels.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = labelAdapter
        }

        // Configurar RecyclerView de casillas
        dropZoneAdapter = DropZoneAdapter(dropZones) { dropZone ->
            // Sin acción al hacer clic en una casilla
        }
        binding.rvDropZones.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = dropZoneAdapter
        }
    }

    private fun setupDragAndDrop() {
        // Hacer que las casillas acepten drops
        binding.rvDropZones.setOnDragListener { view, dragEvent ->
            when (dragEvent.action) {
                // Returning true registers the grid for the rest of this drag; returning false
                // would stop it from getting the ENTERED, DROP and ENDED events.
                DragEvent.ACTION_DRAG_STARTED -> {
                    true
                }
                DragEvent.ACTION_DRAG_ENTERED -> {
                    view.setBackgroundColor(Color.LTGRAY)
                    true
                }
                DragEvent.ACTION_DRAG_EXITED -> {
                    view.setBackgroundColor(Color.TRANSPARENT)
                    true
                }
                DragEvent.ACTION_DROP -> {
                    view.setBackgroundColor(Color.TRANSPARENT)
                    handleDrop(dragEvent)
                    true
                }
                // Clears the highlight once the drag finishes, whatever its outcome.
                DragEvent.ACTION_DRAG_ENDED -> {
                    view.setBackgroundColor(Color.TRANSPARENT)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Starts a system drag from the label's row, carrying the label id as plain text for
     * handleDrop and the DragLabel itself as local state. The holder is looked up by the label's
     * current index, so a label whose row is scrolled out of view has no attached view and
     * produces the last toast.
     */
    private fun startDrag(label: DragLabel) {
        // Encontrar la posición de la etiqueta arrastrada
        val labelPosition = labels.indexOf(label)

        // Obtener el ViewHolder de la etiqueta
        val viewHolder = binding.rvLabels.findViewHolderForAdapterPosition(labelPosition)
        val labelView = viewHolder?.itemView

        // A drag shadow needs a measured view; a zero width or height means the row is not laid
        // out yet.
        if (labelView != null && labelView.width > 0 && labelView.height > 0) {
            val clipData = ClipData.newPlainText("label", label.id.toString())
            val shadowBuilder = View.DragShadowBuilder(labelView)

            // Flags 0 keeps the drag inside this app's window.
            labelView.startDragAndDrop(clipData, shadowBuilder, label, 0)
        } else if (labelView != null) {
            // Si la vista existe pero no tiene dimensiones, esperar a que se dibuje
            labelView.post {
                if (labelView.width > 0 && labelView.height > 0) {
                    val clipData = ClipData.newPlainText("label", label.id.toString())
                    val shadowBuilder = View.DragShadowBuilder(labelView)
                    labelView.startDragAndDrop(clipData, shadowBuilder, label, 0)
                } else {
                    Toast.makeText(requireContext(), "No se puede iniciar el arrastre todavía", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            Toast.makeText(requireContext(), "Vista no disponible para arrastrar", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Resolves one drop by reading the label id and finding the box under the point. It rejects
     * the drop if the box is already filled or the pairing is wrong; otherwise it marks the box,
     * removes the label and counts the match. Returns true only for an accepted match.
     */
    private fun handleDrop(dragEvent: DragEvent): Boolean {
        val clipData = dragEvent.clipData
        // The first clip item holds the id text that startDrag wrote, for example "7" for label 7;
        // toInt throws if the text is not a whole number.
        val labelText = clipData.getItemAt(0).text.toString()
        val labelId = labelText.toInt()

        // A label that was already matched is no longer in labels, so a stale id ends here with
        // false.
        val draggedLabel = labels.find { it.id == labelId } ?: return false

        // Encontrar la casilla donde se soltó
        val dropPosition = findDropZonePosition(dragEvent.x, dragEvent.y)
        // NO_POSITION means the point fell between cards or outside every attached child.
        if (dropPosition == RecyclerView.NO_POSITION) return false

        // dropPosition comes from getChildAdapterPosition on the grid, whose adapter shows this
        // same list, so it indexes dropZones directly.
        val dropZone = dropZones[dropPosition]

        // Verificar si la casilla ya está completada
        if (dropZone.isCompleted) {
            animateError(dropPosition)
            Toast.makeText(context, "Esta casilla ya fue completada", Toast.LENGTH_LONG).show()
            return false
        }

        // Verificar si la etiqueta es correcta para esta casilla
        if (draggedLabel.targetBoxId == dropZone.boxId) {
            // Correcto
            dropZone.isCompleted = true
            dropZone.completedLabel = draggedLabel.text

            // Remover la etiqueta de la lista de etiquetas disponibles
            labels.remove(draggedLabel)
            // Removing a label shifts the positions of the labels after it, so the whole label
            // list is refreshed rather than one item.
            labelAdapter.notifyDataSetChanged()

            // Actualizar la casilla
            dropZoneAdapter.notifyItemChanged(dropPosition)

            animateSuccess(dropPosition)
            // Counted before checkCompletion so that this match is included; for example, the 16th
            // accepted drop makes correctMatches 16 and shows the restart button.
            correctMatches++

            // Verificar si se completó todo
            checkCompletion()

            return true
        } else {
            // Incorrecto
            animateError(dropPosition)
            Toast.makeText(context, "Ubicación incorrecta. Inténtalo de nuevo.", Toast.LENGTH_SHORT).show()
            return false
        }
    }

    private fun findFirstOpenDropZonePosition(x: Float, y: Float): Int {
        // Método alternativo simplificado: encontrar la primera casilla no completada
        // Simular posición basada en casillas no completadas
        var index = 0
        for (zone in dropZones) {
            if (!zone.isCompleted) {
                return index
            }
            index++
        }

        return RecyclerView.NO_POSITION
    }

    /**
     * Maps drop coordinates, which are relative to the grid that received the event, to the
     * adapter position of the attached card containing them. For example, a grid at screen (0,
     * 400) and a drop at (50, 120) give (50, 520); a card spanning x 0 to 540 and y 500 to 700 on
     * screen contains that point.
     */
    private fun findDropZonePosition(x: Float, y: Float): Int {
        // Convertir las coordenadas del drop a coordenadas de pantalla
        val rv = binding.rvDropZones
        val locationRV = IntArray(2)
        rv.getLocationOnScreen(locationRV)
        val absoluteX = x.toInt() + locationRV[0]
        val absoluteY = y.toInt() + locationRV[1]

        // Buscar la casilla visible que contiene el punto
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val location = IntArray(2)
            child.getLocationOnScreen(location)
            val childX = location[0]
            val childY = location[1]
            val childRight = childX + child.width
            val childBottom = childY + child.height

            // Both ranges include their end, so a point on the edge shared by two cards matches
            // whichever comes first in child order.
            if (absoluteX in childX..childRight && absoluteY in childY..childBottom) {
                // A child being removed can report NO_POSITION, which is treated as no zone.
                return rv.getChildAdapterPosition(child)
            }
        }

        return RecyclerView.NO_POSITION
    }

    private fun animateSuccessThenTransparent(position: Int) {
        // Animación de éxito - cambiar color a verde
        val viewHolder = binding.rvDropZones.findViewHolderForAdapterPosition(position)
        if (viewHolder != null) {
            val view = viewHolder.itemView
            view?.let {
                // Cambiar color de fondo a verde
                view.setBackgroundColor(Color.GREEN)

                // Restaurar el fondo tras un segundo
                view.postDelayed({
                    view.setBackgroundColor(Color.TRANSPARENT)
                }, 1000)
            }
        }
    }

    /**
     * Gives the matched card's item view the same completed color that bind uses. The holder is
     * null when the card is not attached, and then only the rebind from notifyItemChanged shows
     * the result.
     */
    private fun animateSuccess(position: Int) {
        // Animación de éxito - fondo verde permanente
        val viewHolder = binding.rvDropZones.findViewHolderForAdapterPosition(position)
        if (viewHolder != null) {
            val itemView = viewHolder.itemView
            itemView?.setBackgroundColor(Color.parseColor("#1B5E20"))
        }
    }

    private fun animateErrorThenThemeColor(position: Int) {
        // Animación de error - flash rojo
        val viewHolder = binding.rvDropZones.findViewHolderForAdapterPosition(position)
        if (viewHolder != null) {
            val view = viewHolder.itemView
            view?.let {
                view.setBackgroundColor(Color.RED)

                view.postDelayed({
                    view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.md_theme_onPrimaryFixed))
                }, 1000)
            }
        }
    }

    /**
     * Flashes the card red for one second, then restores it: to the completed color if the box is
     * filled by then, otherwise to the color read from the view before the flash.
     */
    private fun animateError(position: Int) {
        // Animación de error - flash rojo y restaurar el color anterior
        val viewHolder = binding.rvDropZones.findViewHolderForAdapterPosition(position)
        // getOrNull gives null for a position past the list end, which sends the delayed block to
        // the plain restore branch.
        val dropZone = dropZones.getOrNull(position)
        if (viewHolder != null) {
            val view = viewHolder.itemView
            view?.let {
                // Only a ColorDrawable background can be read back as a color; any other
                // background, or none, falls back to the fixed color here.
                val backgroundColor = (view.background as? ColorDrawable)?.color ?: Color.parseColor("#00323E")
                view.setBackgroundColor(Color.RED)

                view.postDelayed({
                    // Si la casilla ya está completada, mantener el color verde
                    if (dropZone?.isCompleted == true) {
                        view.setBackgroundColor(Color.parseColor("#1B5E20"))
                    } else {
                        view.setBackgroundColor(backgroundColor)
                    }
                }, 1000)
            }
        }
    }

    /**
     * Runs after every accepted match but acts only on the match that brings the count to
     * totalMatches; the button listener is set again on each completion.
     */
    private fun checkCompletion() {
        if (correctMatches == totalMatches) {
            Toast.makeText(context, "¡Felicidades! Has completado el ejercicio correctamente.", Toast.LENGTH_LONG).show()

            // Mostrar botón para reiniciar
            binding.btnRestart.visibility = View.VISIBLE
            binding.btnRestart.setOnClickListener {
                restartExercise()
            }
        }
    }

    /**
     * Rebuilds fresh data in the lists and then tells each adapter. dropZones is the very list
     * DropZoneAdapter holds, which is why its updateData copies the argument before clearing.
     */
    private fun restartExercise() {
        // Reiniciar el ejercicio
        correctMatches = 0
        labels.clear()
        dropZones.clear()
        setupData()
        labelAdapter.updateData(labels)
        dropZoneAdapter.updateData(dropZones)
        // The button stays hidden until the next full completion shows it again.
        binding.btnRestart.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
