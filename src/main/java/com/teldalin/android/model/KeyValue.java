/*
 * Holds an immutable pair of values, used by the readings as a date and a chart value, with equals
 * and hashCode comparing both parts null-safely.
 */
package com.teldalin.android.model;

import java.io.Serializable;

public class KeyValue<F, S> implements Serializable {
    public final F first;
    public final S second;

    public KeyValue(final F first, final S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The exact runtime classes must match, so a subclass instance never equals a plain
        // KeyValue.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        KeyValue pair = (KeyValue) o;

        return !(first != null ? !first.equals(pair.first) : pair.first != null)
                && !(second != null ? !second.equals(pair.second) : pair.second != null);
    }

    @Override
    public int hashCode() {
        // Null parts hash as 0, e.g. a pair of two nulls hashes to 31 * 0 + 0 = 0.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }
}
