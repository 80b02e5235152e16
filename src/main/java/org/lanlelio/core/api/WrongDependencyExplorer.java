package org.lanlelio.core.api;

import java.util.Collection;

/**
 * Finds the class dependencies that the package naming rules forbid.
 */
public interface WrongDependencyExplorer {

   Collection< ClazzDependency > calculate( Collection< CompileUnit > units, Collection< Packagge > packagesToTest,
         Collection< Packagge > packagesToExclude, Depth depth, DependencyOnSameLevelAllowed sameLevel );

}
