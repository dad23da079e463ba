package net.norvitra.psiaddon.common.spell.trick.common;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.ITeleporter;

/**
 * Puts an entity moved to another dimension at a fixed position in that dimension's world, with
 * its motion cleared.
 */
public class RfToolsTeleporter implements ITeleporter {

	private final WorldServer world;
	private final double x, y, z;

	/**
	 * The coordinates are fixed when the teleporter is built; every entity it places lands on the
	 * same spot.
	 */
	public RfToolsTeleporter(WorldServer world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * The entity's world and yaw come from the caller. Its pitch is kept.
	 */
	@Override
	public void placeEntity(World world, Entity entity, float yaw) {
		// Motion is zeroed before the entity is placed, so it does not carry velocity into the new
		// dimension.
		entity.field_70159_w = 0;
		entity.field_70181_x = 0;
		entity.field_70179_y = 0;
		entity.func_70012_b(x, y, z, yaw, entity.field_70125_A);
	}
}
