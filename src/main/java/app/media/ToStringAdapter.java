/*
 * Converts a typed result to its string form and forwards it, with the error, to a response
 * handler. Kind chooses the cast: 0 JsonBody, 1 JsonArray, 2 Double, any other Boolean.
 */
package app.media;

import java.util.function.BiConsumer;

import json.JsonArray;
import json.JsonBody;

public final class ToStringAdapter implements BiConsumer {

  public final int kind;
  public final BiConsumer target;

  public ToStringAdapter(NativeResponseHandler target, int kind) {
      this.kind = kind;
      this.target = target;
  }

  @Override
  public final void accept(Object e, Object value) {
      switch (this.kind) {
          case 0:
              // The value must be non-null for every kind, because toString is called on it.
              this.target.accept((Exception) e, ((JsonBody) value).toString());
              break;
          case 1:
              this.target.accept((Exception) e, ((JsonArray) value).toString());
              break;
          case 2:
              this.target.accept((Exception) e, ((Double) value).toString());
              break;
          default:
              this.target.accept((Exception) e, ((Boolean) value).toString());
      }
  }
}
