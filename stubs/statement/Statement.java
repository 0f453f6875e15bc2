// Stand-in for the standard-log (xAPI) SDK's statement, which is not served here: one xAPI statement,
// {"actor": ..., "verb": ..., "object": ..., "context": ..., "timestamp": ...}.
package statement;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import actor.Actor;
import environment.LogContext;
import target.LogTarget;
import verb.Verb;

public final class Statement {
    public final Actor actor;
    public final LogTarget object;
    public final Verb verb;
    public final LogContext context;
    public final String timestamp;

    public Statement(Actor actor, LogTarget object, Verb verb, LogContext context) {
        this.actor = actor;
        this.object = object;
        this.verb = verb;
        this.context = context;
        this.timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(new Date());
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.add("actor", actor.toJson());
        json.add("verb", verb.toJson());
        json.add("object", object.toJson());
        json.add("context", context.toJson());
        json.addProperty("timestamp", timestamp);
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
