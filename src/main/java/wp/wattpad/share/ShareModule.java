package wp.wattpad.share;

import wp.wattpad.share.pinterest.PinterestHelper;

/**
 * The module of sharing; ShareModule_ProvidePinterestHelperFactory builds through it.
 */
public class ShareModule {

    public PinterestHelper providePinterestHelper() {
        return new PinterestHelper();
    }
}
