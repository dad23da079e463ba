/*
 * Base for thrown projectiles that carry a power value and a caster. Both values live in the
 * entity's synced data and are also written to and read from NBT. Subclasses inherit a zero-size
 * hitbox, a small gravity, and removal on any impact on the server side; a subclass that overrides
 * the impact handler replaces that removal.
 */
package net.norvitra.psiaddon.common.entity;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public abstract class EntityElementalProjectile extends EntityThrowable {

    private static final String TAG_POWER = "power";
    private static final String TAG_CASTER = "caster";

    /**
     * Registered against this class, so every subclass shares these two keys; keys a subclass
     * registers, such as the nuke's color, are added after them.
     */
    private static final DataParameter<Float> POWER_DATA = EntityDataManager.func_187226_a(EntityElementalProjectile.class, DataSerializers.field_187193_c);
    private static final DataParameter<String> CASTER_DATA = EntityDataManager.func_187226_a(EntityElementalProjectile.class, DataSerializers.field_187194_d);

    public EntityElementalProjectile(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.0F, 0.0F);
    }

    /**
     * The heading comes from direction and speed with inaccuracy 1.0. The position set afterwards
     * replaces the one the thrower-based super constructor places it at.
     */
    public EntityElementalProjectile(World worldIn, double x, double y, double z, Vec3d direction, float power, float speed, EntityLivingBase thrower) {
        super(worldIn, thrower);
        this.setPower(power);
        this.func_70186_c(direction.field_72450_a, direction.field_72448_b, direction.field_72449_c, speed, 1.0F);
        this.func_70634_a(x, y, z);
        this.func_70105_a(0.0F, 0.0F);
    }

    @Override
    protected void func_70088_a() {
        // Until set, power is 1.0 and the caster is an empty string.
        this.field_70180_af.func_187214_a(POWER_DATA, 1.0f);
        this.field_70180_af.func_187214_a(CASTER_DATA, "");
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        Float power = this.field_70180_af.func_187225_a(POWER_DATA);
        compound.func_74776_a(TAG_POWER, power);
        compound.func_74778_a(TAG_CASTER, this.field_70180_af.func_187225_a(CASTER_DATA));
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.field_70180_af.func_187227_b(POWER_DATA, compound.func_74760_g(TAG_POWER));
        this.field_70180_af.func_187227_b(CASTER_DATA, compound.func_74779_i(TAG_CASTER));
    }

    /**
     * Only a string taken from the player is stored; getCaster asks the current world to resolve
     * that string on every call instead of holding a reference.
     */
    public void setCaster(EntityPlayer caster) {
        this.field_70180_af.func_187227_b(CASTER_DATA, caster.func_70005_c_());
    }

    public EntityPlayer getCaster() {
        return this.field_70170_p.func_72924_a(this.field_70180_af.func_187225_a(CASTER_DATA));
    }

    public void setPower(float power) {
        this.field_70180_af.func_187227_b(POWER_DATA, power);
    }

    public float getPower() {
        return this.field_70180_af.func_187225_a(POWER_DATA);
    }

    /**
     * A subclass that overrides this, as EntityMagicalNuke does, must remove the entity itself.
     */
    @Override
    protected void func_70184_a(RayTraceResult result) {
        //Destroy projectile server-side when it hits something.
        if (!this.field_70170_p.field_72995_K) {
            this.func_70106_y();
        }
    }

    @Override
    protected float func_70185_h() {
        // This gravity value is small, so the projectile's path stays nearly straight.
        return 0.005F;
    }
}
