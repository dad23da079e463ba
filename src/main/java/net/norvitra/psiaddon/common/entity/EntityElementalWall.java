/*
 * Base for stationary wall entities whose yaw, height, width, length, lifetime and power live in
 * synced data and are saved to and loaded from NBT. Each tick compares wall-clock time with the
 * creation time: once maxLife seconds have passed, the wall is removed through destroyWall; until
 * then the subclass's updateTick does the wall's work. The creation time is taken in the
 * constructor and never saved, so a wall loaded from NBT starts a fresh lifetime counted from when
 * the object was built.
 */
package net.norvitra.psiaddon.common.entity;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.world.World;

public abstract class EntityElementalWall extends Entity {

    private static final String TAG_YAW = "rotationYaw";
    private static final String TAG_HEIGHT = "wallHeight";
    private static final String TAG_WIDTH = "wallWidth";
    private static final String TAG_LENGTH ="wallLength";
    private static final String TAG_MAX_LIFE = "maxLife";
    private static final String TAG_POWER = "power";

    /**
     * The six values are floats; func_70088_a gives their defaults, and setInfo or NBT reading
     * overwrite them.
     */
    private static final DataParameter<Float> YAW_DATA = EntityDataManager.func_187226_a(EntityElementalWall.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> HEIGHT_DATA = EntityDataManager.func_187226_a(EntityElementalWall.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> WIDTH_DATA = EntityDataManager.func_187226_a(EntityElementalWall.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> LENGTH_DATA = EntityDataManager.func_187226_a(EntityElementalWall.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> LIFE_DATA = EntityDataManager.func_187226_a(EntityElementalWall.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> POWER_DATA = EntityDataManager.func_187226_a(EntityElementalWall.class, DataSerializers.field_187193_c);

    /**
     * Milliseconds taken at construction; this field is neither synced nor saved, so each copy of
     * the wall measures its life from its own construction.
     */
    private long timeCreated;

    public EntityElementalWall(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.0F, 0.0F);
        this.timeCreated = System.currentTimeMillis();
    }

    /**
     * The hitbox is zero-sized, so the wall's extent exists only in the height, width and length
     * values for subclasses to use.
     */
    public EntityElementalWall(World worldIn, double x, double y, double z, float yaw, float height, float width, float length, float maxLife, float power) {
        super(worldIn);
        this.func_70634_a(x, y, z);
        this.func_70105_a(0.0F, 0.0F);
        this.setInfo(yaw, height, width, length, maxLife, power);
        this.timeCreated = System.currentTimeMillis();
    }

    /**
     * Returns this, so a wall can be configured in the same expression that creates it.
     */
    public EntityElementalWall setInfo(Float yaw, Float height, Float width, Float length, Float maxLife, Float power) {
        this.field_70180_af.func_187227_b(YAW_DATA, yaw);
        this.field_70180_af.func_187227_b(HEIGHT_DATA, height);
        this.field_70180_af.func_187227_b(WIDTH_DATA, width);
        this.field_70180_af.func_187227_b(LENGTH_DATA, length);
        this.field_70180_af.func_187227_b(LIFE_DATA, maxLife);
        this.field_70180_af.func_187227_b(POWER_DATA, power);
        return this;
    }

    public float getYaw() {
        return this.field_70180_af.func_187225_a(YAW_DATA);
    }

    /**
     * Treats yaw as radians and subtracts a quarter turn: a yaw of 0 gives about -1.5708, and a
     * yaw of π gives about 1.5708.
     */
    public float getYawPerpendicular() {
        return (float) (this.getYaw() - (Math.PI / 2.0));
    }

    public float getHeight() {
        return this.field_70180_af.func_187225_a(HEIGHT_DATA);
    }

    public float getWidth() {
        return this.field_70180_af.func_187225_a(WIDTH_DATA);
    }

    public float getLength() {
        return this.field_70180_af.func_187225_a(LENGTH_DATA);
    }

    public float getPower() {
        return this.field_70180_af.func_187225_a(POWER_DATA);
    }

    @Override
    public void func_70071_h_() {
        // maxLife is stored in seconds and turned into milliseconds, with the cast dropping any
        // fraction: 2.5 s becomes 2500 ms, and 0.0005 s becomes 0 ms, which removes the wall on
        // its first tick.
        long maxLife = (long) (this.field_70180_af.func_187225_a(LIFE_DATA) * 1000);
        // With a life of 10 s and creation time T, removal happens on the first tick at or after T
        // + 10000; updateTick does not run on that tick.
        if ((this.timeCreated + maxLife) <= System.currentTimeMillis()) {
            this.destroyWall();
        } else {
            this.updateTick();
        }
    }

    /**
     * Remove the wall from the world.
     */
    public void destroyWall() {
        // Expiry in func_70071_h_ goes through this method, so an override here also runs when the
        // lifetime ends.
        this.func_70106_y();
    }

    /**
     * Update wall functions should be called on every world update.
     */
    public abstract void updateTick();

    @Override
    protected void func_70088_a() {
        // The defaults are yaw 0, each dimension 1, a life of 10 seconds and power 1.
        this.field_70180_af.func_187214_a(YAW_DATA, 0.0f);
        this.field_70180_af.func_187214_a(HEIGHT_DATA, 1.0f);
        this.field_70180_af.func_187214_a(WIDTH_DATA, 1.0f);
        this.field_70180_af.func_187214_a(LENGTH_DATA, 1.0f);
        this.field_70180_af.func_187214_a(LIFE_DATA, 10.0f);
        this.field_70180_af.func_187214_a(POWER_DATA, 1.0f);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // A missing tag reads as 0, so a compound without TAG_MAX_LIFE gives a wall that is
        // removed on its first tick.
        this.field_70180_af.func_187227_b(YAW_DATA, compound.func_74760_g(TAG_YAW));
        this.field_70180_af.func_187227_b(HEIGHT_DATA, compound.func_74760_g(TAG_HEIGHT));
        this.field_70180_af.func_187227_b(WIDTH_DATA, compound.func_74760_g(TAG_WIDTH));
        this.field_70180_af.func_187227_b(LENGTH_DATA, compound.func_74760_g(TAG_LENGTH));
        this.field_70180_af.func_187227_b(LIFE_DATA, compound.func_74760_g(TAG_MAX_LIFE));
        this.field_70180_af.func_187227_b(POWER_DATA, compound.func_74760_g(TAG_POWER));
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        // These keys mirror the read method, and timeCreated is not among them.
        compound.func_74776_a(TAG_YAW, this.field_70180_af.func_187225_a(YAW_DATA));
        compound.func_74776_a(TAG_HEIGHT, this.field_70180_af.func_187225_a(HEIGHT_DATA));
        compound.func_74776_a(TAG_WIDTH, this.field_70180_af.func_187225_a(WIDTH_DATA));
        compound.func_74776_a(TAG_LENGTH, this.field_70180_af.func_187225_a(LENGTH_DATA));
        compound.func_74776_a(TAG_MAX_LIFE, this.field_70180_af.func_187225_a(LIFE_DATA));
        compound.func_74776_a(TAG_POWER, this.field_70180_af.func_187225_a(POWER_DATA));
    }
}
