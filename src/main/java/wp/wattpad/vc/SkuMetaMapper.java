package wp.wattpad.vc;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/** Maps one key of the packages object to its SkuMeta. */
final class SkuMetaMapper implements Function1<String, SkuMeta> {
    private final SkuMetaParser parser;
    private final JSONObject json;

    SkuMetaMapper(SkuMetaParser parser, JSONObject json) {
        this.parser = parser;
        this.json = json;
    }

    @Override
    public SkuMeta invoke(String sku) {
        return parser.skuMeta(sku, json);
    }
}
