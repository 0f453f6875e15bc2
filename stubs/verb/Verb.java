// Stand-in for the standard-log (xAPI) SDK's verb, which is not served here: the xAPI "verb" of a statement,
// written as {"id": ..., "display": {"en-US": ...}}.
package verb;

import com.google.gson.JsonObject;

import kotlin.Pair;

public final class Verb {
    public final String id;
    public final String display;

    public Verb(String id, String display) {
        this.id = id;
        this.display = display;
    }

    /** The verb id and its display name for an event type. */
    public static Pair<String, String> valuesOf(EventType eventType) {
        switch (eventType) {
            case OPENED:
                return new Pair<>("https://w3id.org/xapi/dod-isd/verbs/opened", "opened");
            case SELECTED:
            default:
                return new Pair<>("https://w3id.org/xapi/dod-isd/verbs/selected", "selected");
        }
    }

    public JsonObject toJson() {
        JsonObject displayJson = new JsonObject();
        displayJson.addProperty("en-US", display);
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.add("display", displayJson);
        return json;
    }
}
