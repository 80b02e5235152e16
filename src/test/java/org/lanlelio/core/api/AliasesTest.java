/*
 * Common and Impl both name impl, once surrounded by spaces, and building Aliases with them must
 * throw IllegalArgumentException.
 */
package org.lanlelio.core.api;

import org.junit.Test;
import org.lanlelio.core.api.aliases.Api;
import org.lanlelio.core.api.aliases.Common;
import org.lanlelio.core.api.aliases.Factory;
import org.lanlelio.core.api.aliases.Impl;

public class AliasesTest {

    @Test(expected = IllegalArgumentException.class)
    public void refusesARepeatedName() {
        new Aliases(new Api("api"), new Common("impl"), new Factory("factory"), new Impl(" impl "));
    }
}
