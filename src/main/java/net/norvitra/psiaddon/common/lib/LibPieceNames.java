package net.norvitra.psiaddon.common.lib;

/**
 * Each value is a camelCase key that starts with its kind: trick, selector, operator or constant.
 * All values here are distinct, and new ones should stay so.
 */
public class LibPieceNames {
	
	public static final String TRICK_NEGATE_FALL_DAMAGE = "trickNegateFallDamage";

	public static final String TRICK_GRAVITY_CONTROL = "trickGravityControl";

	/**
	 * The mass forms pair with the single forms, and each has its own cancel key below.
	 */
	public static final String TRICK_MASS_GRAVITY_CONTROL = "trickMassGravityControl";

	public static final String TRICK_CANCEL_GRAVITY_CONTROL = "trickCancelGravityControl";

	public static final String TRICK_MASS_CANCEL_GRAVITY_CONTROL = "trickMassCancelGravityControl";

	public static final String TRICK_FREEZE_ENTITY = "trickFreezeEntity";

	public static final String TRICK_SET_ENTITY_LOOK = "trickSetEntityLook";

	public static final String TRICK_TETHER_ENTITY_TO_POSITION = "trickTetherEntityToPosition";

	public static final String TRICK_CANCEL_TETHER_ENTITY = "trickCancelTetherEntity";

	public static final String TRICK_TETHER_ENTITY_TO_ENTITY = "trickTetherEntityToEntity";

	public static final String TRICK_GRAPPLE_ENTITY_TO_POSITION = "trickGrappleEntityToPosition";

	//Magic Bullets
	public static final String TRICK_MAGIC_BLAST = "trickMagicBlast";

	public static final String TRICK_MAGIC_PROJECTILE = "trickMagicProjectile";

	/**
	 * AOE stays upper-case inside the value, as in "trickMagicAOE". The same holds for every
	 * element's AOE key.
	 */
	public static final String TRICK_MAGIC_AOE = "trickMagicAOE";

	public static final String TRICK_MAGIC_BEAM = "trickMagicBeam";

	public static final String TRICK_LASER = "trickLaser";

	public static final String TRICK_MAGIC_WALL = "trickMagicWall";

	public static final String TRICK_PHANTOM_ARROW = "trickPhantomArrow";

	public static final String TRICK_SUFFOCATE_ENTITY = "trickSuffocateEntity";

	//Air Spells
	public static final String TRICK_AIR_BLAST = "trickAirBlast";

	public static final String TRICK_AIR_PROJECTILE = "trickAirProjectile";

	public static final String TRICK_AIR_AOE = "trickAirAOE";

	public static final String TRICK_AIR_WHIRLWIND = "trickAirWhirlwind";

	public static final String TRICK_AIR_WALL = "trickAirWall";

	//Water Spells
	public static final String TRICK_DROWN_ENTITY = "trickDrownEntity";

	public static final String TRICK_WATER_BLAST = "trickWaterBlast";

	public static final String TRICK_WATER_PROJECTILE = "trickWaterProjectile";

	public static final String TRICK_WATER_AOE = "trickWaterAOE";

	public static final String TRICK_WATER_WALL = "trickWaterWall";

	public static final String TRICK_WATER_SURGE_PATH = "trickWaterSurgePath";

	public static final String TRICK_WATER_SURGE_AREA = "trickWaterSurgeArea";

	//Fire Spells
	public static final String TRICK_FIRE_BLAST = "trickFireBlast";

	public static final String TRICK_FIRE_PROJECTILE = "trickFireProjectile";

	public static final String TRICK_FIRE_AOE = "trickFireAOE";

	public static final String TRICK_FIRE_BLADE = "trickFireBlade";

	public static final String TRICK_FIRE_WALL = "trickFireWall";

	public static final String TRICK_BLAZE_AREA = "trickBlazeArea";

	public static final String TRICK_BLAZE_PATH = "trickBlazePath";

	//Lightning Spells
	public static final String TRICK_LIGHTNING_BLAST = "trickLightningBlast";

	public static final String TRICK_LIGHTNING_BOLT = "trickLightningBolt";

	/**
	 * The constant says BALL but the value is "trickLightningProjectile", which matches the
	 * projectile keys of the other elements.
	 */
	public static final String TRICK_LIGHTNING_BALL = "trickLightningProjectile";

	public static final String TRICK_LIGHTNING_AOE = "trickLightningAOE";

	public static final String TRICK_LIGHTNING_CHAIN = "trickLightningChain";

	public static final String TRICK_LIGHTNING_WALL = "trickLightningWall";

	//Ice Spells
	public static final String TRICK_ICE_BLAST = "trickIceBlast";

	public static final String TRICK_ICE_PROJECTILE = "trickIceProjectile";

	public static final String TRICK_ICE_AOE = "trickIceAOE";

	public static final String TRICK_ICE_WALL = "trickIceWall";

	public static final String TRICK_ICE_SPIKES = "trickIceSpikes";

	public static final String TRICK_FREEZE_PATH = "trickFreezePath";

	public static final String TRICK_FREEZE_AREA = "trickFreezeArea";

	//Earth Spells
	public static final String TRICK_EARTH_BLAST = "trickEarthBlast";

	public static final String TRICK_EARTH_PROJECTILE = "trickEarthProjectile";

	public static final String TRICK_EARTH_AOE = "trickEarthAOE";

	public static final String TRICK_EARTH_LAUNCH = "trickEarthLaunch";

	public static final String TRICK_EARTH_TREMOR = "trickEarthTremor";

	public static final String TRICK_EARTH_WALL = "trickEarthWall";

	//Psion Spells
	public static final String TRICK_MIST_DISPERSION = "trickMistDispersion";

	public static final String TRICK_PLASMA_FORMATION = "trickPlasmaFormation";

	public static final String TRICK_RUPTURE = "trickRupture";

	//Ultimate Spells
	public static final String TRICK_MAGICAL_NUKE = "trickMagicalNuke";

	public static final String TRICK_TELEPORTATION = "trickTeleportation";

	public static final String TRICK_HEAL = "trickHeal";

	public static final String TRICK_REFLECTION = "trickReflection";

	public static final String TRICK_FORTIFICATION_MAGIC = "trickFortificationMagic";

	//Psychic Spells
	public static final String TRICK_DETECT_ENTITIES = "trickDetectEntities";

	public static final String TRICK_BREAK_LOOPCAST = "trickBreakLoopcast";

	public static final String TRICK_FREEZE_BLOCK = "trickFreezeBlock";

	/**
	 * The radius form keeps the single-block key as its prefix, so a prefix match on
	 * "trickFreezeBlock" hits both.
	 */
	public static final String TRICK_FREEZE_BLOCK_RADIUS = "trickFreezeBlockRadius";

	public static final String TRICK_CHANGE_BLOCK_DENSITY = "trickChangeBlockDensity";

	//Selectors
	public static final String SELECTOR_NEARBY_ALL = "selectorNearbyAll";

	//Operators
	public static final String OPERATOR_ENTITY_RAYCAST = "operatorEntityRaycast";

	public static final String OPERATOR_LIST_LENGTH = "operatorListLength";

	public static final String OPERATOR_FURTHEST_FROM_POINT = "operatorFurthestFromPoint";

	//Misc
	public static final String OPERATOR_VECTOR_WRAPPER = "operatorVectorWrapper";

	public static final String OPERATOR_VECTOR_WATER_WRAPPER = "operatorVectorWaterWrapper";

	public static final String OPERATOR_DEFAULT_VECTOR = "operatorDefaultVector";
	/**
	 * The bow charge and entity health operators sit under Misc with the vector wrappers, not
	 * under Operators above.
	 */
	public static final String OPERATOR_GET_BOW_CHARGE = "operatorGetBowCharge";
	public static final String OPERATOR_GET_ENTITY_HEALTH = "operatorGetEntityHealth";

	/**
	 * This is the only key starting with "constant"; the others start with trick, selector or
	 * operator.
	 */
	public static final String CONSTANT_WALL_PARAMETER_WRAPPER = "constantWallParameterWrapper";
}
