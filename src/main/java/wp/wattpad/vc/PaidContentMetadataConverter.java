/*
 * Function that turns the JSON body of the paid-content request into a PaidContentMetadata, which
 * wraps the object unchanged; callers must handle the null it returns for a missing body.
 */
package wp.wattpad.vc;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import wp.wattpad.vc.models.PaidContentMetadata;

/** Reads the paid-content response; no body gives null. */
final class PaidContentMetadataConverter implements Function1<JSONObject, PaidContentMetadata> {
    private final PaidContentMetadataCallable<?> callable;

    PaidContentMetadataConverter(PaidContentMetadataCallable<?> callable) {
        this.callable = callable;
    }

    @Override
    public PaidContentMetadata invoke(JSONObject json) {
        return json != null ? new PaidContentMetadata(json) : null;
    }
}
