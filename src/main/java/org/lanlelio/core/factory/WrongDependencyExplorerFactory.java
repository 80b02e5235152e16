package org.lanlelio.core.factory;

import org.lanlelio.core.api.Aliases;
import org.lanlelio.core.api.WrongDependencyExplorer;
import org.lanlelio.core.impl.explorer.WrongDependencyExplorerImpl;

public final class WrongDependencyExplorerFactory {

    /**
     * Explorer for the default package names api, common, factory and impl.
     */
    public static WrongDependencyExplorer create() {
        return new WrongDependencyExplorerImpl(Aliases.DEFAULT);
    }

    // suppress default constructor
    private WrongDependencyExplorerFactory() {
    }

}
