// Stand-in for the standard-log (xAPI) SDK's actor, which is not served here: the xAPI "actor" of a statement,
// written as {"objectType": ..., "name": ..., "account": {...}}.
package actor;

import com.google.gson.JsonObject;

public final class Actor {
    public final Account account;
    public final String name;
    public final String objectType;

    public Actor(Account account, String name, String objectType) {
        this.account = account;
        this.name = name;
        this.objectType = objectType;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("objectType", objectType);
        json.addProperty("name", name);
        if (account != null) {
            json.add("account", account.toJson());
        }
        return json;
    }
}
