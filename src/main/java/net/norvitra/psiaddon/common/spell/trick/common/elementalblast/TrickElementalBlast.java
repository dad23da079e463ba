/*
 * Casts a cone of rays from an origin and hands each living entity a ray reaches to a subclass's
 * damageEntity. doBlast clamps the size and collects candidate entities from a padded bounding
 * box. It then builds the ray fan with getDirectionVectors and marches each ray in 0.25 steps with
 * random jitter. A ray stops at a block for which func_185913_b is true, or at the first step that
 * hits any entity. Hit entities are dropped from the candidate list, so each is handled at most
 * once per blast. standardDamageMultiplier is the shared linear falloff the subclasses apply.
 */
package net.norvitra.psiaddon.common.spell.trick.common.elementalblast;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedBlast;
import net.norvitra.psiaddon.common.util.UMath;

import vazkii.psi.api.internal.Vector3;

public abstract class TrickElementalBlast {
	public void doBlast(World world, EntityPlayer caster, double damageMultiplier, double length, double diameter, Vector3 baseDirection, Vector3 origin) {

		// The diameter is held in [1, 10], so 0.4 becomes 1 and 12 becomes 10. The radius is half
		// of that.
		diameter = Math.min(Math.max(diameter, 1.0), 10.0);
		double radius = diameter / 2.0;

		// The length is held between 1 and PieceTrickSpecializedBlast.MAX_DISTANCE.
		length = Math.min(Math.max(length, 1.0), PieceTrickSpecializedBlast.MAX_DISTANCE);

		Vector3 diff = baseDirection.copy().multiply(length);

		// The box spans the origin and the far end, padded by the radius on each side, whichever
		// way the direction points.
		double xMin = Math.min(origin.x, origin.x + diff.x) - diameter / 2.0;
		double xMax = Math.max(origin.x, origin.x + diff.x) + diameter / 2.0;
		double yMin = Math.min(origin.y, origin.y + diff.y) - diameter / 2.0;
		double yMax = Math.max(origin.y, origin.y + diff.y) + diameter / 2.0;
		double zMin = Math.min(origin.z, origin.z + diff.z) - diameter / 2.0;
		double zMax = Math.max(origin.z, origin.z + diff.z) + diameter / 2.0;

		List<EntityLivingBase> entities = world.func_72872_a(EntityLivingBase.class, new AxisAlignedBB(xMin, yMin, zMin, xMax, yMax, zMax));

		// The caster is taken out before any ray runs, so the blast never reaches its own caster.
		entities.remove(caster);

		// Find a set of rays centered on the direction vector, creating a raycast pattern
		List<Vector3> directionList = this.getDirectionVectors(baseDirection.copy(), radius, length);

		for(Vector3 direction : directionList) {
			// With length 5 each ray samples l = 0, 0.25, …, 5, which gives 21 points.
			for(double l = 0; l <= length; l += 0.25) {
				Vector3 vec = origin.copy().add(direction.copy().multiply(l));

				// The jitter is up to ±l/20 on each axis, so it grows with distance. At l = 4 it
				// is at most ±0.2.
				vec.add((UMath.rand.nextDouble() - 0.5) * l / 10.0, (UMath.rand.nextDouble() - 0.5) * l / 10.0, (UMath.rand.nextDouble() - 0.5) * l / 10.0);

				// Only particle spawning depends on this flag. Block checks and damageEntity calls
				// run either way, which is why subclasses test the flag themselves.
				if(world.field_72995_K) spawnParticle(world, vec.x, vec.y, vec.z, direction);

				BlockPos blockPos = new BlockPos(vec.x, vec.y, vec.z);

				// This break ends the current ray only, and the remaining rays still march.
				if(world.func_180495_p(blockPos).func_185913_b()) break;

				List<EntityLivingBase> damagedEntities = new ArrayList<>();

				for(EntityLivingBase entity : entities) {
					// The hitbox is grown by 0.25 to match the step size. The distance passed on
					// is the straight line from entity to origin, not the distance along the ray.
					if(entity.func_174813_aQ().func_186662_g(0.25).func_72318_a(vec.toVec3D())) {
						damageEntity(entity, damageMultiplier, direction, entity.func_70011_f(origin.x, origin.y, origin.z));
						damagedEntities.add(entity);
					}
				}

				entities.removeAll(damagedEntities);

				// The ray stops at the first step that hits anything, so one ray never passes
				// through one entity to reach another.
				if(!damagedEntities.isEmpty()) break;
			}
		}
	}

	/**
	 * Returns dir itself first, then rings of rays aimed at circles around the far end. Ring i has
	 * radius i and sits at dir × length. Angles step by π × 0.5/radius over two full half-turns.
	 * For radius 2 there are rings i = 0 and 1 with 8 angles each, which makes 17 vectors in all.
	 * Ring 0 repeats the central direction 8 times.
	 */
	protected List<Vector3> getDirectionVectors(Vector3 dir, double radius, double length) {
		List<Vector3> directionList = new ArrayList<>();
		directionList.add(dir);

		Vector3 perpendicular = dir.copy().perpendicular().normalize();
		Vector3 rotated = perpendicular.copy().rotate(Math.PI / 2, dir);
		Vector3 newPosition = dir.copy().multiply(length);

		for(int i = 0; i < Math.ceil(radius); i++) {
			for(double j = 0; j < 2.0; j += 0.5 / radius) {
				double angle = j * Math.PI;
				Vector3 rayLoc = newPosition.copy().add(perpendicular.copy().multiply(i * MathHelper.func_76134_b((float) angle)).add(rotated.copy().multiply(i * MathHelper.func_76126_a((float) angle))));
				directionList.add(rayLoc.normalize());
			}
		}

		return directionList;
	}

	/**
	 * The result is 1 at distance 3 and falls linearly to 0 at MAX_DISTANCE + 3, clamped there.
	 * Below 3 it exceeds 1, so distance 0 gives (MAX_DISTANCE + 3)/MAX_DISTANCE.
	 */
	double standardDamageMultiplier(double distance) {
		return Math.max((PieceTrickSpecializedBlast.MAX_DISTANCE - (distance - 3.0)) / PieceTrickSpecializedBlast.MAX_DISTANCE, 0.0);
	}

	public abstract void damageEntity(EntityLivingBase entity, double damageMultiplier, Vector3 direction, double distance);

	public abstract void spawnParticle(World world, double x, double y, double z, Vector3 direction);
}
