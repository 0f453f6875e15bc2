/*
 * Holds an xAPI-style activity as an id, a definition and an object type, with equality and
 * hashing over all three fields and a JSON-like toString. The static newContentActivity builds a
 * Holder, not an Activity2, which describes a content item by object type and content id.
 */
package xapi.model;

import com.google.gson.JsonObject;

import app.dispatch.SessionConfig;

import java.io.Serializable;
import java.util.Objects;

import common.UrlBuilder;
import shared.Holder;

public final class Activity2 implements Serializable {
    private final String id;
    private final ActivityDefinition definition;
    private final String objectType;

    /**
     * The type's id becomes the "en-US" name, and the idName and idValue pair is nested under a
     * contentId extension. Example: VIDEO, "lessonId", "42" gives name {"en-US":"video"} and
     * contentId {"idName":"lessonId","idValue":"42"}. The description is a POST HttpEndpoint.
     */
    public static Holder newContentActivity(ObjectType objectType, String idName, String idValue) {
        String id = ObjectType.getId(objectType);
        JsonObject name = new JsonObject();
        name.addProperty("en-US", id);
        SessionConfig sessionConfig = new SessionConfig(25);
        sessionConfig.name = name;
        sessionConfig.description = new HttpEndpoint("POST", "http://xapi.learning.example/data/xAPI/statements");
        JsonObject contentId = new JsonObject();
        contentId.addProperty("idName", idName);
        contentId.addProperty("idValue", idValue);
        JsonObject extensions = new JsonObject();
        extensions.add("http://object/extension/contentId", contentId);
        sessionConfig.extensions = extensions;
        Holder activity = new Holder(11);
        activity.type = objectType;
        // Reads name and description back from sessionConfig through casts, so those fields must
        // still hold the JsonObject and HttpEndpoint set above.
        ActivityDefinition activityDefinition = new ActivityDefinition((JsonObject) sessionConfig.name, extensions, (HttpEndpoint) sessionConfig.description);
        activity.definition = activityDefinition;
        activity.objectType = "Activity";
        return activity;
    }

    public Activity2(String id, ActivityDefinition definition, String objectType) {
        this.id = id;
        this.definition = definition;
        this.objectType = objectType;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Objects.equals makes two null fields equal, while a null field never equals a non-null
        // one.
        if (object instanceof Activity2 other) {
            if (
                    !Objects.equals(this.id, other.id) ||
                            !Objects.equals(this.definition, other.definition) ||
                            !Objects.equals(this.objectType, other.objectType)
            ) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.id, this.definition, this.objectType);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The id and objectType are written inside quotes, and the definition is written unquoted
        // through its own toString. UrlBuilder.finish receives the objectType and the closing
        // text.
        sb.append("{\n\t\t\"id\": \"");
        sb.append(this.id);
        sb.append("\",\n\t\t\"definition\": ");
        sb.append(this.definition);
        sb.append(",\n\t\t\"objectType\": \"");
        return UrlBuilder.finish(sb, this.objectType, "\"\n\t}");
    }
}
