/*
 * Stand-in for the standard-log (xAPI) SDK's activity builder (not served here), under the name that
 * xapi.model.Activity2 uses: the object type, the definition and the xAPI objectType of an activity.
 * The int is the kind the code makes it with.
 */
package shared;

import xapi.model.ActivityDefinition;
import xapi.model.ObjectType;

public class Holder {

    public final int kind;

    public ObjectType type;
    public ActivityDefinition definition;
    public String objectType;

    public Holder(int kind) {
        this.kind = kind;
    }
}
