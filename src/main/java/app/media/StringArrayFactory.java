/*
 * Creates a new String array of the requested length, as Stream.toArray expects.
 */
package app.media;

import java.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction<String[]> {

  @Override
  public String[] apply(int value) {
    return new String[value];
  }
}
