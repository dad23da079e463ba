// Stand-in for Psi's mod class: holds the side proxy the add-on draws particles and finds the client player through.
package vazkii.psi.common;

import vazkii.psi.common.core.proxy.CommonProxy;

public class Psi {

	/** Server-side proxy by default; the loader puts a ClientProxy here when loading the client. */
	public static CommonProxy proxy = new CommonProxy();
}
