/*
 * Moves a view vertically between fully shown (translation 0) and fully hidden (translation of
 * minus its height) as a RecyclerView scrolls, and snaps it to the nearer end when scrolling
 * stops.
 */
package wp.wattpad.util;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class SlidingView implements AnimatedTabs {

	public interface SliderHost {
		public SlidingView getSlider();
	}
	
	public static abstract class SliderScrollListener extends RecyclerView.OnScrollListener {

		public abstract SlidingView getSlider();


		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			SlidingView slider = getSlider();
			if(slider != null) {
				// Negated so that a positive dy, which scrolls the content up, moves the view up
				// and out of sight.
				slider.scrollBy(-dy);
			}
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);

			SlidingView slider = getSlider();
			if(newState == RecyclerView.SCROLL_STATE_IDLE) {
				if(slider != null) {
					slider.snapToggle();
				}
			}
		}
	}
	
	private View view;
	private ViewPropertyAnimator animator;

	public SlidingView(View view) {
		this.view = view;
	}

	@Override
	public void scrollBy(int dy) {
		if(this.view == null)
			return;

		// A running snap animation is cancelled so it does not fight the manual translation.
		if(animator != null) {
			animator.cancel();
		}

		float currentY = this.view.getTranslationY();
		// Clamps to the range -height..0: with height 100 and translation -30, a dy of -50 gives
		// -80 and a dy of -90 gives -100.
		float newY = Math.min(Math.max(currentY + dy, -this.view.getHeight()), 0);
		this.view.setTranslationY(newY);
	}

	@Override
	public void snapToggle() {
		if(view == null)
			return;
		
		float delta = -this.view.getTranslationY();
		// snap the view to fully shown or fully hidden
		if ( delta < this.view.getHeight() / 2.0F) {
			animator = view.animate().translationY(0);
		}
		else {
			animator = view.animate().translationY(-this.view.getHeight());
		}
	}

	public void show() {
		if(this.view == null)
			return;

		if(this.view.getTranslationY() != 0f) {
			this.view.setTranslationY(0f);
		}
	}
}
