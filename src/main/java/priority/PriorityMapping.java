/*
 * Two-way mapping between transport Priority constants and integer codes. The static block fills
 * the forward EnumMap and then builds the SparseArray reverse map from it, so the two maps always
 * agree. Each lookup throws for a Priority or code that is not in the table.
 */
package priority;

import text.StringConcat;

import android.util.SparseArray;

import java.util.EnumMap;
import java.util.Set;

import com.google.android.datatransport.Priority;

public abstract class PriorityMapping {
    public static final SparseArray valueToPriority;
    public static final EnumMap priorityToValue;

    public static final int toValue(Priority priority) {
        Integer value = (Integer) priorityToValue.get(priority);
        if (value == null) {
            // Thrown for any Priority other than the three put in the static block.
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        } else {
            return value.intValue();
        }
    }

    public static final Priority fromValue(int value) {
        Priority priority = (Priority) valueToPriority.get(value);
        if (priority == null) {
            // For example, fromValue(2) returns HIGHEST, while fromValue(3) throws.
            throw new IllegalArgumentException(StringConcat.concat("Unknown Priority for value ", value));
        } else {
            return priority;
        }
    }

    static {
        valueToPriority = new SparseArray();
        priorityToValue = new EnumMap(Priority.class);
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);
        // build the reverse lookup from the forward mapping
        for (Priority priority : (Set<Priority>) priorityToValue.keySet()) {
            valueToPriority.append((Integer) priorityToValue.get(priority), priority);
        }
    }
}
