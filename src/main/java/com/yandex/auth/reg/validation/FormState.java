/*
 * Holds one FieldState for each field name, built once in the given order. getField finds a field
 * by scanning the list in order. The static helpers build the keys under which a field's state and
 * error detail are saved.
 */
package com.yandex.auth.reg.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * The states of all fields of a form, in the validator's field order.
 */
public final class FormState {

    public final List<FieldState> fields = new ArrayList<FieldState>();

    public FormState(List<String> fieldNames) {
        // Duplicate names give duplicate entries, and getField then returns the first one.
        for (String name : fieldNames) {
            fields.add(new FieldState(name));
        }
    }

    /**
     * Null for a key the form does not have.
     */
    public FieldState getField(String key) {
        // Finds the field by scanning the list in order, comparing keys with equals.
        for (FieldState field : fields) {
            if (field.key.equals(key)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Saved-state key of a field's state.
     */
    public static String getStateKey(String key) {
        // For example, "code" gives validation.result.code.state.
        return "validation.result." + key + ".state";
    }

    /**
     * Saved-state key of a field's error detail.
     */
    public static String getDetailKey(String key) {
        // For example, "code" gives validation.result.code.detail.
        return "validation.result." + key + ".detail";
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
