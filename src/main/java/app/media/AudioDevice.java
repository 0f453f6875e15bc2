/*
 * Turns Android audio device descriptions into Gson-serializable records with id, group, kind and
 * label, and can pick an input out of them. fromAudioDeviceInfos maps each platform device to one
 * record in the same order; filterAudioInputs then returns at most one input from such an array.
 * The group id is always empty.
 */
package app.media;

import android.media.AudioDeviceInfo;

import com.google.gson.annotations.SerializedName;

public final class AudioDevice {

  @SerializedName("deviceId")
  private final String deviceId;

  @SerializedName("groupId")
  private final String groupId;

  @SerializedName("kind")
  private final AudioDeviceKind kind;

  @SerializedName("label")
  private final String label;

  public static final com.google.gson.Gson gson = new com.google.gson.Gson();

  public AudioDevice(String deviceId, AudioDeviceKind kind, String label) {
    this.deviceId = deviceId;
    this.groupId = "";
    this.kind = kind;
    this.label = label;
  }

  public static AudioDevice[] fromAudioDeviceInfos(AudioDeviceInfo[] audioDeviceInfos) {
    AudioDevice[] audioDevices = new AudioDevice[audioDeviceInfos.length];

    for (int i = 0; i < audioDeviceInfos.length; i++) {
      AudioDeviceInfo deviceInfo = audioDeviceInfos[i];
      // Devices that are both source and sink, or neither, keep this input default.
      AudioDeviceKind kind = AudioDeviceKind.AUDIO_INPUT;
      String deviceId = Integer.toString(deviceInfo.getId());
      boolean isSource = deviceInfo.isSource();
      boolean isSink = deviceInfo.isSink();

      if (isSource && !isSink) {
        kind = AudioDeviceKind.AUDIO_INPUT;
      } else if (!isSource && isSink) {
        kind = AudioDeviceKind.AUDIO_OUTPUT;
      }

      // For example, a product named Mic with id 7 gets the label Mic-7.
      String label = deviceInfo.getProductName().toString() + "-" + deviceId;

      audioDevices[i] = new AudioDevice(deviceId, kind, label);
    }

    return audioDevices;
  }

  public static AudioDevice[] filterAudioInputs(AudioDevice[] audioDevices) {
    for (AudioDevice audioDevice : audioDevices) {
      // Kinds are compared through their toString text; only the first input found is returned, as
      // a one-element array, and an empty array means no input matched.
      if (AudioDeviceKind.AUDIO_INPUT.toString().equals(audioDevice.kind.toString())) {
        return new AudioDevice[] {audioDevice};
      }
    }

    return new AudioDevice[0];
  }
}
