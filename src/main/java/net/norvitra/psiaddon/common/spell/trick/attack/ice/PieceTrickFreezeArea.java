package net.norvitra.psiaddon.common.spell.trick.attack.ice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAreaBlock;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickIceBlast;
import net.norvitra.psiaddon.common.util.UEntity;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.common.Psi;

/**
 * Area freeze trick that damages and slows entities on the ground, covers the plotted area with
 * snow or ice, then removes those blocks after a delay.
 */
public class PieceTrickFreezeArea extends PieceTrickElementalAreaBlock {

	public PieceTrickFreezeArea(Spell spell) {
		super(spell, LibElements.COST_ICE, LibElements.ITEM_ICE);
	}

	@Override
	public void executeAreaBlock(
			SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier, boolean casterFocus)
			throws SpellRuntimeException {
		World world = context.caster.field_70170_p;
		List<Entity> entities = UEntity.getAffectedEntitiesOnGround(world, focalPoint, radius, casterFocus ? context.caster : null);
		List<Entity> attackedEntities = new ArrayList<Entity>();

		// Each plotted position is visited once per direction vector, stepping every INTERVAL
		// milliseconds, so a larger radius means more positions and a longer total plot time.
		List<Vector3> directionVectors = getDirectionVectors(radius);
		HashMap<BlockPos, Long> placedBlocks = new HashMap<>();
		// Taken before plotting starts so removal timing is measured from the cast, not from when
		// each block is placed.
		long currentTime = System.currentTimeMillis();
		plotArea(world, focalPoint, directionVectors, radius, PieceTrickFreezePath.INTERVAL,
				blockPos -> {
					// The attackedEntities list lets each entity be hit only once even when
					// several plotted positions reach it.
					damageEntities(entities, attackedEntities, blockPos, 1.0,
							entity -> {
								if (entity instanceof EntityLivingBase) {
									// Do some damage and activate status effects
									entity.func_70097_a(DamageSource.field_76377_j, (float) (1.0 * damageMultiplier));
									((EntityLivingBase) entity).func_70690_d(new PotionEffect(MobEffects.field_76421_d, (int) (damageMultiplier * 2 * 20), (int) damageMultiplier));
									// Freeze the living entity
									TrickIceBlast.addFreezeEffects((EntityLivingBase) entity, (long) (damageMultiplier * 2 * 1000));
								}
								// Extinguishes every entity touched, living or not.
								entity.func_70066_B();
							});
					// Don't freeze the block the player is on and replace with snow if not there already
					if (!casterFocus || !((context.caster).func_180425_c().equals(blockPos)))
						PieceTrickFreezePath.freezeBlock(world, blockPos, placedBlocks);

					// Each offset is within half a block of the position, so particles land around
					// the block rather than on its corner.
					double particleX = blockPos.func_177958_n() + rand.nextDouble() - 0.5D;
					double particleY = blockPos.func_177956_o() + 0.5D + rand.nextDouble() - 0.5D;
					double particleZ = blockPos.func_177952_p() + rand.nextDouble() - 0.5D;
					Psi.proxy.wispFX(world, particleX, particleY, particleZ, TrickIceBlast.r, TrickIceBlast.g, TrickIceBlast.b, 1, 0.05F);
				}, true, true, PieceTrickFreezePath.PASS_THROUGH_MATERIALS);

		// Sounds are only played on the server so they are heard once instead of once per side.
		if (!world.field_72995_K) {
			// Volume grows with the square root of the radius, so four times the radius gives twice
			// the volume.
			world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.ice, SoundCategory.BLOCKS, 3.0F * MathHelper.func_76133_a(radius), 0.5F);
			world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.wind, SoundCategory.BLOCKS, 3.0F * MathHelper.func_76133_a(radius), 0.75F);
		}
		
		// Remove blocks
		removeBlocks(world, placedBlocks, currentTime, radius,
				PieceTrickFreezePath.BLOCK_EXIST_TIME, PieceTrickFreezePath.INTERVAL,
				Material.field_151597_y, Material.field_151596_z);
	}

}
