/*
 * A RecyclerView view holder for a selected refine tag tile that switches the tile between two
 * looks. Colours and a rounded-corner drawable are resolved once, when the holder is constructed.
 * setSelectedState then recolours that drawable, sets it as the tile background and swaps the icon
 * between add and cancel.
 */
package wp.wattpad.discover.search.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import wp.wpbeta.R

class SelectedRefineTagViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private val textSearchTagEditColor = ContextCompat.getColor(itemView.context, R.color.tag_text_edit_color)
    private val tagTileEditColor = ContextCompat.getColor(itemView.context, R.color.tag_tile_edit_color)
    private val tagTileEditSelectedColor = ContextCompat.getColor(itemView.context, R.color.tag_tile_edit_selected_color)
    /**
     * mutate() gives this holder its own drawable state, so the setColor call below does not
     * recolour other views that load the same resource.
     */
    private val searchSelectedRectangleRoundedCorners = ContextCompat.getDrawable(itemView.context, R.drawable.search_selected_rectangle_rounded_corners)?.mutate()
    constructor(parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(R.layout.view_search_selected_refine_tag_recyclerview_tile, parent, false))

    fun setSelectedState(isSelected: Boolean) {
        (searchSelectedRectangleRoundedCorners as GradientDrawable).run {
            setColor(when (isSelected) {
                false -> tagTileEditColor
                true -> tagTileEditSelectedColor
            })
            containerView.background = this
        }
        containerView.findViewById<ImageView>(R.id.search_selected_refine_tag_close_icon).also { imageView ->
            imageView.setImageResource(when (isSelected) {
                false -> R.drawable.ic_add
                true -> R.drawable.ic_cancel
            })
            // The icon tint is the same in both states; only the image changes.
            imageView.setColorFilter(textSearchTagEditColor)
        }
    }


}
