/*
 * Casts an earth area attack. It resolves a focal point, using the caster when no position is
 * given, and rejects it if it is outside the spell radius. It then snaps the point to a nearby
 * earth-material block, broadcasts a MessageTrickEarthAOE with the radius and that block's state,
 * and runs executeAreaOfEffect there. executeAreaOfEffect hands attackEntities a callback that
 * hurts entities standing on earth, then plays one sound at the focal point. drawParticles is a
 * static helper that scatters block-crack particles over a disc around a focal point.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.earth;

import java.util.Random;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickEarthAOE;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAreaOfEffect;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickEarthAreaOfEffect extends PieceTrickElementalAreaOfEffect {

	public PieceTrickEarthAreaOfEffect(Spell spell) {
		super(spell, LibElements.COST_EARTH, LibElements.ITEM_EARTH);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {

		Double radiusVal = this.getParamValue(context, radius);
		Double damageMultiplierVal = this.getParamValue(context, damageMultiplier);
		Vector3 positionVal = this.getParamValue(context, position);
		boolean casterFocus = false;

		// With no position parameter the caster's own position is used, and casterFocus records
		// that for attackEntities.
		if (positionVal == null) {
			positionVal = Vector3.fromEntity(context.caster);
			casterFocus = true;
		}
		
		// The radius check runs on the requested point, before snapping, so the earth block found
		// may lie slightly away from it.
		if(!context.isInRadius(positionVal)) {
			throw new SpellRuntimeException(SpellRuntimeException.OUTSIDE_RADIUS);
		}

		// Search for the closest earth-material block, with 2 as the search argument; a null
		// result means none was found and the cast fails.
		positionVal = UBlock.getClosestBlockOfMaterial(context.caster.func_130014_f_(), positionVal, 2,
				UBlock.earthMaterials);

		if (positionVal == null) {
			throw new SpellRuntimeException("psi.spellerror.noearth");
		}

		// The block state is read at the snapped point so the message can carry it along with the
		// position and radius.
		IBlockState blockState = context.caster.field_70170_p.func_180495_p(new BlockPos(positionVal.x, positionVal.y, positionVal.z));
		UNetwork.sendPacketToPlayers(context.caster.field_70170_p, positionVal, 64,
				new MessageTrickEarthAOE(positionVal.x, positionVal.y, positionVal.z, radiusVal, blockState));
		executeAreaOfEffect(context, positionVal, radiusVal, damageMultiplierVal, casterFocus);

	}

	@Override
	public void executeAreaOfEffect(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier,
			boolean casterFocus) {
		
		World world = context.caster.func_130014_f_();
		
		// The callback hurts an entity only when the block at its position offset by (0,1,0) is
		// earth material; every other entity is left alone.
		this.attackEntities(world, context.caster, EntityLivingBase.class, focalPoint, radius, casterFocus, (entity) -> {
			if (UBlock.isMaterial(world,
					new BlockPos(entity.func_174791_d().func_178786_a(0, 1, 0)),
					UBlock.earthMaterials)) {
				// Damage is four times the multiplier, and the effect lasts (int)(multiplier*2)
				// ticks at amplifier (int)multiplier; a multiplier of 2.5 gives damage 10, 5 ticks
				// and amplifier 2.
				entity.func_70097_a(DamageSource.field_76377_j, (float) (damageMultiplier * 4));
				((EntityLivingBase) entity).func_70690_d(
						new PotionEffect(MobEffects.field_76431_k, (int) (damageMultiplier * 2), (int) damageMultiplier));
			}
		});

		world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundEvents.field_187835_fT,
				SoundCategory.BLOCKS, 10F, 1.2F);

	}
	
	public static void drawParticles(World world, double radius, Vector3 focalPoint, int stateId) {
		
		// Seeded from the current time, so each call gives a different scatter.
		Random rand = new Random(System.currentTimeMillis());
		
		for (int i = 0; i < 400; i++) {
			// x is uniform in [-radius, radius), and z is then bounded by sqrt(radius² − x²),
			// keeping every point inside a disc; radius 3 with x = 1.8 bounds z to ±2.4.
			double x = 2 * radius * (rand.nextDouble() - 0.5);
			double z = 2 * Math.sqrt(Math.pow(radius, 2) - Math.pow(x, 2)) * (rand.nextDouble() - 0.5);
			// Each of the 400 particles is placed one block above the focal point with zero speed,
			// and stateId is passed as the particle argument.
			world.func_175688_a(EnumParticleTypes.BLOCK_CRACK, focalPoint.x + x, focalPoint.y + 1,
					focalPoint.z + z, 0, 0, 0, stateId);
		}
	}

}
