package net.norvitra.psiaddon.common.lib;

public class LibResources {
	/**
	 * This equals LibMisc.MOD_ID plus a colon. For example, PREFIX_MOD + "psimetal_bow" gives
	 * "psiaddons:psimetal_bow".
	 */
	public static final String PREFIX_MOD = "psiaddons" + ":";
	public static final String PREFIX_NAME = "psiaddons";
}
