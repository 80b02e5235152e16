/*
 * Tests that the factory's no-violation check passes on a clean package and when the impl package
 * is passed as an extra argument, and fails with a message naming the forbidden Broken to
 * BrokenImpl dependency. One test copies both fixture classes into a jar inside a folder whose
 * name contains a space and repeats the failing check there. assertFailsWith runs the check and
 * requires an AssertionError whose message contains the expected text.
 */
package org.lanlelio.factory.junit;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lanlelio.fixture.broken.api.Broken;
import org.lanlelio.fixture.clean.api.Service;

public class LanlelioAssertFactoryTest {

    /**
     * Matched by substring, so the failure message may contain other text around it.
     */
    private static final String BROKEN = "org.lanlelio.fixture.broken.api.Broken => org.lanlelio.fixture.broken.impl.BrokenImpl";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void passesOnCleanPackagesAndExcludedViolations() {
        LanlelioAssertFactory.create().assertNoViolations(Service.class, "org.lanlelio.fixture.clean");
        // The impl package given as the third argument keeps the Broken dependency from being
        // reported.
        LanlelioAssertFactory.create().assertNoViolations(Broken.class, "org.lanlelio.fixture", "org.lanlelio.fixture.broken.impl");
    }

    @Test
    public void failsListingTheForbiddenDependency() {
        assertFailsWith(BROKEN, Broken.class, "org.lanlelio.fixture");
    }

    @Test
    public void readsTheClassesOfAJarInAPathWithASpace() throws Exception {
        File jar = new File(folder.newFolder("lib dir"), "broken.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (String name : new String[] { "api/Broken", "impl/BrokenImpl" }) {
                String entry = "org/lanlelio/fixture/broken/" + name + ".class";
                out.putNextEntry(new JarEntry(entry));
                try (InputStream in = getClass().getClassLoader().getResourceAsStream(entry)) {
                    IOUtils.copy(in, out);
                }
            }
        }
        // The null parent makes the loader find Broken only in the jar, not on the test classpath.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
            assertFailsWith(BROKEN, loader.loadClass(Broken.class.getName()), "");
        }
    }

    private static void assertFailsWith(String expected, Class<?> unit, String package2test) {
        try {
            LanlelioAssertFactory.create().assertNoViolations(unit, package2test);
        } catch (AssertionError e) {
            // The actual message is the assertion text, so a mismatch shows what was reported.
            assertTrue(e.getMessage(), e.getMessage().contains(expected));
            return;
        }
        // Reached only when the check threw no AssertionError.
        fail("no violation reported");
    }
}
