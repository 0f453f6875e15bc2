package androidx.fragment.app;

import android.content.Intent;

/**
 * The app's launch-type holder under a short name (not a Fragment class): built from the launch
 * intent, it keeps the launch type in field a (set with b) and returns it from a().
 */
public abstract class w0_2 {
    public int a;

    public w0_2(Intent intent) {
    }

    public final void b(int launchType) {
        this.a = launchType;
    }

    public int a() {
        return this.a;
    }
}
