/*
 * An elemental projectile that keeps its colorizer stack in the synced data manager and saves and
 * loads it under the "colorizer" NBT key. Where field_72995_K is set, each update reads that stack
 * to tint a trail of 50 sparkles. Hits are handled only where field_72995_K is false: the
 * superclass runs first, then any struck entity takes power × 2 damage. setColorizer replaces the
 * default stack registered in func_70088_a.
 */
package net.norvitra.psiaddon.common.entity.projectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class EntityPsionicBullet extends EntityElementalProjectile {

    private static final String TAG_COLORIZER = "colorizer";
    /**
     * Registered against this class, so its id does not depend on which other entity class
     * loads first.
     */
    private static final DataParameter<ItemStack> COLORIZER_DATA = EntityDataManager.func_187226_a(EntityPsionicBullet.class, DataSerializers.field_187196_f);

    public EntityPsionicBullet(World worldIn) {
        super(worldIn);
    }

    public EntityPsionicBullet(World worldIn, double x, double y, double z, Vec3d direction, float power, EntityLivingBase thrower) {
        // Passes 3F as the superclass's extra float argument.
        super(worldIn, x, y, z, direction, power, 3F, thrower);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public EntityPsionicBullet setColorizer(ItemStack colorizer) {
        field_70180_af.func_187227_b(COLORIZER_DATA, colorizer);
        return this;
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // The parameter is registered here with a default before setColorizer or any read touches
        // it. The default is one Blocks.field_150348_b stack.
        field_70180_af.func_187214_a(COLORIZER_DATA, new ItemStack(Blocks.field_150348_b, 1));
    }

    @Override
    public void func_70014_b(NBTTagCompound tagCompound) {
        super.func_70014_b(tagCompound);
        NBTTagCompound colorizerCmp = new NBTTagCompound();
        ItemStack colorizer = field_70180_af.func_187225_a(COLORIZER_DATA);
        // An empty stack leaves the compound empty, but the key is still written.
        if (!colorizer.func_190926_b())
            colorizer.func_77955_b(colorizerCmp);
        tagCompound.func_74782_a(TAG_COLORIZER, colorizerCmp);
    }

    @Override
    public void func_70037_a(NBTTagCompound tagCompound) {
        super.func_70037_a(tagCompound);
        NBTTagCompound colorizerCmp = tagCompound.func_74775_l(TAG_COLORIZER);
        // A missing key gives an empty compound from func_74775_l. The stack built from it
        // replaces whatever was set before.
        ItemStack colorizer = new ItemStack(colorizerCmp);
        field_70180_af.func_187227_b(COLORIZER_DATA, colorizer);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Everything below is particle work, done only where field_72995_K is set.
        if (!field_70170_p.field_72995_K) {
            return;
        }

        int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
        ItemStack colorizer = field_70180_af.func_187225_a(COLORIZER_DATA);

        // A stack that is empty, or whose item is not an ICADColorizer, keeps DEFAULT_SPELL_COLOR.
        if (!colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer) {
            colorVal = Psi.proxy.getColorForColorizer(colorizer);
        }

        // The packed colour is split into 0–255 channels and scaled to 0–1 floats, so 255 becomes
        // 1.0.
        float r = PsiRenderHelper.r(colorVal) / 255F;
        float g = PsiRenderHelper.g(colorVal) / 255F;
        float b = PsiRenderHelper.b(colorVal) / 255F;

        int m;
        int i;
        // Uses the same 10 × 5 layout as the ice spike's trail. Here the m × 0.04 steps are added
        // to the position, so the sparkles run ahead along the motion vector instead of behind it.
        for (m = 0; m < 10; m++) {
            for (i = 0; i < 5; i++) {
                double x = field_70165_t + field_70159_w * m * 0.04;
                double y = field_70163_u + field_70181_x * m * 0.04;
                double z = field_70161_v + field_70179_y * m * 0.04;
                x += 0.1 * (field_70146_Z.nextDouble() - 0.5);
                y += 0.1 * (field_70146_Z.nextDouble() - 0.5);
                z += 0.1 * (field_70146_Z.nextDouble() - 0.5);
                Psi.proxy.sparkleFX(field_70170_p, x, y, z, r, g, b, (float) field_70159_w * 0.1F, (float) field_70181_x * 0.1F, (float) field_70179_y * 0.1F, 0.75F, 6);
            }
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if (field_70170_p.field_72995_K)
            return;

        super.func_70184_a(result);
        // Any entity, living or not, takes getPower() × 2 damage, so power 3 deals 6.
        if (result.field_72308_g != null)
            result.field_72308_g.func_70097_a(DamageSource.field_76376_m, getPower() * 2F);

    }

    @Override
    public float func_70185_h() {
        // Returns a constant 0, as EntityIceSpike does.
        return 0F;
    }

}
