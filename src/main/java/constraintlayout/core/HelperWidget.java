package constraintlayout.core;

import java.util.ArrayList;

import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;
import androidx.constraintlayout.core.widgets.analyzer.Grouping;
import androidx.constraintlayout.core.widgets.Helper;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public abstract class HelperWidget extends ConstraintWidget implements Helper {
    /**
     * Only the first widgetCount entries of widgets are in use.
     */
    public int widgetCount = 0;
    public ConstraintWidget[] widgets = new ConstraintWidget[4];

    /**
     * The first pass adds every widget to the group, skipping duplicates. Only then does each
     * widget go to Grouping.findDependents, so all are in the group before the first call.
     */
    public final void addWidgetsToSolver(int i, WidgetGroup group, ArrayList arrayList) {
        for (int i2 = 0; i2 < this.widgetCount; i2++) {
            ConstraintWidget widgetBase = this.widgets[i2];
            group.add(widgetBase);
        }
        for (int i3 = 0; i3 < this.widgetCount; i3++) {
            Grouping.findDependents(this.widgets[i3], i, arrayList, group);
        }
    }
}
