/*
 * Final SingleValue subtype giving a Collection of objects its own distinct wrapper type.
 */
package org.lanlelio.core.common.aspects.common.aspectutils;

import java.util.Collection;

import org.lanlelio.common.utils.types.SingleValue;

public final class Arguments extends SingleValue<Collection<Object>> {

	public Arguments(final Collection<Object> args) {
		super(args);
	}

}
