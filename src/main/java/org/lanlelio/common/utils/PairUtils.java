/*
 * Supplies Guava functions that pick the first or the second value of a Pair. They suit
 * transform-style helpers such as CollectionUtils.transform.
 */
package org.lanlelio.common.utils;

import com.google.common.base.Function;

import org.lanlelio.common.utils.types.Pair;

public final class PairUtils {

    public static <A, B> Function<Pair<A, B>, A> pair2first() {
        return new Function<Pair<A, B>, A>() {
            @Override
            public A apply(final Pair<A, B> pair) {
                // Each call of pair2first builds a new function object. Applying it to a null pair
                // throws NullPointerException here.
                return pair.getFirst();
            }
        };
    }

    public static <A, B> Function<Pair<A, B>, B> pair2second() {
        return new Function<Pair<A, B>, B>() {
            @Override
            public B apply(final Pair<A, B> pair) {
                return pair.getSecond();
            }
        };
    }

    // suppress default constructor
    private PairUtils() {
    }
}
