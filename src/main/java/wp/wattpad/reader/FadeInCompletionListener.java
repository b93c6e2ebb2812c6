package wp.wattpad.reader;

import wp.wattpad.util.AnimationListenerAdapter;

/** Set on the fade-in that FadeInAnimationListener starts; no file gives it more to do at its end. */
class FadeInCompletionListener extends AnimationListenerAdapter {
    final FadeInAnimationListener owner;

    FadeInCompletionListener(FadeInAnimationListener owner) {
        this.owner = owner;
    }
}
