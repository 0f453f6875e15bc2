/*
 * Holds an ordered list of JSON values, parses it from array text and prints it back as array
 * text. The reader constructor accepts '[' or '(' as the opener and ',' or ';' as separators, and
 * stores a leading comma as a null element. Parse failures surface as an undeclared JsonException
 * thrown through sneakyThrow. Index accessors check bounds: getValue and get throw for a missing
 * or null slot, while optString falls back to an empty string.
 */
package json;

import java.util.ArrayList;
import java.util.Collection;

public final class JsonArray {
    public final ArrayList values;

    public JsonArray() {
        this.values = new ArrayList();
    }

    /**
     * An index out of range and a stored null both end in the same "not found" JsonException,
     * which is thrown without being declared.
     */
    public final Object getValue(int index) {
        Object obj = null;
        if (index >= 0 && index < length()) {
            obj = this.values.get(index);
        }
        if (obj != null) {
            return obj;
        }
        StringBuilder sb = new StringBuilder("JSONArray[");
        sb.append(index);
        sb.append("] not found.");
        throw sneakyThrow(new JsonException(sb.toString()));
    }

    public final double getDouble(int index) throws JsonException {
        Object value = getValue(index);
        try {
            // A Number converts directly. Any other value is cast to String and parsed, so "2.5"
            // gives 2.5, while a Boolean fails the cast and lands in the catch.
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf((String) value).doubleValue();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("JSONArray[");
            sb.append(index);
            sb.append("] is not a number.");
            throw new JsonException(sb.toString());
        }
    }

    public final int length() {
        return this.values.size();
    }

    public final String optString(int index) {
        Object obj;
        if (index >= 0 && index < length()) {
            obj = this.values.get(index);
        } else {
            obj = null;
        }
        return obj != null ? obj.toString() : "";
    }

    public final void put(Object obj) {
        this.values.add(obj);
    }

    /** Same as getValue. */
    public final Object get(int index) {
        return getValue(index);
    }

    @Override
    public final String toString() {
        try {
            // Elements are joined with commas inside brackets. If any element fails to render, the
            // whole result is null instead of partial text.
            StringBuilder builder = new StringBuilder().append('[');
            int length = length();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    buffer.append(",");
                }
                buffer.append(JsonValues.valueToString(this.values.get(i)));
            }
            return builder.append(buffer.toString()).append(']').toString();
        } catch (Exception e) {
            return null;
        }
    }

    public JsonArray(JsonTextReader reader) {
        this();
        try {
            char closing;
            char opening = reader.nextChar();
            if (opening == '[') {
                closing = ']';
            } else if (opening == '(') {
                closing = ')';
            } else {
                throw reader.syntaxError("A JSONArray text must start with '['");
            }
            // A ']' right after the opener yields an empty array, even when the opener was '('.
            if (reader.nextChar() == ']') {
                return;
            }
            while (true) {
                // Step back so the character just read is read again as the start of the next
                // element.
                reader.back();
                char first = reader.nextChar();
                reader.back();
                // A bare comma stands for a missing (null) element
                Object obj = null;
                if (first != ',') {
                    obj = reader.nextValue();
                }
                this.values.add(obj);
                char next = reader.nextChar();
                if (next != ')') {
                    if (next == ',' || next == ';') {
                        // A separator followed by ']' ends the array, so a trailing comma is
                        // accepted. Any other character is pushed back at the top of the loop.
                        if (reader.nextChar() == ']') {
                            return;
                        }
                    } else if (next != ']') {
                        throw reader.syntaxError("Expected a ',' or ']'");
                    } else {
                        // A ']' only closes an array opened with '[', so "(1]" fails here.
                        if (closing != next) {
                            throw reader.syntaxError("Expected a '" + new Character(closing) + "'");
                        }
                        return;
                    }
                } else if (closing != next) {
                    throw reader.syntaxError("Expected a '" + new Character(closing) + "'");
                } else {
                    return;
                }
            }
        } catch (Throwable thrown) {
            // org.json exceptions are rewrapped as JsonException, and anything else propagates
            // unchanged.
            throw sneakyThrow(thrown instanceof org.json.JSONException ? new JsonException(thrown.getMessage()) : thrown);
        }
    }

    public JsonArray(String text) {
        this(new JsonTextReader(text));
    }

    /**
     * A null collection gives an empty array. Otherwise the elements are copied into a new list.
     */
    public JsonArray(Collection collection) {
        ArrayList arrayList;
        if (collection == null) {
            arrayList = new ArrayList();
        } else {
            arrayList = new ArrayList(collection);
        }
        this.values = arrayList;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
