package org.lanlelio.common.utils.types;

import java.util.Objects;

/**
 * Value object around two values: two instances are equal when they are of the same class and
 * hold equal values.
 */
public abstract class AbstractPair<A, B> {

    private final A first;
    private final B second;

    public AbstractPair(final A first, final B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        final AbstractPair<?, ?> other = (AbstractPair<?, ?>) obj;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return String.format("(%s, %s)", first, second);
    }
}
