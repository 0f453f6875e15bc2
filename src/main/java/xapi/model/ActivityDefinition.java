/*
 * Holds an activity's name and extensions as Gson JsonObjects, plus an HttpEndpoint description.
 * Equality and hashCode cover all three fields through Objects, so null fields are allowed and
 * compare equal only to null.
 */
package xapi.model;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Objects;

public final class ActivityDefinition implements Serializable {
    private final JsonObject name;

    private final JsonObject extensions;
    private final HttpEndpoint description;

    public ActivityDefinition(JsonObject name, JsonObject extensions, HttpEndpoint description) {
        this.name = name;
        this.extensions = extensions;
        this.description = description;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ActivityDefinition)) {
            return false;
        }
        ActivityDefinition other = (ActivityDefinition) object;
        if (
                !Objects.equals(this.name, other.name) ||
                        !Objects.equals(this.extensions, other.extensions) ||
                        !Objects.equals(this.description, other.description)
        ) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, this.extensions, this.description);
    }

    @Override
    public final String toString() {
        // Indents each member three tabs and the closing brace two tabs. This nests the output
        // under Activity2's "definition" key. Name and extensions print in Gson's JSON form, and
        // the description prints through HttpEndpoint.toString.
        return "{\n" +
                "\t\t\t\"name\": " + this.name + ",\n" +
                "\t\t\t\"extensions\": " + this.extensions + ",\n" +
                "\t\t\t\"description\": " + this.description + '\n' +
                "\t\t}";
    }
}
