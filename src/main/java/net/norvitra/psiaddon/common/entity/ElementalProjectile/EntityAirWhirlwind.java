/*
 * A gravity-free whirlwind that draws a flaring funnel of smoke and drags nearby entities around
 * and up toward its axis. Its height is a synced data parameter, registered with a default of 5,
 * changed through setInfo and saved to and loaded from NBT; the width used each tick is height /
 * 8. Each update checks a five-second wall-clock lifetime, replays a wind sound at most every half
 * second, draws particles on the client and pushes the entities in a box around it. Block hits end
 * it, while entity hits do nothing.
 */
package net.norvitra.psiaddon.common.entity.ElementalProjectile;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.EnumParticleTypes;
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
    private static final DataParameter<Float> HEIGHT_DATA = EntityDataManager.createKey(EntityAirWhirlwind.class, DataSerializers.FLOAT);
    /**
     * Lifetime in milliseconds, compared with System.currentTimeMillis, so it counts real time
     * rather than ticks.
     */
    private static final long LIFE = 5000;

    /**
     * Starts at construction time, so the first wind sound plays half a second after the whirlwind
     * is made.
     */
    private long lastSound = System.currentTimeMillis();
    private long timeCreated;

    public EntityAirWhirlwind(World worldIn) {
        super(worldIn);
        timeCreated = System.currentTimeMillis();
    }

    public EntityAirWhirlwind(World worldIn, double xa, double ya, double za, Vec3d direction, double power, EntityLivingBase shootingEntity){
        super(worldIn, xa, ya, za, direction, (float) power, 1.0f, shootingEntity);
        timeCreated = System.currentTimeMillis();
    }

    public EntityAirWhirlwind setInfo(Float height){
        this.dataManager.set(HEIGHT_DATA, height);
        return this;
    }

    @Override
    protected void entityInit() {
        super.entityInit();
        this.dataManager.register(HEIGHT_DATA, 5f);
    }

    @Override
    public void writeEntityToNBT(NBTTagCompound tagCompound) {
        super.writeEntityToNBT(tagCompound);
        Float height = this.dataManager.get(HEIGHT_DATA);
        tagCompound.setFloat(TAG_HEIGHT, height);
    }

    @Override
    public void readEntityFromNBT(NBTTagCompound tagCompound) {
        super.readEntityFromNBT(tagCompound);
        this.dataManager.set(HEIGHT_DATA, tagCompound.getFloat(TAG_HEIGHT));
    }

    @Override
    public void onUpdate(){
        super.onUpdate();

        // setDead only marks the entity, so the rest of this update still runs on the tick it
        // expires.
        if(timeCreated + LIFE <= System.currentTimeMillis()){
            this.setDead();
        }

        if(lastSound + 500 <= System.currentTimeMillis()) {
            this.playSound(SoundHandler.wind, 50f, 1f);
            lastSound = System.currentTimeMillis();
        }

        float height = this.dataManager.get(HEIGHT_DATA);
        float diameter = height / 8f;

        double variationAngle = 2 * Math.PI * rand.nextDouble();
        double focalX = posX;
        double focalZ = posZ;
        // The funnel is drawn from focalY upward, which starts half the height below the entity's
        // position.
        double focalY = posY - (height / 2f);

        for(double y = .25; y <= height - .25; y += 0.5){
            // The radius grows with the fourth power of the relative height, so the funnel is
            // narrow low down and flares at the top: with height 8 (diameter 1), y = 0.25 gives
            // about 1.0 and y = 7.75 gives 2 × 0.881 + 1 ≈ 2.76.
            double ringRadius = 2 * diameter * Math.pow(y / height, 4) + 1;
            // nextInt(32) % 8 is zero for 0, 8, 16 or 24, so a new angle is picked for about one
            // ring in eight.
            if(rand.nextInt(32) % 8 == 0)
                variationAngle = 2 * Math.PI * rand.nextDouble();
            // The start angle shifts with ticksExisted and steps a quarter turn up to 2π, so each
            // ring gets four or five particles, each 0.125 higher than the one before, which gives
            // a slight spiral.
            for(double angle = ticksExisted % (2 * Math.PI), y2 = -.25; angle <= 2 * Math.PI; angle += Math.PI/2, y2 += 0.125) {
                double x = ringRadius * MathHelper.cos((float) angle);
                double z = ringRadius * MathHelper.sin((float) angle);
                // Particles are drawn only on the client thread; the server side leaves the
                // client's particle manager alone.
                if(world.isRemote)
                    PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.SMOKE_LARGE, focalX + x + 0.5 * (rand.nextDouble() - 0.5), focalY + y + 0.5 * (rand.nextDouble() - 0.5) + y2, focalZ + z + 0.5 * (rand.nextDouble() - 0.5), motionX * 0.1, motionY * 0.1, motionZ * 0.1, 16);
            }
        }
        // The pull box is diameter wide, centred on posX and posZ, and runs from height/5 below
        // posY to height + height/5 above it: with height 5 it is 0.625 wide and spans from 1
        // below to 6 above.
        List<Entity> entityList = this.getEntityWorld().getEntitiesWithinAABBExcludingEntity(this, new AxisAlignedBB(posX - diameter / 2, posY - height / 5, posZ - diameter / 2, posX + diameter / 2, posY + height + height / 5, posZ + diameter / 2));
        for (Entity entity : entityList) {
            // Points from the entity to the axis at the entity's own height, turned π/8 about the
            // vertical so the pull swirls, then normalized and given an upward part of 0.4.
            Vector3 velocity = new Vector3(posX, entity.posY, posZ).subtract(new Vector3(entity.getPositionVector())).rotate(-Math.PI / 8, new Vector3(0, 1, 0)).normalize().add(0, .4, 0);
            // Scales in place by a quarter of the power, so power 4 gives a horizontal pull of 1
            // and a lift of 0.4 per tick.
            velocity.multiply(.25 * getPower());
            entity.addVelocity(velocity.x, velocity.y, velocity.z);
        }
    }

    @Override
    protected void onImpact(RayTraceResult result) {
        // The base impact is not called, so only a block hit ends the whirlwind and entities stay
        // inside it.
        if(result.typeOfHit == RayTraceResult.Type.BLOCK){
            this.setDead();
        }
    }

    @Override
    protected float getGravityVelocity(){
        return 0.0f;
    }
}
