/*
 * Runs a matching game in which box names are dragged from one list onto the matching description
 * in a second list. loadMatchingData fills both adapters in independent shuffled orders. A long
 * press calls startDrag, which records the dragged pair and starts a platform drag. The drag
 * listener on the description list routes a drop through handleDrop, which hit-tests the rows and
 * compares ids. A correct match fills in the description row, removes the box and advances
 * progress; the completion card appears once matchedPairs reaches totalPairs. The adapters are
 * lateinit, so setupRecyclerViews must run before any loading.
 */
package com.example.ats.fragments

import android.animation.ObjectAnimator
import android.content.ClipData
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ats.R
import com.example.ats.databinding.FragmentMatchingBinding
import com.example.ats.mockups.MatchingData
import com.example.ats.models.MatchingPair

class MatchingFragment : Fragment() {

    private var _binding: FragmentMatchingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var boxAdapter: MatchingAdapter
    private lateinit var descriptionAdapter: MatchingAdapter
    /**
     * Set by startDrag and cleared by handleDrop; the drop reads this field instead of the drag
     * event's local state.
     */
    private var currentDraggedItem: MatchingPair? = null
    private var totalPairs = 0
    /**
     * Holds the ids of matched pairs, so a repeated id is counted once when compared with
     * totalPairs.
     */
    private val matchedPairs = mutableSetOf<Int>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMatchingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerViews()
        setupDragAndDrop()
        // A view made again while the fragment lives starts over from 0.
        matchedPairs.clear()
        loadMatchingData()
    }

    private fun setupRecyclerViews() {
        // RecyclerView de cajas (izquierda)
        boxAdapter = MatchingAdapter(
            items = mutableListOf(),
            onStartDrag = { item ->
                startDrag(item)
            },
            isDropZone = false
        )
        binding.rvBoxes.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = boxAdapter
        }

        // RecyclerView de descripciones (derecha)
        descriptionAdapter = MatchingAdapter(
            items = mutableListOf(),
            onStartDrag = {},
            isDropZone = true
        )
        binding.rvDescriptions.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = descriptionAdapter
        }
    }

    private fun setupDragAndDrop() {
        // Only the description list listens for drags. Returning true on ACTION_DRAG_STARTED is
        // what lets this view receive the later events of the same drag.
        binding.rvDescriptions.setOnDragListener { v, event ->

            when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    true // Retorna true para indicar que acepta el drag
                }
                DragEvent.ACTION_DRAG_ENTERED -> {
                    v.setBackgroundColor(
                        ContextCompat.getColor(requireContext(), R.color.md_theme_background)
                    )
                    true
                }
                // Fires repeatedly while the pointer moves, so each event can scroll by one more
                // step.
                DragEvent.ACTION_DRAG_LOCATION -> {
                    // Desplazar solo cerca de los bordes mientras se arrastra
                    autoScrollOnDrag(event)
                    true
                }
                DragEvent.ACTION_DRAG_EXITED -> {
                    v.setBackgroundColor(Color.TRANSPARENT)
                    true
                }
                DragEvent.ACTION_DROP -> {
                    v.setBackgroundColor(Color.TRANSPARENT)
                    handleDrop(event)
                    true
                }
                // Clears the highlight however the drag finished, including a drop outside this
                // list.
                DragEvent.ACTION_DRAG_ENDED -> {
                    v.setBackgroundColor(Color.TRANSPARENT)
                    true
                }
                else -> false
            }
        }
    }

    private fun loadMatchingData() {
        // shuffled returns a new order on every load, including each restart.
        val pairs = MatchingData.getPairs().shuffled()
        totalPairs = pairs.size

        // Cargar cajas (izquierda)
        boxAdapter.updateItems(pairs.map { it.copy() })

        // Cargar descripciones (derecha, vacías inicialmente)
        val emptyDescriptions = pairs.map {
            // Keeps the id for the drop comparison but blanks boxName, so the adapter shows the
            // placeholder until a match is made.
            MatchingPair(
                id = it.id,
                boxName = "",
                description = it.description
            )
        }.shuffled()
        descriptionAdapter.updateItems(emptyDescriptions)

        // Shows whatever matchedPairs holds, so callers clear it before loading to get 0.
        updateProgress()
    }

    private fun startDrag(item: MatchingPair) {
        currentDraggedItem = item

        // Obtener la posición del ítem en el adapter de cajas
        val position = boxAdapter.getPositionOf(item)
        // Stops when the box has already been removed from the list.
        if (position == -1) return

        // A row that is not currently laid out has no holder, and then no drag is started.
        val viewHolder = binding.rvBoxes.findViewHolderForAdapterPosition(position) ?: return
        // The pair is passed as the drag's local state, and flag 0 sets no global drag flags.
        val dragView = viewHolder.itemView

        // Crear el ClipData con el nombre de la caja
        val clipData = ClipData.newPlainText("box_name", item.boxName)

        // Crear sombra de arrastre
        val dragShadowBuilder = View.DragShadowBuilder(dragView)

        // Iniciar el drag entre RecyclerViews
        dragView.startDragAndDrop(
            clipData,
            dragShadowBuilder,
            item,
            0
        )
    }

    private fun handleDrop(event: DragEvent): Boolean {
        // Without a recorded drag there is nothing to compare, so the drop is not handled.
        val draggedItem = currentDraggedItem ?: return false
        // The coordinates are relative to rvDescriptions because the listener is attached to that
        // view.
        val dropPosition = findDropPosition(event.x, event.y)

        if (dropPosition == RecyclerView.NO_POSITION) {
            return false
        }

        val targetDescription = descriptionAdapter.getItemAt(dropPosition)

        // Verificar si el emparejamiento es correcto por ID
        Log.d("MatchingFragment", "Dragged ID: ${draggedItem.id}, Drop ID: ${targetDescription.id}")

        // Only ids decide correctness; names and descriptions are not compared.
        if (draggedItem.id == targetDescription.id) {
            handleCorrectMatch(draggedItem, targetDescription, dropPosition)
        } else {
            handleIncorrectMatch(draggedItem)
        }

        // Cleared after both outcomes, so every drop needs a new startDrag.
        currentDraggedItem = null
        return true
    }

    /**
     * If the list sits at (40, 300) on screen and the drop is at (100, 50), the absolute point is
     * (140, 350). A child whose top is 320 and height is 100 spans 320..420 and matches. The
     * bounds are inclusive, so an edge pixel shared by two rows goes to the first child checked.
     */
    private fun findDropPosition(x: Float, y: Float): Int {
        // Convertir coordenadas relativas a absolutas
        val recyclerView = binding.rvDescriptions
        val locationRV = IntArray(2)
        recyclerView.getLocationOnScreen(locationRV)

        val absoluteX = x.toInt() + locationRV[0]
        val absoluteY = y.toInt() + locationRV[1]

        // Buscar el item bajo el punto de drop
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val location = IntArray(2)
            child.getLocationOnScreen(location)

            val childLeft = location[0]
            val childTop = location[1]
            val childRight = childLeft + child.width
            val childBottom = childTop + child.height

            if (absoluteX in childLeft..childRight && absoluteY in childTop..childBottom) {
                // This can be NO_POSITION for a child that is leaving the list, and the caller
                // treats that as no hit.
                return recyclerView.getChildAdapterPosition(child)
            }
        }

        return RecyclerView.NO_POSITION
    }

    /**
     * The description row is updated before the box is removed, and progress is refreshed before
     * the completion check.
     */
    private fun handleCorrectMatch(draggedItem: MatchingPair, targetDescription: MatchingPair, position: Int) {
        // Agregar a emparejados
        matchedPairs.add(draggedItem.id)

        // Actualizar la descripción con el nombre de la caja
        val updatedDescription = targetDescription.copy(boxName = draggedItem.boxName)
        descriptionAdapter.updateItemAt(position, updatedDescription)

        // Eliminar de la lista de cajas
        boxAdapter.removeItem(draggedItem)

        // findViewByPosition returns null for a row that is off screen, and then only the toast is
        // shown.
        showCorrectFeedback(position)
        updateProgress()

        // Verificar si se completó
        if (matchedPairs.size == totalPairs) {
            showCompletionDialog()
        }

        showInformationMessage("¡Correcto!", true)
    }

    private fun showInformationMessage(text: String, isCorrect: Boolean) {
        val tvInformation = binding.tvInformation
        tvInformation.visibility = View.VISIBLE
        tvInformation.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isCorrect) R.color.colorVerde else R.color.md_theme_error
            )
        )
        tvInformation.text = text
        // Ocultar después de 1.5 segundos
        tvInformation.postDelayed({
            tvInformation.visibility = View.INVISIBLE
        }, 1500)
    }

    private fun handleIncorrectMatch(draggedItem: MatchingPair) {
        // Feedback visual de error
        Toast.makeText(
            context,
            "Incorrecto. ${draggedItem.boxName} no corresponde a esa descripción.",
            Toast.LENGTH_SHORT
        ).show()

        animateItemBack(draggedItem)
        showInformationMessage("Incorrecto. Intenta de nuevo.", false)
    }

    private fun showCorrectFeedback(position: Int) {
        // Animación de éxito en el item correcto
        val itemView = binding.rvDescriptions.layoutManager?.findViewByPosition(position)
        if (itemView != null) {
            val colorFrom = Color.TRANSPARENT
            val colorTo = ContextCompat.getColor(requireContext(), R.color.colorVerde)

            // Animates through setBackgroundColor from transparent to green and back over 1000 ms.
            ObjectAnimator.ofArgb(itemView, "backgroundColor", colorFrom, colorTo, colorFrom).apply {
                duration = 1000
                start()
            }
        }

        Toast.makeText(context, "¡Correcto!", Toast.LENGTH_SHORT).show()
    }

    private fun animateItemBack(item: MatchingPair) {
        // Aquí podrías agregar animaciones de retorno
    }

    private fun updateProgress() {
        val completed = matchedPairs.size

        binding.tvProgress.text = "Progreso: $completed / $totalPairs"
        // The max is set on each call, because totalPairs can change on every load.
        binding.progressBar.max = totalPairs
        binding.progressBar.progress = completed
    }

    private fun showCompletionDialog() {
        binding.cardCompletion.visibility = View.VISIBLE

        // Setting the listener again each time the card is shown replaces the previous one.
        binding.btnRestart.setOnClickListener {
            restartGame()
        }
    }

    private fun restartGame() {
        // The set is cleared before the reload so the progress text starts from 0 again.
        matchedPairs.clear()
        binding.cardCompletion.visibility = View.GONE
        loadMatchingData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the fragment holds no views after they are destroyed.
        _binding = null
    }

    /**
     * With a scroll view height of 1000, the thresholds are 250 and 750. An event.y of 1300 at
     * scrollY 400 gives y = 900, which is above 750, so the view scrolls down by 20 px; a y
     * between 250 and 750 causes no scroll.
     */
    private fun autoScrollOnDrag(event: DragEvent) {
        val scrollView: ScrollView = binding.scrollView
        // event.y is relative to rvDescriptions, which starts at the top of the scrolled content.
        val y = event.y.toInt() - scrollView.scrollY
        val viewHeight = scrollView.height
        val topThreshold = 250
        val bottomThreshold = viewHeight - topThreshold
        val scrollSpeed = 20

        when {
            y < topThreshold -> scrollView.scrollBy(0, -scrollSpeed)
            y > bottomThreshold -> scrollView.scrollBy(0, scrollSpeed)
        }
    }

    private fun autoScrollOnDragWithScreenMargin(event: DragEvent) {
        val scrollView: ScrollView = binding.scrollView

        // Obtener posición absoluta del drag
        val location = IntArray(2)
        scrollView.getLocationOnScreen(location)
        val y = event.y.toInt() + location[1]
        val top = location[1]
        val bottom = top + scrollView.height
        val margin = 1500 // sensibilidad en pixeles
        val scrollSpeed = 20

        // Scroll hacia arriba si el drag está cerca del borde superior
        if (y < top + margin) scrollView.scrollBy(0, -scrollSpeed)
        // Scroll hacia abajo si el drag está cerca del borde inferior
        else if (y > bottom - margin) scrollView.scrollBy(0, scrollSpeed)
    }
}
