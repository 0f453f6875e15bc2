/*
 * Links widget sides to each other for a constraint layout. connect points this anchor at a target
 * and adds this anchor to the target's dependents set, so each link can be followed from both
 * ends, and reset removes that back-reference again. getResolvedMargin and getExplicitMargin turn
 * the stored numbers into a margin. isTargetResolved and addToSolver both walk the dependents set:
 * one to find a connected opposite side, the other to pass each dependent's owner to Grouping.
 */
package constraintlayout.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;
import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import androidx.constraintlayout.core.widgets.analyzer.Grouping;
public final class ConstraintAnchor {
    public boolean hasExplicitMargin;
    public int explicitMargin;
    public final ConstraintWidget owner;
    public final androidx.constraintlayout.core.widgets.ConstraintAnchor.Type type;
    /**
     * The anchor this one is constrained to; isConnected treats null as unconnected.
     */
    public ConstraintAnchor target;
    public int margin = 0;
    /**
     * Anchors whose target is this one, created lazily by connect; it is null rather than empty
     * when none are left, because reset nulls an emptied set.
     */
    public HashSet dependents = null;
    /**
     * Integer.MIN_VALUE marks no offset, and getResolvedMargin then ignores this field.
     */
    public int resolvedOffset = Integer.MIN_VALUE;
    public SolverVariable solverVariable;

    public ConstraintAnchor(ConstraintWidget widgetBase, androidx.constraintlayout.core.widgets.ConstraintAnchor.Type anchorType) {
        this.owner = widgetBase;
        this.type = anchorType;
    }

    /**
     * A null target is treated as a disconnect and clears every link and margin through reset.
     */
    public final void connect(ConstraintAnchor constraintAnchor, int margin, int resolvedOffset) {
        if (constraintAnchor == null) {
            reset();
            return;
        }
        this.target = constraintAnchor;
        // Creates the target's set on first use so the add below has somewhere to go.
        if (constraintAnchor.dependents == null) {
            constraintAnchor.dependents = new HashSet();
        }
        HashSet hashSet = this.target.dependents;
        if (hashSet != null) {
            hashSet.add(this);
        }
        // Example: connect(t, 8, Integer.MIN_VALUE) stores margin 8 with no offset, so
        // getResolvedMargin later returns 8.
        this.margin = margin;
        this.resolvedOffset = resolvedOffset;
    }

    /**
     * Passes each dependent's owner to Grouping.findDependents with the same index, list and group. Does nothing
     * when no anchor depends on this one.
     */
    public final void addToSolver(int i, WidgetGroup group, ArrayList arrayList) {
        HashSet hashSet = this.dependents;
        if (hashSet != null) {
            Iterator it = hashSet.iterator();
            while (it.hasNext()) {
                Grouping.findDependents(((ConstraintAnchor) it.next()).owner, i, arrayList, group);
            }
        }
    }

    /**
     * Returns 0 unless setExplicitMargin ran since the last reset.
     */
    public final int getExplicitMargin() {
        if (!this.hasExplicitMargin) {
            return 0;
        }
        return this.explicitMargin;
    }

    /**
     * Example with margin 16 and resolvedOffset 4: the result is 0 if this owner has visibility 8,
     * 4 if the target's owner has visibility 8, and 16 otherwise; with an offset of
     * Integer.MIN_VALUE it is 16.
     */
    public final int getResolvedMargin() {
        if (this.owner.getVisibility() == 8) {
            return 0;
        }
        int i = this.resolvedOffset;
        if (i != Integer.MIN_VALUE) {
            ConstraintAnchor constraintAnchor = this.target;
            if (constraintAnchor != null && constraintAnchor.owner.getVisibility() == 8) {
                return i;
            }
        }
        return this.margin;
    }

    /**
     * Returns true as soon as one dependent's owner has a connected anchor on the opposite side,
     * and false when there are no dependents.
     */
    public final boolean isTargetResolved() {
        HashSet hashSet = this.dependents;
        if (hashSet == null) {
            return false;
        }
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            ConstraintAnchor constraintAnchor = (ConstraintAnchor) it.next();
            androidx.constraintlayout.core.widgets.ConstraintAnchor.Type anchorType = constraintAnchor.type;
            int ordinal = anchorType.ordinal();
            androidx.constraintlayout.core.widgets.ConstraintAnchor constraintAnchor2 = null;
            ConstraintWidget widgetBase = constraintAnchor.owner;
            // Looks up the anchor on the opposite side of each dependent's owner.
            switch (ordinal) {
                // These type ordinals leave no opposite anchor, so such dependents never make the
                // result true.
                case 0:
                case 5:
                case 6:
                case 7:
                case 8:
                    break;
                case 1:
                    constraintAnchor2 = widgetBase.mRight;
                    break;
                case 2:
                    constraintAnchor2 = widgetBase.mBottom;
                    break;
                case 3:
                    constraintAnchor2 = widgetBase.mLeft;
                    break;
                case 4:
                    constraintAnchor2 = widgetBase.mTop;
                    break;
                // An ordinal outside 0 to 8 fails with AssertionError naming the type.
                default:
                    throw new AssertionError(anchorType.name());
            }
            if (constraintAnchor2 != null && constraintAnchor2.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    public final void reset() {
        HashSet hashSet;
        ConstraintAnchor constraintAnchor = this.target;
        if (!(constraintAnchor == null || (hashSet = constraintAnchor.dependents) == null)) {
            hashSet.remove(this);
            if (this.target.dependents.size() == 0) {
                this.target.dependents = null;
            }
        }
        this.dependents = null;
        this.target = null;
        this.margin = 0;
        // Restores the no-offset marker, so getResolvedMargin falls back to margin.
        this.resolvedOffset = Integer.MIN_VALUE;
        this.hasExplicitMargin = false;
        this.explicitMargin = 0;
    }

    /**
     * Keeps an existing variable and resets it; only the first call creates a new unrestricted
     * one.
     */
    public final void ensureSolverVariable() {
        SolverVariable variable = this.solverVariable;
        if (variable == null) {
            this.solverVariable = new SolverVariable(SolverVariable.Type.UNRESTRICTED, null);
        } else {
            variable.reset();
        }
    }

    public final void setExplicitMargin(int i) {
        this.explicitMargin = i;
        this.hasExplicitMargin = true;
    }

    @Override
    public final String toString() {
        // Produces text such as the owner's debug name, a colon, then the type name.
        return this.owner.getDebugName() + ":" + this.type.toString();
    }
}
