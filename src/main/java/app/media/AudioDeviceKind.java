package app.media;

public enum AudioDeviceKind {
  AUDIO_INPUT("audioinput"),
  AUDIO_OUTPUT("audiooutput");

  private final String kind;

  AudioDeviceKind(String kind) {
    this.kind = kind;
  }

  public String toString() {
    return kind;
  }
}
