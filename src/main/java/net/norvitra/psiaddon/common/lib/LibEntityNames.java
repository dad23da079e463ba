package net.norvitra.psiaddon.common.lib;

/**
 * Values are camelCase, unlike the snake_case item name in LibItemNames. All values here are
 * distinct.
 */
public class LibEntityNames {

	//Employed by Projectile Bullets
	public static final String PLASMA_BALL = "plasmaBall";

	public static final String MAGIC_BALL = "magicBall";

	public static final String AIR_BALL = "airBall";

	public static final String WATER_BALL = "waterBall";

	public static final String FIRE_BALL = "fireBall";

	public static final String LIGHTNING_BALL = "lightningBall";

	public static final String EARTH_PROJECTILE = "earthProjectile";

	public static final String ICE_SPIKE = "iceSpike";

	public static final String PHANTOM_ARROW = "phantomArrow";

	public static final String SPELL_ARROW = "spellArrow";

	/**
	 * The value is "magicNuke", not "magicalNuke", so search for the constant rather than its
	 * string.
	 */
	public static final String MAGICAL_NUKE = "magicNuke";

	//AOE Magic Abilities
	public static final String FIRE_BLADE = "fireBlade";

	public static final String AIR_WHIRLWIND = "airWhirlwind";

	//Utility Walls
	public static final String FIRE_WALL = "fireWall";

	public static final String ICE_WALL = "iceWall";

	public static final String MAGIC_WALL = "magicWall";

	public static final String LIGHTNING_WALL = "lightningWall";

	public static final String AIR_WALL = "airWall";

	public static final String WATER_WALL = "waterWall";

	public static final String EARTH_WALL = "earthWall";

}
