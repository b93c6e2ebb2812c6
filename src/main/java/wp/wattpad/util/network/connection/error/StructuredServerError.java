/*
 * Holds an error parsed from the structured body format. Fields are appended after construction
 * through addField. The type name is used only by describe, while getErrorType is always
 * V3ServerError.
 */
package wp.wattpad.util.network.connection.error;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.util.network.connection.errors.V3ApiError;

/**
 * An error in the structured format: a numeric code, an error type name, a message and the form
 * fields it concerns.
 */
public class StructuredServerError extends ServerError implements V3ApiError {

    private final int code;
    private final String type;
    private final String message;
    /**
     * Returned by getFields as the same list, so a caller's changes show in describe.
     */
    private final List<String> fields = new ArrayList<>();

    public StructuredServerError(int code, String type, String message) {
        this.code = code;
        this.type = type;
        this.message = message;
    }

    public void addField(String field) {
        fields.add(field);
    }

    public List<String> getFields() {
        return fields;
    }

    @Override
    public ErrorType getErrorType() {
        return ErrorType.V3ServerError;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public int getErrorCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String describe() {
        // With code 1000, type "Forbidden", message "No" and field "email", this gives "[1000]
        // Forbidden: No [email]".
        return "[" + code + "] " + type + ": " + message + " " + fields;
    }
}
