package bookclub.platform;

import android.content.Intent;

import androidx.fragment.app.w0_2;

import types.PlatformTypes;

import com.syvorio.nfmiddle.client.util.AppLogger;

public final class PlatformFragment extends w0_2 {
    public final int kind;

    /**
     * Kind 1 passes 1 to b, kind 2 passes 3, and every other kind, including 0, passes 2.
     */
    public PlatformFragment(int kind, Intent intent) {
        super(intent);
        this.kind = kind;
        switch (kind) {
            case 1:
                b(1);
                return;
            case 2:
                b(3);
                return;
            default:
                b(2);
        }
    }

    @Override
    public final int a() {
        // Every branch returns the same field; only kind 0 logs its platform name first.
        switch (this.kind) {
            case 0:
                AppLogger.INSTANCE.log("[BookClubPlatform] get platform : ".concat(PlatformTypes.nameOf(this.a)));
                return this.a;
            case 1:
                return this.a;
            default:
                return this.a;
        }
    }
}
