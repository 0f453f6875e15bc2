/*
 * Names the two audio device kinds; Gson writes them as audioinput and audiooutput, and toString
 * returns the same strings.
 */
package app.media;

public enum AudioDeviceKind {
  @com.google.gson.annotations.SerializedName("audioinput") AUDIO_INPUT("audioinput"),
  @com.google.gson.annotations.SerializedName("audiooutput") AUDIO_OUTPUT("audiooutput");

  private final String kind;

  AudioDeviceKind(String kind) {
    this.kind = kind;
  }

  public String toString() {
    return kind;
  }
}
