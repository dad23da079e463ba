// Stand-in for AutoRegLib's ProxyRegistry: collects objects (sounds, items, blocks) to put in their registry when the loader fires the registry events.
package vazkii.arl.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProxyRegistry {
	private static final List<Object> pending = new ArrayList<Object>();

	public static <T> T register(T obj) {
		if (obj == null)
			throw new NullPointerException("Can't register null");
		pending.add(obj);
		return obj;
	}

	/** Host: everything registered so far, in call order. */
	public static List<Object> getPending() {
		return Collections.unmodifiableList(new ArrayList<Object>(pending));
	}

	/** Host: forget everything. */
	public static void reset() {
		pending.clear();
	}
}
