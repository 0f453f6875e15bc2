/*
 * Keeps child widgets in a list. Resetting solver variables first resets its own, then each
 * child's. reset clears the child list before the superclass reset runs, and subclasses supply
 * updateChildren.
 */
package constraintlayout.core;

import java.util.ArrayList;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public abstract class WidgetContainer extends ConstraintWidget {
    public ArrayList widgets = new ArrayList();

    @Override
    public final void resetSolverVariables(Cache holder) {
        super.resetSolverVariables(holder);
        int size = this.widgets.size();
        for (int i = 0; i < size; i++) {
            ((ConstraintWidget) this.widgets.get(i)).resetSolverVariables(holder);
        }
    }

    public abstract void updateChildren();

    @Override
    public void reset() {
        this.widgets.clear();
        super.reset();
    }
}
