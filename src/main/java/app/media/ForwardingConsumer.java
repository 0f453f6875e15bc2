/*
 * Dispatches on kind: with 0 it hands the stored JsonBody target to the Consumer it receives; with
 * any other kind it passes the received object as an Exception, plus a null value, to the stored
 * BiConsumer target.
 */
package app.media;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import json.JsonBody;

public final class ForwardingConsumer implements Consumer {
    
  public final int kind;
  public final Object target;

  public ForwardingConsumer(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void accept(Object object) {
    switch (kind) {
      case 0: {
        JsonBody stats = (JsonBody) target;
        ((Consumer) object).accept(stats);
        break;
      }
      default: {
        ((BiConsumer) target).accept((Exception) object, null);
      }
    }
  }
}
