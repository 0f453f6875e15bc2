package json;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSON object of the json package (org.json's JSONObject underneath). Parsed text gives nested
 * objects as JsonBody and arrays as JsonArray; toString writes both.
 */
public class JsonBody extends JSONObject {

    public JsonBody() {
        super();
    }

    public JsonBody(String text) throws JSONException {
        super(new JsonTextReader(text));
    }

    /** `body[key] = value` from Kotlin: same as put. */
    public JsonBody set(String key, Object value) throws JSONException {
        put(key, value);
        return this;
    }

    /** The object stored under key, or null when there is none (the callers take an absent object as null). */
    public JsonBody getJsonBody(String key) throws JSONException {
        if (isNull(key)) return null;
        Object value = get(key);
        if (value instanceof JsonBody) {
            return (JsonBody) value;
        }
        throw new JSONException("JSONObject[" + JSONObject.quote(key) + "] is not a JSONObject.");
    }

    /** The object under "DATA" (the payload of a web-bridge request). */
    public JsonBody getData() throws JSONException {
        return getJsonBody("DATA");
    }

    /**
     * The array value of this object (the first one when there are several), such as the button
     * list of a dialog request.
     */
    public JsonArray getArray() throws JSONException {
        Iterator<String> keys = keys();
        while (keys.hasNext()) {
            Object value = opt(keys.next());
            if (value instanceof JsonArray) {
                return (JsonArray) value;
            }
        }
        throw new JSONException("No JSONArray found.");
    }

    @Override
    public String toString() {
        try {
            StringBuilder sb = new StringBuilder("{");
            Iterator<String> keys = keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(JSONObject.quote(key)).append(':').append(JsonValues.valueToString(opt(key)));
            }
            return sb.append('}').toString();
        } catch (Exception e) {
            return null;
        }
    }
}
