package wp.wattpad.report;

/**
 * The support desk's custom ticket fields that the app can fill. The support tree names the
 * fields of a flow by these ids ("zendeskFields").
 */
public enum ZendeskField
{
    PLATFORM(1),
    REPORT_TYPE(2),
    APP_VERSION(3),
    DEVICE_MODEL(4),
    OS_VERSION(5),
    UI_LANGUAGE(6),
    INTERNATIONAL_LANGUAGE(7),
    DISCOVER_LANGUAGE(8),
    ONLINE_STATE(9),
    PRODUCT_AREA(10),
    LIBRARY_SIZE(11),
    ARCHIVE_SIZE(12);

    public static final Factory FACTORY = new Factory();
    private final int id;

    ZendeskField(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public static final class Factory
    {
        private Factory() {}

        /**
         * Returns null for an id that names no field.
         */
        public ZendeskField fromId(int id)
        {
            for (ZendeskField field : values()) {
                if (field.id == id) {
                    return field;
                }
            }
            return null;
        }
    }
}
