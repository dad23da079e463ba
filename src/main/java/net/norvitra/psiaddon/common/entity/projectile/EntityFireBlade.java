/*
 * Flying arc of flame that moves without gravity, lasts five seconds of wall-clock time and dies
 * on hitting a block. Its length, yaw and roll are kept in three synced data fields with defaults
 * 5, 0 and 0, saved to NBT under "length", "yaw" and "rotation". setInfo returns the entity so the
 * call can be chained after construction. On each update the blade rebuilds its sideways axis from
 * yaw and rotation when needed, draws flame along a curved line across that axis, and damages and
 * ignites living entities inside a box spanning the blade.
 */
package net.norvitra.psiaddon.common.entity.projectile;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;

import vazkii.psi.api.internal.Vector3;

public class EntityFireBlade extends EntityElementalProjectile {
    private static final String TAG_LENGTH = "length";
    private static final String TAG_YAW = "yaw";
    private static final String TAG_ROTATION = "rotation";
    private static final DataParameter<Float> LENGTH_DATA = EntityDataManager.func_187226_a(EntityFireBlade.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> YAW_DATA = EntityDataManager.func_187226_a(EntityFireBlade.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> ROTATION_DATA = EntityDataManager.func_187226_a(EntityFireBlade.class, DataSerializers.field_187193_c);

    /**
     * Milliseconds compared against System.currentTimeMillis; timeCreated is not saved to NBT, so
     * a reloaded blade starts a fresh five seconds.
     */
    private static final long LIFE = 5000L;
    private long timeCreated;
    /**
     * Null until setVectors runs; first forces that call on the first update, before the hitbox
     * code reads perpendicular.
     */
    private Vector3 perpendicular = null;
    private boolean first = true;

    public EntityFireBlade(World worldIn) {
        super(worldIn);
        timeCreated = System.currentTimeMillis();
    }

    public EntityFireBlade(World worldIn, double x, double y, double z, Vec3d direction, float power, EntityLivingBase thrower) {
        super(worldIn, x, y, z, direction, power, 1, thrower);
        timeCreated = System.currentTimeMillis();
    }

    //Length, Angle Rotation (Left or right), Angle Rotation (Top or bottom)
    public EntityFireBlade setInfo(Float length, Float yaw, Float rotation){
        field_70180_af.func_187227_b(LENGTH_DATA, length);
        field_70180_af.func_187227_b(YAW_DATA, yaw);
        field_70180_af.func_187227_b(ROTATION_DATA, rotation);
        return this;
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_187214_a(LENGTH_DATA, 5.0F);
        field_70180_af.func_187214_a(YAW_DATA, 0.0F);
        field_70180_af.func_187214_a(ROTATION_DATA, 0.0F);
    }

    @Override
    public void func_70014_b(NBTTagCompound tagCompound) {
        super.func_70014_b(tagCompound);

        Float length = field_70180_af.func_187225_a(LENGTH_DATA);
        Float yaw = field_70180_af.func_187225_a(YAW_DATA);
        Float rotation = field_70180_af.func_187225_a(ROTATION_DATA);

        tagCompound.func_74776_a(TAG_LENGTH, length);
        tagCompound.func_74776_a(TAG_YAW, yaw);
        tagCompound.func_74776_a(TAG_ROTATION, rotation);
    }

    @Override
    public void func_70037_a(NBTTagCompound tagCompound) {
        super.func_70037_a(tagCompound);

        field_70180_af.func_187227_b(LENGTH_DATA, tagCompound.func_74760_g(TAG_LENGTH));
        field_70180_af.func_187227_b(YAW_DATA, tagCompound.func_74760_g(TAG_YAW));
        field_70180_af.func_187227_b(ROTATION_DATA, tagCompound.func_74760_g(TAG_ROTATION));
    }

    @Override
    public void func_70071_h_(){
        super.func_70071_h_();
        if(timeCreated + LIFE <= System.currentTimeMillis())
            this.func_70106_y();

        // Also recomputed when field_70133_I is set, because the axis is rolled around the current
        // motion vector and so depends on it.
        if(first || this.field_70133_I){
            setVectors();
            first = false;
        }

        float length = field_70180_af.func_187225_a(LENGTH_DATA);
        // The blade ends sit length/2 on either side of the centre along perpendicular. The box
        // between them is passed to func_72321_a with 0.2 on each axis, and only EntityLivingBase
        // instances are kept.
        Vector3 min = new Vector3(func_174791_d()).subtract(perpendicular.copy().multiply(length/2));
        Vector3 max = new Vector3(func_174791_d()).add(perpendicular.copy().multiply(length/2));
        AxisAlignedBB hitbox = new AxisAlignedBB(min.x, min.y, min.z, max.x, max.y, max.z).func_72321_a(0.2, 0.2, 0.2);
        List<Entity> entityList = this.func_130014_f_().func_175674_a(this, hitbox, e -> e instanceof EntityLivingBase);

        Vector3 position = new Vector3(func_174791_d());
        Vector3 direction = new Vector3(field_70159_w, field_70181_x, field_70179_y).normalize();
        double offset = 0.125;
        // Steps of 0.125 across the blade while angle sweeps from -π/6 to π/6; with length 5 this
        // gives 41 points, at x -2.5 through 2.5.
        for(double x = -length/2, y, angle = -Math.PI/6; x <= length/2; x += offset, angle += 2*((Math.PI/6) / (length/offset))) {
            // Bends the ends back along the flight direction: at angle ±π/6 the cosine is about
            // 0.866, so y is about -0.54, while at the centre y is 0.
            y = -4*(1 - MathHelper.func_76134_b((float) angle));
            Vector3 particlePos = position.copy().add(perpendicular.copy().multiply(x)).add(direction.copy().multiply(y));
            if(field_70170_p.field_72995_K)
                PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.FLAME, particlePos.x, particlePos.y, particlePos.z, field_70159_w  * 0.1, field_70181_x * 0.1, field_70179_y * 0.1, 4);
            for (Entity entity : entityList) {
                // The entity returned by func_85052_h is never damaged or ignited.
                if (entity == this.func_85052_h())
                    continue;
                // With power 2: damage 3 and func_70015_d(2).
                entity.func_70097_a(DamageSource.field_76372_a, 1.5F * getPower());
                entity.func_70015_d((int) getPower());
            }
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        // Base impact handling is not called, so entity hits do not end the blade.
        if(result.field_72313_a == RayTraceResult.Type.BLOCK)
            this.func_70106_y();
    }

    @Override
    protected float func_70185_h() {
        return 0;
    }

    /**
     * Starts from a horizontal unit vector taken from the yaw, then rolls it by rotation degrees
     * around the motion vector.
     */
    private void setVectors(){
        float yaw = field_70180_af.func_187225_a(YAW_DATA);
        float rotation = field_70180_af.func_187225_a(ROTATION_DATA);

        // Yaw 0 gives -π/2 radians, so the vector is (-1, 0, 0); yaw 90 gives -π, so it is (0, 0,
        // -1).
        double yawRad = Math.toRadians(-(yaw + 90f));

        double x = Math.sin(yawRad);
        double z = Math.cos(yawRad);
        double y = 0;

        System.out.println("Yaw: " + yaw + ", Vector: " + x + ", " + y + ", " + z);

        perpendicular = new Vector3(x, y, z).normalize().rotate(Math.toRadians(rotation), new Vector3(field_70159_w, field_70181_x, field_70179_y));
    }
}
