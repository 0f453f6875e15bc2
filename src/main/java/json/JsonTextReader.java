package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

/**
 * Tokenizer of the json package (org.json's JSONTokener underneath). Objects it reads come out
 * as JsonBody and arrays as JsonArray, at every depth.
 */
public class JsonTextReader extends JSONTokener {

    public JsonTextReader(String text) {
        super(text);
    }

    /** The next character that is not white space (or a comment), '\0' at the end. */
    public char nextChar() throws JSONException {
        return nextClean();
    }

    @Override
    public Object nextValue() throws JSONException {
        Object value = super.nextValue();
        if (value instanceof JSONObject && !(value instanceof JsonBody)) {
            JSONObject object = (JSONObject) value;
            JsonBody body = new JsonBody();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                body.put(key, object.opt(key));
            }
            return body;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JsonArray list = new JsonArray();
            for (int i = 0; i < array.length(); i++) {
                list.put(array.opt(i));
            }
            return list;
        }
        return value;
    }
}
