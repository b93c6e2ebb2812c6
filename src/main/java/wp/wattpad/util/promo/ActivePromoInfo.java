package wp.wattpad.util.promo;

/**
 * A promotion running on the subscription offer that a subscription prompt shows. The server
 * sends none yet, so prompts carry none.
 */
public class ActivePromoInfo {
}
