/*
 * Defines exactly four package kinds, each wrapping a lowercase string, and a Guava function that
 * maps any of them to that string.
 */
package org.lanlelio.core.impl.common.types;

import com.google.common.base.Function;

import org.lanlelio.common.utils.types.SingleValue;

public final class PackageType extends SingleValue<String> {

    /**
     * Calls getValue without a null check, so applying it to a null element throws
     * NullPointerException.
     */
    public static final Function<PackageType, String> TO_VALUE = new Function<PackageType, String>() {
        @Override
        public String apply(final PackageType o) {
            return o.getValue();
        }
    };

    public static final PackageType FACTORY = new PackageType("factory");
    public static final PackageType IMPL = new PackageType("impl");
    public static final PackageType COMMON = new PackageType("common");
    public static final PackageType API = new PackageType("api");

    /**
     * Private in a final class, so the four constants are the only instances.
     */
    private PackageType(String name) {
        super(name);
    }

    /**
     * Returns the same string as getValue and TO_VALUE.
     */
    public String getName() {
        return super.getValue();
    }
}
