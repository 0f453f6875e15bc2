/*
 * Wraps a string in double quotes after putting a backslash before each double quote inside it, so
 * a"b becomes "a\"b".
 */
package app.media;

import java.text.MessageFormat;
import java.util.function.Function;

public final class QuoteEscapingFunction implements Function<String, String> {
  @Override
  public String apply(String string) {
    return MessageFormat.format("\"{0}\"", string.replaceAll("\"", "\\\\\""));
  }
}
