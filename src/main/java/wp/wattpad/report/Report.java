package wp.wattpad.report;

import android.os.Parcelable;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.models.Comment;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.JsonUtils;

/**
 * A support ticket being put together: the ticket type and category of its report page, the
 * reporter, the desk's custom fields, named detail fields, a description and attachments.
 */
public class Report
{
    /**
     * Ticket types; each is the upper-case form of a page's zendesk string, e.g. "reported_bug".
     */
    public enum Type
    {
        REPORTED_BUG,
        ACCOUNT_PROBLEMS,
        INAPPROPRIATE_CONTENT,
        REPORTED_RATING,
        OTHER;

        /**
         * OTHER for a null or unknown string.
         */
        public static Type fromZendeskString(String value)
        {
            for (Type type : values()) {
                if (type.name().toLowerCase(Locale.US).equals(value)) {
                    return type;
                }
            }
            return OTHER;
        }
    }

    private final String zendeskString;
    private final String zendeskCategory;
    private final WattpadUser user;
    private final Map<ZendeskField, String> zendeskFields = new EnumMap<>(ZendeskField.class);
    private final Map<String, String> fields = new LinkedHashMap<>();
    private String description;
    private String imageAttachment;
    private String logFileAttachment;

    public Report(String zendeskString, String zendeskCategory, WattpadUser user)
    {
        this.zendeskString = zendeskString;
        this.zendeskCategory = zendeskCategory;
        this.user = user;
    }

    public Type getType()
    {
        return Type.fromZendeskString(zendeskString);
    }

    public void setField(ZendeskField field, String value)
    {
        zendeskFields.put(field, value);
    }

    /**
     * A detail shown to the support desk as "name: value"; a later value for a name replaces it.
     */
    public void addField(String name, String value)
    {
        fields.put(name, value);
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setImageAttachment(String base64Image)
    {
        imageAttachment = base64Image;
    }

    public void setLogFileAttachment(String base64Log)
    {
        logFileAttachment = base64Log;
    }

    /**
     * The body of the support tickets endpoint. A comment report is wrapped with what the comment
     * endpoint needs first: {"partId", "commentId", "report": ticket}.
     */
    public static JSONObject toJson(Report report, Parcelable content)
    {
        JSONObject ticket = new JSONObject();
        JsonUtils.putString(ticket, "type", report.zendeskString);
        JsonUtils.putString(ticket, "category", report.zendeskCategory);
        if (report.user != null) {
            JsonUtils.putString(ticket, "username", report.user.getUsername());
            JsonUtils.putString(ticket, "email", report.user.getEmail());
        }
        JsonUtils.putString(ticket, "description", report.description);
        JSONObject details = new JSONObject();
        for (Map.Entry<String, String> field : report.fields.entrySet()) {
            JsonUtils.putString(details, field.getKey(), field.getValue());
        }
        JsonUtils.putJsonObject(ticket, "fields", details);
        JSONArray customFields = new JSONArray();
        for (Map.Entry<ZendeskField, String> field : report.zendeskFields.entrySet()) {
            JSONObject customField = new JSONObject();
            JsonUtils.putInt(customField, "id", field.getKey().getId());
            JsonUtils.putString(customField, "value", field.getValue());
            JsonUtils.appendJsonObject(customFields, customField);
        }
        JsonUtils.putJsonArray(ticket, "custom_fields", customFields);
        JsonUtils.putString(ticket, "image", report.imageAttachment);
        JsonUtils.putString(ticket, "log", report.logFileAttachment);
        if (!(content instanceof Comment)) {
            return ticket;
        }
        Comment comment = (Comment) content;
        JSONObject wrapper = new JSONObject();
        JsonUtils.putString(wrapper, "partId", comment.getPartId());
        JsonUtils.putString(wrapper, "commentId", comment.getCommentId());
        JsonUtils.putJsonObject(wrapper, "report", ticket);
        return wrapper;
    }
}
