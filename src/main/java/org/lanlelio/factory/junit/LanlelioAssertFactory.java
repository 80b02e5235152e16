package org.lanlelio.factory.junit;

import org.lanlelio.adapters.junit.LanlelioAssert;
import org.lanlelio.adapters.junit.LanlelioAssertAdapter;
import org.lanlelio.core.api.WrongDependencyExplorer;
import org.lanlelio.core.factory.WrongDependencyExplorerFactory;

public final class LanlelioAssertFactory {

    /**
     * Wires the explorer from WrongDependencyExplorerFactory into a LanlelioAssert and wraps it;
     * every call builds a new assert and adapter.
     */
    public static LanlelioAssertAdapter create() {
        final WrongDependencyExplorer dependencyExplorer = WrongDependencyExplorerFactory.create();
        final LanlelioAssert lanlelioAssert = new LanlelioAssert(dependencyExplorer);
        return new LanlelioAssertAdapter(lanlelioAssert);
    }

    // suppress default constructor
    private LanlelioAssertFactory() {
    }

}
