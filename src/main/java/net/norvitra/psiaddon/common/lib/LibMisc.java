package net.norvitra.psiaddon.common.lib;

public class LibMisc {

	public static final String NAME = "Psi: Magical Combat";
	public static final String MOD_ID = "psiaddons";
	public static final String VERSION = "1.1.05";
	public static final String DEPENDENCIES = "required-after:psi";
	
	/**
	 * Fully qualified class names held as strings, so the compiler does not check them. Moving or
	 * renaming a proxy class must be mirrored here.
	 */
	public static final String PROXY_COMMON = "net.norvitra.psiaddon.common.proxy.CommonProxy";
	
	public static final String PROXY_CLIENT = "net.norvitra.psiaddon.client.proxy.ClientProxy";
}
