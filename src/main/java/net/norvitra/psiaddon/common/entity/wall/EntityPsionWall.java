/*
 * Runs a damaging wall tinted by a colorizer item. Each updateTick walks a half-block grid through
 * the wall's rotated box, spawns a sparkle at each point on the client, and hurts any nearby
 * entity whose slightly grown box holds that point. The colorizer is kept in a synced data
 * parameter and saved as a nested compound under the colorizer key.
 */
package net.norvitra.psiaddon.common.entity.wall;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.common.entity.EntityElementalWall;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class EntityPsionWall extends EntityElementalWall {

	private static final String TAG_COLORIZER = "colorizer";
	private static final DataParameter<ItemStack> COLORIZER_DATA = EntityDataManager.func_187226_a(EntityPsionWall.class, DataSerializers.field_187196_f);

	public EntityPsionWall(World worldIn) {
		super(worldIn);
	}

	public EntityPsionWall(World worldIn, double x, double y, double z, float yaw, float height, float width, float length, float maxLife, float power, ItemStack colorizer) {
		super(worldIn, x, y, z, yaw, height, width, length, maxLife, power);
		setColorizer(colorizer);
	}

	@Override
	public void func_70088_a() {
		super.func_70088_a();
		// The parameter starts as a block stack; updateTick uses the default spell color for any
		// stack that is empty or not an ICADColorizer.
		field_70180_af.func_187214_a(COLORIZER_DATA, new ItemStack(Blocks.field_150348_b));

	}

	public void setColorizer(ItemStack colorizer) {
		field_70180_af.func_187227_b(COLORIZER_DATA, colorizer);
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound) {
		super.func_70037_a(compound);
		NBTTagCompound colorizerCmp = compound.func_74775_l(TAG_COLORIZER);
		// The stack is rebuilt from whatever compound is under the key; the save method always
		// writes one, even for an empty stack.
		ItemStack colorizer = new ItemStack(colorizerCmp);
		field_70180_af.func_187227_b(COLORIZER_DATA, colorizer);
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
		super.func_70014_b(compound);
		NBTTagCompound colorizerCompound = new NBTTagCompound();
		ItemStack colorizer = field_70180_af.func_187225_a(COLORIZER_DATA);
		if (!colorizer.func_190926_b()) {
			colorizer.func_77955_b(colorizerCompound);
		}
		compound.func_74782_a(TAG_COLORIZER, colorizerCompound);
	}

	@Override
	public void updateTick() {
		float yaw = getYaw();
		float yawPerpendicular = getYawPerpendicular();
		float height = getHeight();
		float width = getWidth();
		float length = getLength();

		int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
		ItemStack colorizer = field_70180_af.func_187225_a(COLORIZER_DATA);
		if (!colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer)
			colorVal = Psi.proxy.getColorForColorizer(colorizer);

		// Channels are scaled from 0..255 to 0..1 for sparkleFX, so 255 gives 1.0 and 51 gives
		// 0.2.
		float r = PsiRenderHelper.r(colorVal)/255.0F;
		float g = PsiRenderHelper.g(colorVal)/255.0F;
		float b = PsiRenderHelper.b(colorVal)/255.0F;

		// Entities are gathered once per tick from a box of half-size width+length across and
		// height vertically; grid points reach at most length/2+width/2 across, e.g. 3 for width 2
		// and length 4, inside a box half-size of 6.
		List<Entity> entityList = field_70170_p.func_72839_b(this, new AxisAlignedBB(field_70165_t - width - length, field_70163_u - height, field_70161_v - width - length, field_70165_t + width + length, field_70163_u + height, field_70161_v + width + length));
		Vector3 pos = new Vector3(0, 0, 0);
		// Bounds are inclusive, so height 2 gives y at -1, -0.5, 0, 0.5 and 1; the offsets along
		// yaw and its perpendicular turn the grid with the wall.
		for (double y = -height / 2; y <= height / 2; y += 0.5)
			for (double l = -length / 2; l <= length / 2; l += 0.5)
				for (double w = -width / 2; w <= width / 2; w += 0.5) {
					pos.x = field_70165_t + l * MathHelper.func_76134_b(yaw) + w * MathHelper.func_76134_b(yawPerpendicular);
					pos.y = field_70163_u + y;
					pos.z = field_70161_v + l * MathHelper.func_76126_a(yaw) + w * MathHelper.func_76126_a(yawPerpendicular);
					if (field_70170_p.field_72995_K)
						PsiAddons.proxy.sparkleFX(field_70170_p, pos.x, pos.y, pos.z, r, g, b, 2.0F, 0.0F, 0.0F, 0.0F, 5);

					// The stream finishes inside the loop, so the filter reads the current values
					// of the reused pos; an entity covering several points is hit once per point,
					// for 1.5 times the power each time.
					entityList.stream()
							.filter(entity -> entity.func_174813_aQ().func_186662_g(0.25).func_72318_a(pos.toVec3D()))
							.forEach(entity -> entity.func_70097_a(DamageSource.field_76376_m, 1.5f * getPower()));

				}

	}
}
