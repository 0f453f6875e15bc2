/*
 * Wraps an intent as a LaunchTypeHolder whose launch type is chosen once in the constructor from
 * an integer kind. getLaunchType returns the inherited launchType field, and when the kind is 0 it
 * first logs that type's name.
 */
package bookclub.platform;

import android.content.Intent;

import types.PlatformTypes;

import com.syvorio.nfmiddle.client.util.AppLogger;

public final class PlatformFragment extends LaunchTypeHolder {
    public final int kind;

    /**
     * Kind 1 passes 1 to setLaunchType, kind 2 passes 3, and every other kind, including 0, passes 2.
     */
    public PlatformFragment(int kind, Intent intent) {
        super(intent);
        this.kind = kind;
        switch (kind) {
            case 1:
                setLaunchType(1);
                // Each handled case returns early so the default branch does not overwrite the
                // launch type it just set.
                return;
            case 2:
                setLaunchType(3);
                return;
            default:
                setLaunchType(2);
        }
    }

    @Override
    public final int getLaunchType() {
        switch (this.kind) {
            case 0:
                // Only kind 0 logs. The other branches return the same stored value with no side
                // effect.
                AppLogger.INSTANCE.log("[BookClubPlatform] get platform : ".concat(PlatformTypes.nameOf(this.launchType)));
                return this.launchType;
            case 1:
                return this.launchType;
            default:
                return this.launchType;
        }
    }
}
