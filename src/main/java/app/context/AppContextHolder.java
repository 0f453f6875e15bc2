/*
 * Holds nothing: the constructor takes an Android Context and ignores it.
 */
package app.context;

import android.content.Context;

public final class AppContextHolder {

  public AppContextHolder(Context context) {}
}
