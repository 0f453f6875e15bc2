// Stand-in for the standard-log (xAPI) SDK's statement object, which is not served here: an xAPI Activity whose
// definition names the object type and carries the content id, as xapi.model.Activity2.newContentActivity builds it:
// {"objectType": "Activity", "definition": {"name": {"en-US": type}, "extensions":
//  {"http://object/extension/contentId": {"idName": ..., "idValue": ...}}}}.
package target;

import com.google.gson.JsonObject;

public final class LogTarget {
    public final TargetType type;
    public final String idName;
    public final String idValue;

    private LogTarget(TargetType type, String idName, String idValue) {
        this.type = type;
        this.idName = idName;
        this.idValue = idValue;
    }

    public static Builder builder(TargetType type, String idName, String idValue) {
        return new Builder(type, idName, idValue);
    }

    public JsonObject toJson() {
        JsonObject name = new JsonObject();
        name.addProperty("en-US", type.getId());
        JsonObject contentId = new JsonObject();
        contentId.addProperty("idName", idName);
        contentId.addProperty("idValue", idValue);
        JsonObject extensions = new JsonObject();
        extensions.add("http://object/extension/contentId", contentId);
        JsonObject definition = new JsonObject();
        definition.add("name", name);
        definition.add("extensions", extensions);
        JsonObject json = new JsonObject();
        json.addProperty("objectType", "Activity");
        json.add("definition", definition);
        return json;
    }

    public static final class Builder {
        private final TargetType type;
        private final String idName;
        private final String idValue;

        Builder(TargetType type, String idName, String idValue) {
            this.type = type;
            this.idName = idName;
            this.idValue = idValue;
        }

        public LogTarget build() {
            return new LogTarget(type, idName, idValue);
        }
    }
}
