/*
 * Slow, gravity-free projectile that draws a widening funnel of smoke, plays a gust sound every
 * half second, and on each update pulls nearby entities inward on a slanted spiral while lifting
 * them. Its height is kept in the synced data field HEIGHT_DATA, registered with a default of 5
 * and written to and read from NBT under "height". Both the funnel width and the pull box are
 * derived from that height. It removes itself five seconds of wall-clock time after construction,
 * or on hitting a block; entity hits are ignored.
 */
package net.norvitra.psiaddon.common.entity.projectile;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.handler.SoundHandler;

import vazkii.psi.api.internal.Vector3;

public class EntityAirWhirlwind extends EntityElementalProjectile {
    private static final String TAG_HEIGHT = "height";
    private static final DataParameter<Float> HEIGHT_DATA = EntityDataManager.func_187226_a(EntityAirWhirlwind.class, DataSerializers.field_187193_c);

    /**
     * Milliseconds compared against System.currentTimeMillis; timeCreated is not written to NBT,
     * so an entity rebuilt from a save starts a fresh five seconds.
     */
    private static final long LIFE = 5000L;
    private long lastSound = System.currentTimeMillis();
    private long timeCreated;

    public EntityAirWhirlwind(World worldIn) {
        super(worldIn);
        timeCreated = System.currentTimeMillis();
    }

    public EntityAirWhirlwind(World worldIn, double x, double y, double z, Vec3d direction, float power, float height, EntityLivingBase thrower) {
        super(worldIn, x, y, z, direction, power, 1, thrower);
        timeCreated = System.currentTimeMillis();
        setHeight(height);
    }

    public void setHeight(Float height){
        field_70180_af.func_187227_b(HEIGHT_DATA, height);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_187214_a(HEIGHT_DATA, 5.0F);
    }

    @Override
    public void func_70014_b(NBTTagCompound tagCompound) {
        super.func_70014_b(tagCompound);

        Float height = field_70180_af.func_187225_a(HEIGHT_DATA);

        tagCompound.func_74776_a(TAG_HEIGHT, height);
    }

    @Override
    public void func_70037_a(NBTTagCompound tagCompound) {
        super.func_70037_a(tagCompound);

        field_70180_af.func_187227_b(HEIGHT_DATA, tagCompound.func_74760_g(TAG_HEIGHT));
    }

    @Override
    public void func_70071_h_(){
        super.func_70071_h_();
        if(timeCreated + LIFE <= System.currentTimeMillis())
            this.func_70106_y();
        // lastSound advances on both sides, but only the non-remote side plays the sound, at most
        // once per 500 ms.
        if(lastSound + 500 <= System.currentTimeMillis()) {
            if (!field_70170_p.field_72995_K) {
                field_70170_p.func_184148_a(null, field_70165_t, field_70163_u, field_70161_v, SoundHandler.windGust, SoundCategory.NEUTRAL, 50.0F, 1.0F);
            }
            lastSound = System.currentTimeMillis();
        }

        float height = field_70180_af.func_187225_a(HEIGHT_DATA);
        // With the default height of 5 this is 0.625, which sets both the top ring size and the
        // width of the pull box.
        float diameter = height/8;

        double variationAngle = 2*Math.PI * field_70146_Z.nextDouble();
        double focalX = this.field_70165_t;
        double focalZ = this.field_70161_v;
        // Rings start half the height below the position, so the funnel reaches from height/2
        // below the entity to just under height/2 above it.
        double focalY = this.field_70163_u - height/2;
        if(field_70170_p.field_72995_K) {
            // Rings are spaced every 0.5 blocks; a height of 5 gives 10 rings, at y 0.25 through
            // 4.75.
            for (double y = 0.25; y <= height - 0.25; y+= 0.5) {
                // Fourth-power growth keeps lower rings near radius 1 and flares the top: with
                // height 5, y 0.25 gives about 1.0 and y 4.75 about 2.02.
                double ringRadius = (2 * diameter) * Math.pow(y / height, 4) + 1;

                if (field_70146_Z.nextInt(32) % 8 == 0)
                    variationAngle = 2*Math.PI * field_70146_Z.nextDouble();

                // The start angle follows field_70173_aa modulo 2π and steps by a quarter turn, so
                // a ring gets five particles when it starts at 0 and only one when it starts at 6.
                // y2 raises each successive particle by 1/8, which tilts the ring.
                for (double angle = (this.field_70173_aa % (Math.PI * 2)), y2 = -0.25; angle <= Math.PI * 2; angle += Math.PI / 2, y2 += 1.0 / 8.0) {
                    double x = ringRadius * MathHelper.func_76134_b((float) angle);
                    double z = ringRadius * MathHelper.func_76126_a((float) angle);

                    PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.SMOKE_LARGE, focalX + x + 0.5 * (field_70146_Z.nextDouble() - 0.5), focalY + y + 0.5 * (field_70146_Z.nextDouble() - 0.5) + y2, focalZ + z + 0.5 * (field_70146_Z.nextDouble() - 0.5), field_70159_w * 0.1, field_70181_x * 0.1, field_70179_y * 0.1, 16);
                }
            }
        }

        // The box spans diameter/2 on either side in x and z, and runs from a fifth of the height
        // below the position to a fifth above the top; this entity itself is excluded.
        List<Entity> entityList = this.func_130014_f_().func_72839_b(this, new AxisAlignedBB(
                field_70165_t - diameter/2, field_70163_u - height/5, field_70161_v - diameter/2,
                field_70165_t + diameter/2, field_70163_u + height + height/5, field_70161_v + diameter/2));

        for(Entity entity : entityList){
            // Points from the entity toward the whirlwind's axis at the entity's own height, turns
            // that by π/8 about the vertical to add swirl, normalizes it, then adds a fixed 0.4
            // lift. With power 2 the factor is 1, so the horizontal part has length 1 and the lift
            // stays 0.4.
            Vector3 velocity = new Vector3(field_70165_t, entity.field_70163_u, field_70161_v).subtract(new Vector3(entity.func_174791_d())).rotate(-Math.PI/8, new Vector3(0, 1, 0)).normalize().add(0, 0.4, 0);
            velocity.multiply(0.5 * getPower());
            entity.func_70024_g(velocity.x, velocity.y, velocity.z);
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        // Base impact handling is not called, so hitting an entity leaves the whirlwind in place.
        if(result.field_72313_a == RayTraceResult.Type.BLOCK)
            this.func_70106_y();
    }

    @Override
    protected float func_70185_h() {
        return 0;
    }
}
