// Stand-in for the standard-log (xAPI) SDK's actor account, which is not served here: the account of an xAPI agent,
// written as {"homePage": ..., "name": ...}.
package actor;

import com.google.gson.JsonObject;

public final class Account {
    public final String homePage;
    public final String name;

    public Account(String homePage, String name) {
        this.homePage = homePage;
        this.name = name;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("homePage", homePage);
        json.addProperty("name", name);
        return json;
    }
}
