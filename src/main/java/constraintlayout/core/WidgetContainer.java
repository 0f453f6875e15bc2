package constraintlayout.core;

import java.util.ArrayList;

import shared.Holder;

public abstract class WidgetContainer extends WidgetBase {
    public ArrayList widgets = new ArrayList();

    @Override
    public final void resetVariables(Holder holder) {
        // Resets this widget, then each child with the same holder.
        super.resetVariables(holder);
        int size = this.widgets.size();
        for (int i = 0; i < size; i++) {
            ((WidgetBase) this.widgets.get(i)).resetVariables(holder);
        }
    }

    public abstract void updateChildren();

    @Override
    public void reset() {
        // The child list is emptied before the base reset runs.
        this.widgets.clear();
        super.reset();
    }
}
