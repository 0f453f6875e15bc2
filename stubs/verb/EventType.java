// Stand-in for the standard-log (xAPI) SDK's event types, which are not served here: what the user did to the
// logged object (a screen is OPENED, a menu or service unit SELECTED).
package verb;

public enum EventType {
    OPENED,
    SELECTED
}
