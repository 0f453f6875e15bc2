package constraintlayout.core;

import java.util.ArrayList;

import analysis.WidgetGroup;

public abstract class HelperWidget extends WidgetBase implements Helper {
    /**
     * Only the first widgetCount entries of widgets are in use.
     */
    public int widgetCount = 0;
    public WidgetBase[] widgets = new WidgetBase[4];

    /**
     * The first pass adds every widget to the group, skipping duplicates. Only then does each
     * widget go to c_2.q, so all are in the group before the first call.
     */
    public final void addWidgetsToSolver(int i, WidgetGroup group, ArrayList arrayList) {
        for (int i2 = 0; i2 < this.widgetCount; i2++) {
            WidgetBase widgetBase = this.widgets[i2];
            ArrayList groupWidgets = group.widgets;
            if (!groupWidgets.contains(widgetBase)) {
                groupWidgets.add(widgetBase);
            }
        }
        for (int i3 = 0; i3 < this.widgetCount; i3++) {
            com.bumptech.glide.c_2.q(this.widgets[i3], i, arrayList, group);
        }
    }
}
