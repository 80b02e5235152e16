/*
 * Eager collection helpers built on Guava. transform, concat and removeDuplicates each copy into a
 * new ArrayList, so later changes to the input do not show in the result. exists only reads its
 * input.
 */
package org.lanlelio.common.utils;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Eager helpers over collections: every result is a new list, not a view.
 */
public final class CollectionUtils {

    /**
     * Collections2.transform gives a lazy view. Copying it into an ArrayList applies the function
     * once per element right away, in iteration order.
     */
    public static <F, T> Collection<T> transform(final Collection<F> from, final Function<? super F, ? extends T> function) {
        return new ArrayList<T>(Collections2.transform(from, function));
    }

    @SafeVarargs
    public static <T> List<T> concat(final Collection<? extends T>... collections) {
        // The varargs array is wrapped as a list and passed to the overload that takes a
        // collection of collections.
        return concat(Arrays.asList(collections));
    }

    public static <T> List<T> concat(final Collection<? extends Collection<? extends T>> collections) {
        final List<T> result = new ArrayList<T>();
        for (final Collection<? extends T> collection : collections) {
            // Elements follow the order of the outer collection, then the order within each inner
            // one, and duplicates are kept.
            result.addAll(collection);
        }
        return result;
    }

    public static <T> boolean exists(final Collection<T> collection, final Predicate<? super T> predicate) {
        return Iterables.any(collection, predicate);
    }

    /**
     * Keeps the first of equal elements, in the given order.
     */
    public static <T> Collection<T> removeDuplicates(final Collection<T> collection) {
        // LinkedHashSet drops later equal elements and keeps insertion order, so [b, a, b, c]
        // gives [b, a, c].
        return new ArrayList<T>(new LinkedHashSet<T>(collection));
    }

    // suppress default constructor
    private CollectionUtils() {
    }
}
