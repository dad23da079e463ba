/*
 * Grows a wall of placed water one horizontal layer at a time, from the bottom face upward, with
 * each layer's square footprint wider than the last. Layers are paced by wall-clock time rather
 * than ticks. Each block set in an air position is recorded so destroyWall can take it away later.
 * The prevent-update list is filled while building and handed back when the wall is destroyed.
 */
package net.norvitra.psiaddon.common.entity.wall;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalWall;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerPreventWaterUpdate;
import net.norvitra.psiaddon.common.spell.trick.specialized.water.UWater;
import net.norvitra.psiaddon.common.util.UBlock;

import vazkii.psi.api.internal.Vector3;

public class EntityWaterWall extends EntityElementalWall {
	/**
	 * Milliseconds that must pass between two layers; a call within this window returns at once.
	 */
	public static final long TIME_PER_BLOCK = 50;

	public EntityWaterWall(World worldIn) {
		super(worldIn);
	}

	public EntityWaterWall(World worldIn, double x, double y, double z, float yaw, float height, float width, float length, float maxLife) {
		super(worldIn, x, y, z, yaw, height, width, length, maxLife, 0);
	}

	private List<BlockPos> toRemoveList = new ArrayList<>();
	private List<BlockPos> preventUpdateList = new ArrayList<>();
	private boolean wallBuilt = false;
	private long lastInterval = System.currentTimeMillis();
	/**
	 * Field initializers run after the superclass constructor, so getHeight() here reads the value
	 * that constructor set.
	 */
	private double currentHeight = -getHeight() / 2;
	private double currentWidth = 0;
	private double currentLength = 0;

	private int counter = 0;

	@Override
	public void updateTick() {
		float yaw = getYaw();
		float yawPerpendicular = getYawPerpendicular();
		float height = getHeight();
		float width = getWidth();
		float length = getLength();

		// Once wallBuilt is true, updateTick does nothing more until destroyWall.
		if (!wallBuilt) {
			if (lastInterval + TIME_PER_BLOCK >= System.currentTimeMillis())
				return;
			lastInterval = System.currentTimeMillis();
			// With height 4 and width and length 6, layers go in at offsets -2 (empty footprint),
			// -1 (2 by 2), 0 (4 by 4) and 1 (6 by 6); the next call finds all three limits reached
			// and marks the wall built.
			if (currentHeight >= height / 2 && currentWidth >= width / 2 && currentLength >= length / 2) {
				wallBuilt = true;
				return;
			}

			if (currentLength > length) currentLength = length;
			if (currentWidth > width) currentWidth = width;
			if (currentHeight > height / 2) currentHeight = height / 2;

			Vector3 pos = new Vector3(0, 0, 0);
			// The footprint is currentLength by currentWidth cells at one-block spacing, centred
			// on the entity and turned by yaw; a size of 0 places nothing.
			for (double l = -currentLength / 2; l < currentLength / 2; l += 1)
				for (double w = -currentWidth / 2; w < currentWidth / 2; w += 1) {
					pos.x = field_70165_t + l * MathHelper.func_76134_b(yaw) + w * MathHelper.func_76134_b(yawPerpendicular);
					pos.y = field_70163_u + currentHeight;
					pos.z = field_70161_v + l * MathHelper.func_76126_a(yaw) + w * MathHelper.func_76126_a(yawPerpendicular);

					BlockPos blockPos = pos.toBlockPos();

					// Only air positions are filled and recorded, so destroyWall removes only
					// blocks this wall placed and leaves water that was already there.
					if (UBlock.isMaterial(field_70170_p, blockPos, Material.field_151579_a)) {
						UWater.addPreventUpdateBlocks(field_70170_p, blockPos, preventUpdateList);
						field_70170_p.func_175656_a(blockPos, Blocks.field_150358_i.func_176223_P());
						toRemoveList.add(blockPos);
					}
					if (field_70170_p.field_72995_K) {
						for (int i = 0; i < 10; i++) {
							field_70170_p.func_175688_a(EnumParticleTypes.WATER_SPLASH, pos.x + field_70146_Z.nextDouble() - 0.5, pos.y + field_70146_Z.nextDouble() - 0.5, pos.z + field_70146_Z.nextDouble() - 0.5, 0, 0, 0);
						}
					}
				}
			field_70170_p.func_184134_a(field_70165_t, field_70163_u + currentHeight, field_70161_v, SoundEvents.field_187917_gq, SoundCategory.BLOCKS, 0.5f, 1.0f, true);
			// Each layer rises one block and widens by two along both axes.
			currentHeight += 1;
			currentWidth += 2;
			currentLength += 2;
		}
	}

	@Override
	public void destroyWall() {
		for (BlockPos blockPos : toRemoveList) {
			// Only positions that still hold one of the two checked blocks go back to air;
			// anything placed there since is left alone.
			if (field_70170_p.func_180495_p(blockPos).func_177230_c() == Blocks.field_150358_i
					|| field_70170_p.func_180495_p(blockPos).func_177230_c() == Blocks.field_150355_j) {
				field_70170_p.func_175656_a(blockPos, Blocks.field_150350_a.func_176223_P());
			}
			if (field_70170_p.field_72995_K) {
				for (int i = 0; i < 10; i++) {
					field_70170_p.func_175688_a(EnumParticleTypes.WATER_SPLASH, blockPos.func_177958_n() + field_70146_Z.nextDouble() - 0.5, blockPos.func_177956_o() + field_70146_Z.nextDouble() - 0.5, blockPos.func_177952_p() + field_70146_Z.nextDouble() - 0.5, 0, 0, 0);
				}
			}
		}
		// The list gathered while building is released before the superclass teardown runs last.
		EventHandlerPreventWaterUpdate.removeAllBlocks(field_70170_p, preventUpdateList);
		super.destroyWall();

	}


}
