// Stand-in for the standard-log (xAPI) SDK's agent builder, which is not served here. The int argument is the mask of
// the builder's parameters left at their defaults; every field starts at its default and the caller sets what it needs.
package dispatch;

import actor.Account;

public final class AgentBuilder {
    public Account account;
    public String name;
    public String objectType = "Agent";

    public AgentBuilder(int defaults) {
    }
}
