package wp.wattpad.util.html;

import org.ccil.cowan.tagsoup.HTMLSchema;

/**
 * The HTML schema that part text is parsed with. Building a schema is slow, so one is made on
 * first use and shared.
 */
public final class PartHtmlSchema {
    private PartHtmlSchema() {
    }

    public static final class Holder {
        private static final HTMLSchema SCHEMA = new HTMLSchema();

        private Holder() {
        }

        public static HTMLSchema get() {
            return SCHEMA;
        }
    }
}
