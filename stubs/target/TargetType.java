// Stand-in for the standard-log (xAPI) SDK's object types, which are not served here (the same ids as
// xapi.model.ObjectType).
package target;

public enum TargetType {
    SCREEN("screen"),
    SERVICE_UNIT("serviceUnit");

    private final String id;

    TargetType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
