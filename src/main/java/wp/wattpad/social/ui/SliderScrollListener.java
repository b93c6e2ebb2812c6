package wp.wattpad.social.ui;

import wp.wattpad.util.SlidingView;

/** Slides the host's tab bar with the list's scrolling. */
class SliderScrollListener extends SlidingView.SliderScrollListener {
    private final SlidingView slider;

    SliderScrollListener(SlidingView slider) {
        this.slider = slider;
    }

    @Override
    public SlidingView getSlider() {
        return slider;
    }
}
