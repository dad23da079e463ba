/*
 * A wall entity that stores a colorizer stack in synchronized data and NBT, as the projectile
 * does. On each updateTick it fills its volume with tinted particles and damages nearby entities.
 * The volume is sampled on a half-block grid along height, length and width, turned by yaw and
 * yawPerpendicular. Each sample point emits a particle and hurts any candidate whose slightly
 * grown box contains it. Candidates are fetched once per tick, before the grid loops start.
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

public class EntityMagicWall extends EntityElementalWall {
    private static final String TAG_COLORIZER = "colorizer";
    /**
     * Registered against this class, so its id does not depend on which other entity class
     * loads first.
     */
    private static final DataParameter<ItemStack> COLORIZER_DATA = EntityDataManager.func_187226_a(EntityMagicWall.class, DataSerializers.field_187196_f);

    public EntityMagicWall(World worldIn) {
        super(worldIn);
    }

    /**
     * The colorizer is set here at construction, rather than chained afterwards as on the
     * projectile.
     */
    public EntityMagicWall(World worldIn, double x, double y, double z, float yaw, float height, float width, float length, float maxLife, float power, ItemStack colorizer) {
        super(worldIn, x, y, z, yaw, height, width, length, maxLife, power);
        setColorizer(colorizer);
    }

    @Override
    public void func_70088_a() {
        super.func_70088_a();
        // The default block stack is not an ICADColorizer, so updateTick uses the default spell
        // color until setColorizer supplies one.
        field_70180_af.func_187214_a(COLORIZER_DATA, new ItemStack(Blocks.field_150348_b));
    }

    public void setColorizer(ItemStack colorizer) {
        field_70180_af.func_187227_b(COLORIZER_DATA, colorizer);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        NBTTagCompound colorizerCmp = compound.func_74775_l(TAG_COLORIZER);
        ItemStack colorizer = new ItemStack(colorizerCmp);
        // Always replaces the synced value with whatever compound is stored under the key.
        this.field_70180_af.func_187227_b(COLORIZER_DATA, colorizer);
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        NBTTagCompound colorizerCompound = new NBTTagCompound();
        ItemStack colorizer = field_70180_af.func_187225_a(COLORIZER_DATA);
        // The key is always written, with an empty compound when the stack is empty.
        if(!colorizer.func_190926_b()) {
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
        // Any item that does not implement ICADColorizer keeps DEFAULT_SPELL_COLOR.
        if(!colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer)
            colorVal = Psi.proxy.getColorForColorizer(colorizer);
        float r = PsiRenderHelper.r(colorVal) / 255F;
        float g = PsiRenderHelper.g(colorVal) / 255F;
        float b = PsiRenderHelper.b(colorVal) / 255F;

        // Candidates are gathered once per tick from a box of ±(width + length) horizontally and
        // ±height vertically, which holds every wall point.
        List<Entity> entityList = field_70170_p.func_72839_b(this,
                new AxisAlignedBB(field_70165_t - width - length, field_70163_u - height, field_70161_v - width - length, field_70165_t + width + length, field_70163_u + height, field_70161_v + width + length));
        // One Vector3 is reused for every grid point. The filter lambda reads its current
        // coordinates, which works because each stream finishes before the next point overwrites
        // them.
        Vector3 pos = new Vector3(0, 0, 0);
        // Spawn particles over the wall's volume and damage entities touching each point
        for (double y = -height / 2F; y <= height / 2F; y += 0.5)
        {
            // The grid starts at the negative edge and steps by 0.5. With length 3 it visits -1.5
            // through 1.5, seven points. With length 2.2 it runs from -1.1 to 0.9, so the positive
            // edge is reached only when the half-extent is a multiple of 0.5 from the start.
            for (double l = -length / 2F; l <= length / 2F; l += 0.5)
            {
                for (double w = -width / 2F; w <= width / 2F; w += 0.5)
                {
                    // Each point sits l along the direction given by yaw and w along
                    // yawPerpendicular, with the same two MathHelper functions used for x and for
                    // z.
                    pos.x = field_70165_t + l * MathHelper.func_76134_b(yaw) + w * MathHelper.func_76134_b(yawPerpendicular);
                    pos.y = field_70163_u + y;
                    pos.z = field_70161_v + l * MathHelper.func_76126_a(yaw) + w * MathHelper.func_76126_a(yawPerpendicular);
                    PsiAddons.proxy.wispFX(field_70170_p, pos.x, pos.y, pos.z, r, g, b, 1.0F, 0.0F, 0.0F, 0.0F, 0.5F);
                    // func_70097_a is called once for every grid point an entity's box, grown by
                    // 0.25, contains, so one entity can be hit several times per tick. Each hit is
                    // 1.5 times the power; for example, power 2 gives 3 per point.
                    entityList.stream()
                            .filter(entity -> entity.func_174813_aQ().func_186662_g(0.25).func_72318_a(pos.toVec3D()))
                            .forEach(entity -> entity.func_70097_a(DamageSource.field_76376_m, 1.5F * getPower()));
                }
            }
        }
    }
}
