/*
 * Supplies drawables for <img> tags while the description is parsed as HTML. Each image gets a
 * placeholder sized from two dimension resources at once, and its loading is handed to an
 * ImageLoadTask.
 */
package wp.wattpad.profile.models.viewHolder;

import android.graphics.drawable.Drawable;
import android.text.Html;

import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

class DescriptionImageGetter implements Html.ImageGetter {
	final DescriptionViewHolder viewHolder;
	int width;
	int height;

	DescriptionImageGetter(DescriptionViewHolder descriptionViewHolder) {
		viewHolder = descriptionViewHolder;
	
		width = viewHolder.context.getResources().getDimensionPixelOffset(R.dimen.profile_user_description_dialog_image_width);
		height = viewHolder.context.getResources().getDimensionPixelOffset(R.dimen.profile_user_description_dialog_image_height);
	}

	@Override
	public Drawable getDrawable(final String source) {
		
		DescriptionViewHolder.PlaceholderDrawable drawable = viewHolder.new PlaceholderDrawable();
		drawable.setBounds(0, 0, width, height);
		
		// Html.fromHtml calls getDrawable synchronously for each image, so the load goes to
		// ThreadUtils.execute and the sized placeholder is returned right away.
		ThreadUtils.execute(new ImageLoadTask(this, source, drawable));
		
		return drawable;
	}

}
