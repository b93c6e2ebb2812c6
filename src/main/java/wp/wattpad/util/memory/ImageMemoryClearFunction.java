package wp.wattpad.util.memory;

import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Drops the images Glide keeps in memory; must run on the UI thread.
 */
class ImageMemoryClearFunction implements Function0<Unit> {
    private final Glide glide;

    ImageMemoryClearFunction(Glide glide) {
        this.glide = glide;
    }

    @Override
    public Unit invoke() {
        glide.clearMemory();
        return Unit.INSTANCE;
    }
}
