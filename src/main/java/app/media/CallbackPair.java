/*
 * Holds two untyped references, owner and callback, for later use by tasks; the Boolean
 * constructor stores its first argument as the callback.
 */
package app.media;

public final class CallbackPair {

  public final Object owner;
  public final Object callback;

  public CallbackPair(CallSession parent, ForwardingConsumer callback) {
      this.owner = parent;
      this.callback = callback;
  }
  
  public CallbackPair(Boolean first, Boolean second) {
      this.callback = first;
      this.owner = second;
  }
}
