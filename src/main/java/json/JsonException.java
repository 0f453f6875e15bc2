/*
 * Checked exception for JSON errors; when built from an IOException it takes that exception's
 * message and returns it from getCause.
 */
package json;

import java.io.IOException;

public final class JsonException extends Exception {
    private Throwable cause;

    public JsonException(String message) {
        super(message);
    }

    public JsonException(IOException cause) {
        super(cause.getMessage());
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
