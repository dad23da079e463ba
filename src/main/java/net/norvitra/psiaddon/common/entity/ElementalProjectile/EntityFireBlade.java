/*
 * A gravity-free flaming blade that lasts up to five seconds of wall-clock time and lies across
 * its path, along a random direction at right angles to its motion. Each tick it burns every
 * living entity but its thrower in a box spanned by the blade. Its length is a synced data
 * parameter, registered with a default of 5, changed through setInfo and saved to NBT. setVectors
 * builds the crosswise direction; onUpdate rebuilds it on the first tick and whenever
 * velocityChanged is set, then draws a curved line of flames and deals damage. Block hits end the
 * blade.
 */
package net.norvitra.psiaddon.common.entity.ElementalProjectile;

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
    private static final DataParameter<Float> LENGTH_DATA = EntityDataManager.createKey(EntityFireBlade.class, DataSerializers.FLOAT);
    private static final long LIFE = 5000;

    private long timeCreated;
    /**
     * Unit vector across the motion that the blade lies along, filled in by setVectors.
     */
    private Vector3 perpendicular = null;
    /**
     * The same vector turned a further quarter turn about the motion.
     */
    private Vector3 perpendicularRotated = null;
    /**
     * Makes the first update rebuild the vectors from the motion present then, which may differ
     * from the motion seen by the constructor.
     */
    private boolean first = true;

    public EntityFireBlade(World worldIn) {
        super(worldIn);
        timeCreated = System.currentTimeMillis();
        setVectors();
    }

    public EntityFireBlade(World worldIn, double xa, double ya, double za, Vec3d direction, double power, EntityLivingBase shootingEntity){
        super(worldIn, xa, ya, za, direction, (float) power, 1.f, shootingEntity);
        timeCreated = System.currentTimeMillis();
        setVectors();
    }

    public EntityFireBlade setInfo(Float length){
        this.dataManager.set(LENGTH_DATA, length);
        return this;
    }

    @Override
    protected void entityInit() {
        super.entityInit();
        this.dataManager.register(LENGTH_DATA, 5f);
    }

    @Override
    public void writeEntityToNBT(NBTTagCompound tagCompound) {
        super.writeEntityToNBT(tagCompound);
        Float length = this.dataManager.get(LENGTH_DATA);
        tagCompound.setFloat(TAG_LENGTH, length);
    }

    @Override
    public void readEntityFromNBT(NBTTagCompound tagCompound) {
        super.readEntityFromNBT(tagCompound);
        this.dataManager.set(LENGTH_DATA, tagCompound.getFloat(TAG_LENGTH));
    }

    @Override
    public void onUpdate(){
        super.onUpdate();

        if (timeCreated + LIFE <= System.currentTimeMillis()) {
            this.setDead();
        }

        if(first || velocityChanged) {
            setVectors();
            first = false;
        }

        float length = this.dataManager.get(LENGTH_DATA);

        // The box corners are the two blade ends, half the length either side of the centre, so
        // the box is the axis-aligned hull of the blade.
        Vector3 min = new Vector3(getPositionVector()).subtract(perpendicular.copy().multiply(length / 2f));
        Vector3 max = new Vector3(getPositionVector()).add(perpendicular.copy().multiply(length / 2f));
        AxisAlignedBB hitbox = new AxisAlignedBB(min.x, min.y, min.z, max.x, max.y, max.z);
        // Only living entities are collected here; the thrower is left out later, inside the
        // damage loop.
        List<Entity> entityList = getEntityWorld().getEntitiesInAABBexcluding(this, hitbox, e-> e instanceof EntityLivingBase);
        Vector3 position = new Vector3(this.getPositionVector());
        Vector3 direction = new Vector3(motionX, motionY, motionZ).normalize();

        double offset = 0.125;
        // Walks the blade in 0.125 steps from end to end while the angle sweeps from -π/6 to π/6,
        // giving about length / 0.125 + 1 points: 41 for length 5.
        for(double x = -length / 2f, angle = -Math.PI / 6; x <= length / 2f; x += offset, angle += 2 * ((Math.PI / 6) / (length / offset))){
            // Bends the line back along the motion: y is 0 at the centre and -4(1 - cos 30°) ≈
            // -0.54 at the ends, forming a crescent.
            double y = -4 * (1 - MathHelper.cos((float)angle));
            Vector3 particlePos = position.copy().add(perpendicular.copy().multiply(x)).add(direction.copy().multiply(y));
            if(world.isRemote)
                PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.FLAME, particlePos.x, particlePos.y, particlePos.z, motionX * 0.1, motionY * 0.1, motionZ * 0.1, 4);
            // The damage loop sits inside the point loop, so each target is struck once per point,
            // about 41 times a tick for length 5, at 1.5 × power damage with fire for power
            // seconds.
            for(Entity entity : entityList){
                if (entity != this.getThrower()){
                    entity.attackEntityFrom(DamageSource.IN_FIRE, (float) (1.5 * getPower()));
                    entity.setFire((int) getPower());
                }
            }
        }
    }

    @Override
    protected void onImpact(RayTraceResult result) {
        // Only block hits end the blade; entities are handled by the box damage each tick.
        if(result.typeOfHit == RayTraceResult.Type.BLOCK){
            this.setDead();
        }
    }

    @Override
    protected float getGravityVelocity(){
        return 0.0f;
    }

    /**
     * Fills both blade vectors; the random turn about the motion gives each rebuild a new
     * orientation.
     */
    private void setVectors(){
        // Builds a vector whose dot product with the motion is zero by solving for z, dividing by
        // motionZ; with no z motion the z axis itself is at right angles to the motion.
        double y = motionZ == 0 ? 0 : Math.max(motionX, motionZ);
        double x = motionZ;
        // Example with motion (1, 0, 2): y is max(1, 2) = 2, x is 2, z is (0 - 0 - 2) / 2 = -1,
        // and (2, 2, -1)·(1, 0, 2) = 2 + 0 - 2 = 0.
        double z = motionZ == 0 ? 1 : (0 - y * motionY - x * motionX) / motionZ;
        // Normalized before the turn, and a turn keeps length, so perpendicular stays unit length
        // for the length / 2 scaling in onUpdate.
        perpendicular = new Vector3(x, y, z).normalize().rotate(rand.nextDouble() * 2 * Math.PI, new Vector3(motionX, motionY, motionZ));
        perpendicularRotated = perpendicular.copy().rotate(Math.PI / 2, new Vector3(motionX, motionY, motionZ));
    }
}
