/*
 * Runs an area attack centred on earth material. The cast position is used, or the caster's own
 * position when none is given. It is range-checked and snapped to a nearby earth block. That
 * position is sent to players within 64 with the radius and block state, then passed to
 * executeAreaOfEffect. That method affects only entities standing on earth material and plays a
 * sound at the centre. drawParticles scatters block-crack particles over a disc using a block
 * state id.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.earth;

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
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickEarthAOE;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedAreaOfEffect;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickEarthAreaOfEffect extends PieceTrickSpecializedAreaOfEffect {

	public PieceTrickEarthAreaOfEffect(Spell spell) {
		super(spell, LibSpecializations.COST_EARTH, LibSpecializations.ITEM_EARTH);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		Double radiusVal = this.<Double>getParamValue(context, radius);
		Double damageMultiplierVal = this.<Double>getParamValue(context, damageMultiplier);

		Vector3 positionVal = this.<Vector3>getParamValue(context, position);

		// casterFocus records that the centre fell back to the caster and is forwarded to
		// attackEntities.
		boolean casterFocus = false;
		if (positionVal == null) {
			positionVal = Vector3.fromEntity(context.caster);
			casterFocus = true;
		}

		// The range check runs on the position before snapping; the earth block found afterwards
		// is not checked again.
		if (!context.isInRadius(positionVal)) {
			throw new SpellRuntimeException("psi.spellerror.outsideradius");
		} else {

			// A null result means no earth material was found near the position, and the spell
			// aborts with noearth.
			positionVal = UBlock.getClosestBlockOfMaterial(context.caster.func_130014_f_(), positionVal, 2,
					UBlock.earthMaterials);
			if (positionVal == null) {
				throw new SpellRuntimeException("psi.spellerror.noearth");
			}

			IBlockState blockState = context.caster.field_70170_p
					.func_180495_p(new BlockPos(positionVal.x, positionVal.y, positionVal.z));

			UNetwork.sendPacketToPlayers(context.caster.field_70170_p, positionVal, 64,
					new MessageTrickEarthAOE(positionVal.x, positionVal.y, positionVal.z, radiusVal, blockState));

			executeAreaOfEffect(context, positionVal, radiusVal, damageMultiplierVal, casterFocus);
		}
	}

	@Override
	public void executeAreaOfEffect(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier,
			boolean casterFocus) {
		World world = context.caster.func_130014_f_();

		attackEntities(world, context.caster, EntityLivingBase.class, focalPoint, radius,
				casterFocus, (entity) -> {
					// Tests the block one unit below the entity's position, so only entities
					// standing on earth material are affected.
					if (UBlock.isMaterial(world,
							new BlockPos(entity.func_174791_d().func_178786_a(0.0D, 1.0D, 0.0D)),
							UBlock.earthMaterials)) {
						// With a multiplier of 1.5 this passes a damage amount of 6.0 and adds an
						// effect lasting (int) 3.0 = 3 ticks at amplifier (int) 1.5 = 1.
						entity.func_70097_a(DamageSource.field_76377_j, (float) (damageMultiplier * 4.0F));
						((EntityLivingBase) entity).func_70690_d(new PotionEffect(MobEffects.field_76431_k,
								(int) (damageMultiplier * 2.0D), (int) (damageMultiplier)));
					}
				});

		world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z,
				SoundEvents.field_187835_fT, SoundCategory.BLOCKS, 10.0F, 1.2F);
	}

	public static void drawParticles(World world, double radius, Vector3 focalPoint, int stateId) {
		for (int i = 0; i < 400; i++) {
			// x is uniform in [-radius, radius), and z is limited to the chord half-width sqrt(r²
			// - x²), so every point lies inside the disc. For radius 3 and x = 1.8 the half-width
			// is 2.4, so z falls in [-2.4, 2.4).
			double x = radius * 2.0D * (UMath.rand.nextDouble() - 0.5D);
			double z = 2.0D * Math.sqrt(Math.pow(radius, 2.0D) - Math.pow(x, 2.0D))
					* (UMath.rand.nextDouble() - 0.5D);

			world.func_175688_a(EnumParticleTypes.BLOCK_CRACK, focalPoint.x + x, focalPoint.y + 1.0D, focalPoint.z + z,
					0.0D, 0.0D, 0.0D, new int[] { stateId });
		}
	}
}
