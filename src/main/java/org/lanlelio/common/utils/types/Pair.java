/*
 * Final two-value holder whose equality and hashing come from AbstractPair, with make inferring
 * the type arguments.
 */
package org.lanlelio.common.utils.types;

public final class Pair<A, B> extends AbstractPair<A, B> {

    public Pair(final A first, final B second) {
        super(first, second);
    }

    public static <A, B> Pair<A, B> make(final A first, final B second) {
        return new Pair<A, B>(first, second);
    }
}
