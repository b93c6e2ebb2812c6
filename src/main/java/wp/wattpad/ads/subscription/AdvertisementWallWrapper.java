package wp.wattpad.ads.subscription;

/**
 * The ad that a subscription prompt may show beside its offer. The server sends none with a
 * prompt yet, so prompts carry none.
 */
public class AdvertisementWallWrapper {
}
