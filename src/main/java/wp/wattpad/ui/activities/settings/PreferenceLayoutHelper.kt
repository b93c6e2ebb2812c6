/*
 * Gives a preference row equal start and end margins, sized by the
 * preference_fragment_padding_side dimension.
 */
package wp.wattpad.ui.activities.settings

import android.view.ViewGroup
import androidx.preference.PreferenceViewHolder
import wp.wpbeta.R

object PreferenceLayoutHelper {

    @JvmStatic
    fun applyMarginPadding(holder: PreferenceViewHolder) {
        holder.itemView.run {
            resources.getDimensionPixelSize(R.dimen.preference_fragment_padding_side).let { paddingSides ->
                (layoutParams as ViewGroup.MarginLayoutParams).run {
                    marginStart = paddingSides
                    marginEnd = paddingSides
                }
            }
        }
    }

}
