package org.lanlelio.common.utils.types;

import java.util.Objects;

/**
 * Value object around one value: two instances are equal when they are of the same class and hold
 * equal values.
 */
public abstract class SingleValue<T> {

    private final T value;

    public SingleValue(final T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj != null && obj.getClass() == getClass() && Objects.equals(value, ((SingleValue<?>) obj).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
