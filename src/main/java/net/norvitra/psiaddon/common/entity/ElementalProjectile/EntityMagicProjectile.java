/*
 * Defines a projectile that carries a spell colour as synchronised entity data, trails particles
 * tinted with that colour while it flies, and deals magic damage to an entity it strikes. The
 * colour is registered with a default in entityInit, set after construction through setInfo, saved
 * and restored through NBT, and read back on every update to tint the trail.
 */
package net.norvitra.psiaddon.common.entity.ElementalProjectile;

import java.awt.Color;

import net.minecraft.entity.EntityLivingBase;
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
import vazkii.psi.common.Psi;

public class EntityMagicProjectile extends EntityElementalProjectile {

    private static final String TAG_COLORIZER = "colorizer";

    /**
     * Data-manager key for the packed RGB colour; as entity data it is kept in step between the
     * server and watching clients, so onUpdate can tint particles on either side.
     */
    private static final DataParameter<Integer> COLORIZER_DATA = EntityDataManager.createKey(EntityMagicProjectile.class, DataSerializers.VARINT);


    public EntityMagicProjectile(World worldIn) {
        super(worldIn);
    }

    public EntityMagicProjectile(World worldIn, double x, double y, double z, Vec3d direction, double power, EntityLivingBase thrower) {
        super(worldIn, x, y, z, direction, (float) power, 1.125f, thrower);
    }

    /**
     * Returns this so the call can be chained onto the constructor; the value is read as packed
     * RGB in onUpdate.
     */
    public EntityMagicProjectile setInfo(Integer colorizer) {
        dataManager.set(COLORIZER_DATA, colorizer);

        return this;
    }

    @Override
    protected void entityInit() {
        super.entityInit();
        dataManager.register(COLORIZER_DATA, ICADColorizer.DEFAULT_SPELL_COLOR);
    }

    @Override
    public void writeEntityToNBT(NBTTagCompound tagCompound) {
        super.writeEntityToNBT(tagCompound);

        Integer colorizer = dataManager.get(COLORIZER_DATA);

        tagCompound.setInteger(TAG_COLORIZER, colorizer);
    }

    @Override
    public void readEntityFromNBT(NBTTagCompound tagCompound) {
        super.readEntityFromNBT(tagCompound);

        dataManager.set(COLORIZER_DATA, tagCompound.getInteger(TAG_COLORIZER));
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
        Integer colorizer = dataManager.get(COLORIZER_DATA);

        // A stored value of 0, including the 0 that getInteger returns when the NBT has no colour
        // key, falls back to the default spell colour.
        if (colorizer != 0) {
            colorVal = colorizer;
        }

        // Color(int) reads the low 24 bits as RGB and each channel is scaled to 0..1, so 0xFF8000
        // gives r 1.0, g about 0.502, b 0.
        Color color = new Color(colorVal);
        float r = color.getRed() / 255f;
        float g = color.getGreen() / 255f;
        float b = color.getBlue() / 255f;

        // Fifteen particles per update, scattered up to 0.3 blocks each way from the centre and
        // drifting at a tenth of the projectile's velocity.
        for (int i = 0; i < 15; i++) {
            double x = posX + 0.6 * (rand.nextDouble() - 0.5);
            double y = posY + 0.6 * (rand.nextDouble() - 0.5);
            double z = posZ + 0.6 * (rand.nextDouble() - 0.5);

            Psi.proxy.wispFX(this.getEntityWorld(), x, y, z, r, g, b, 0.5F, (float) motionX * 0.1F, (float) motionY * 0.1F, (float) motionZ * 0.1F, 0.25F);
        }
    }

    @Override
    protected void onImpact(RayTraceResult result) {
        super.onImpact(result);

        if (result.entityHit != null) {
            // Damage is twice the power, so a power of 3 deals 6 magic damage.
            result.entityHit.attackEntityFrom(DamageSource.MAGIC, (float) (2 * getPower()));
        }
    }


}
