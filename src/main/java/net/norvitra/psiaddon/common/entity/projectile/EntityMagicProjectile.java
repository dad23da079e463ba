/*
 * A projectile that keeps a colorizer item stack in synchronized entity data and saves and
 * restores it under the colorizer NBT key. It uses the colorizer only on the client, to tint a
 * trail of particles. Impacts are handled only on the server: after the superclass handling, any
 * struck entity takes damage of twice the projectile's power. The colorizer holds a plain block
 * stack until setColorizer is called, and setColorizer returns this so it can be chained after
 * construction.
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

public class EntityMagicProjectile extends EntityElementalProjectile {
    private static final String TAG_COLORIZER = "colorizer";
    /**
     * Registered against this class, so its id does not depend on which other entity class
     * loads first.
     */
    private static final DataParameter<ItemStack> COLORIZER_DATA = EntityDataManager.func_187226_a(EntityMagicProjectile.class, DataSerializers.field_187196_f);
    public EntityMagicProjectile(World worldIn){
        super(worldIn);
    }
    public EntityMagicProjectile(World worldIn, double x, double y, double z, Vec3d direction, float power, EntityLivingBase thrower) {
        // Passes the fixed value 1.125f to the superclass next to the caller's power.
        super(worldIn, x, y, z, direction, power, 1.125f, thrower);
    }


    public EntityMagicProjectile setColorizer(ItemStack colorizer) {
        field_70180_af.func_187227_b(COLORIZER_DATA, colorizer);
        return this;
    }

    @Override
    protected void func_70088_a(){
        super.func_70088_a();
        // The default is a non-colorizer block stack, so the tick below falls back to the default
        // spell color until a real colorizer is set.
        field_70180_af.func_187214_a(COLORIZER_DATA, new ItemStack(Blocks.field_150348_b));

    }

    @Override
    public void func_70014_b(NBTTagCompound tagCompound) {
        super.func_70014_b(tagCompound);
        NBTTagCompound colorizerCmp = new NBTTagCompound();
        ItemStack colorizer = field_70180_af.func_187225_a(COLORIZER_DATA);
        // The key is always written, with an empty compound when the stack is empty.
        if(!colorizer.func_190926_b()) {
            colorizer.func_77955_b(colorizerCmp);
        }
        tagCompound.func_74782_a(TAG_COLORIZER, colorizerCmp);
    }

    @Override
    public void func_70037_a(NBTTagCompound tagCompound){
        super.func_70037_a(tagCompound);

        NBTTagCompound colorizerCmp = tagCompound.func_74775_l(TAG_COLORIZER);
        ItemStack colorizer = new ItemStack(colorizerCmp);
        // This always overwrites the synced value, replacing the constructor's default with
        // whatever was read.
        this.field_70180_af.func_187227_b(COLORIZER_DATA, colorizer);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Particles are only visual, so the server returns after the superclass tick.
        if(!field_70170_p.field_72995_K)
            return;
        int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
        ItemStack colorizer = field_70180_af.func_187225_a(COLORIZER_DATA);
        // Only an item implementing ICADColorizer changes the color. Any other item, including the
        // default block stack, keeps DEFAULT_SPELL_COLOR.
        if(!colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer)
            colorVal = Psi.proxy.getColorForColorizer(colorizer);
        // Each channel is scaled from 0..255 to 0..1; for example, 255 gives 1.0 and 51 gives 0.2.
        float r = PsiRenderHelper.r(colorVal) / 255F;
        float g = PsiRenderHelper.g(colorVal) / 255F;
        float b = PsiRenderHelper.b(colorVal) / 255F;

        // Spawns fifteen particles per tick. Each is offset by up to ±0.3 on every axis (0.6 times
        // a value in -0.5..0.5), and its motion is a tenth of the projectile's field_70159_w,
        // field_70181_x and field_70179_y.
        for(int i = 0; i < 15; i++){
            double x = field_70165_t + 0.6 * (field_70146_Z.nextDouble() - 0.5);
            double y = field_70163_u + 0.6 * (field_70146_Z.nextDouble() - 0.5);
            double z = field_70161_v + 0.6 * (field_70146_Z.nextDouble() - 0.5);
            Psi.proxy.wispFX(field_70170_p, x, y, z, r, g, b, 0.5F, (float)field_70159_w * 0.1F, (float)field_70181_x * 0.1F, (float)field_70179_y * 0.1F, 0.25F);
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result){
        // Returning before the super call means the client skips the superclass hit handling too,
        // so all impact effects run on the server only.
        if(field_70170_p.field_72995_K)
            return;
        super.func_70184_a(result);
        if(result.field_72308_g != null){
            // Damage is twice the power; for example, power 3 deals 6.
            result.field_72308_g.func_70097_a(DamageSource.field_76376_m, 2 * getPower());
        }
    }
}
