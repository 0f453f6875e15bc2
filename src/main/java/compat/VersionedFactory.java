package compat;

import android.os.Build;

import component.Component;
import component.LegacyComponent;
import factory.ComponentFactory;
import modern.ModernComponent;

public class VersionedFactory extends ComponentFactory {
    @Override
    public final Component create() {
        // The boxed version is checked for null before it is unboxed.
        Integer version = VersionInfo.version;
        // An unknown version, or 34 and above, selects the modern component.
        return version != null && version.intValue() < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? new LegacyComponent() : new ModernComponent();
    }
}
