package bookclub.platform;

import android.content.Intent;

/**
 * The app's launch-type holder: built from the launch intent, it keeps the launch type in
 * launchType (set with setLaunchType) and returns it from getLaunchType().
 */
public abstract class LaunchTypeHolder {
    public int launchType;

    public LaunchTypeHolder(Intent intent) {
    }

    public final void setLaunchType(int launchType) {
        this.launchType = launchType;
    }

    public int getLaunchType() {
        return this.launchType;
    }
}
