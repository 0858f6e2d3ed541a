/*
 * Gives each thread its own HashMap, wrapped in a SoftReference, for DateFormatCache.
 */
package com.mivorio.dev47740.app49275;

import java.lang.ref.SoftReference;
import java.util.HashMap;

final class SoftMapThreadLocal extends ThreadLocal {

	@Override
	protected final Object initialValue() {
		return new SoftReference(new HashMap());
	}
}
