/*
 * Writes one value as JSON text for JsonBody.toString, choosing the form by runtime type: null
 * literal, number text, the value's own toString for booleans, objects and arrays, a JsonArray for
 * collections, and a quoted string otherwise.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/** JSON text of a single value, as org.json's JSONObject.valueToString gives it. */
public final class JsonValues {

    private JsonValues() {
    }

    public static String valueToString(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return "null";
        }
        if (value instanceof Number) {
            return JSONObject.numberToString((Number) value);
        }
        if (value instanceof Boolean || value instanceof JSONObject || value instanceof JSONArray || value instanceof JsonArray) {
            return value.toString();
        }
        if (value instanceof Collection) {
            return new JsonArray((Collection) value).toString();
        }
        // Any other type falls through to quote, so the text a"b becomes "a\"b".
        return JSONObject.quote(value.toString());
    }
}
