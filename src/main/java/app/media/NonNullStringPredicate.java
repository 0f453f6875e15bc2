/*
 * Accepts a string exactly when it is not null; empty strings pass.
 */
package app.media;

import java.util.function.Predicate;

public final class NonNullStringPredicate implements Predicate<String> {

  @Override
  public boolean test(String t) {
    return t != null;
  }
}
