package net.norvitra.psiaddon.common.lib;

/**
 * Item names use snake_case, unlike the camelCase entity and piece names.
 */
public final class LibItemNames {
	//New Material
	public static final String PSIMETAL_BOW = "psimetal_bow";
}
