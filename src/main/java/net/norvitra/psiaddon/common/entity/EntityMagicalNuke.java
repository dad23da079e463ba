/*
 * Projectile that trails colored wisps in flight and, on hitting a block, clears a sphere of
 * blocks around the hit and removes entities near it. Its color is an int held in synced data
 * beside the base class's power and caster, and it is saved to NBT; a color of 0 falls back to the
 * default spell color. The impact handler ignores hits that are not blocks, removes the
 * projectile, gathers the entities in a box around the hit, and then walks every whole-block
 * offset of a cube 33 blocks wide. Offsets within the radius are set to air, and on the client,
 * wisps appear in the outer half of the sphere.
 */
package net.norvitra.psiaddon.common.entity;

import java.awt.Color;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class EntityMagicalNuke extends EntityElementalProjectile {

    /**
     * A distance in blocks from the hit; the walk covers 2 × 16 + 1 = 33 positions on each axis.
     */
    private static final double RADIUS = 16;
    private static final String TAG_COLORIZER = "colorizer";

    private static final DataParameter<Integer> COLORIZER_DATA = EntityDataManager.func_187226_a(EntityMagicalNuke.class, DataSerializers.field_187192_b);

    public EntityMagicalNuke(World world) {
        super(world);
    }

    public EntityMagicalNuke(World world, double x, double y, double z, Vec3d direction, EntityLivingBase thrower){
        // Every nuke gets a power of 0 and a speed of 1.125.
        super(world, x, y, z, direction, 0f, 1.125f, thrower);
    }

    /**
     * colorizer is an RGB int; 0 means the default color, and both the tick and the impact check
     * for it.
     */
    public EntityMagicalNuke setInfo(Integer colorizer) {
        this.field_70180_af.func_187227_b(COLORIZER_DATA, colorizer);
        return this;
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(COLORIZER_DATA, ICADColorizer.DEFAULT_SPELL_COLOR);
    }

    @Override
    public void func_70014_b(NBTTagCompound tagCompound) {
        super.func_70014_b(tagCompound);
        Integer colorizer = this.field_70180_af.func_187225_a(COLORIZER_DATA);
        tagCompound.func_74768_a(TAG_COLORIZER, colorizer);
    }

    @Override
    public void func_70037_a(NBTTagCompound tagCompound) {
        super.func_70037_a(tagCompound);
        this.field_70180_af.func_187227_b(COLORIZER_DATA, tagCompound.func_74762_e(TAG_COLORIZER));
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Example: a colorizer of 0xFF0000 gives r = 1.0, g = 0 and b = 0.
        int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
        Integer colorizer = this.field_70180_af.func_187225_a(COLORIZER_DATA);
        if (colorizer != 0) {
            colorVal = colorizer;
        }
        Color color = new Color(colorVal);
        float r = color.getRed() / 255f;
        float g = color.getGreen() / 255f;
        float b = color.getBlue() / 255f;
        // Each tick spawns 15 wisps, each up to 0.5 from the projectile on every axis and drifting
        // at a tenth of its velocity.
        for (int i = 0; i < 15; i++) {
            double x = this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5);
            double y = this.field_70163_u + (this.field_70146_Z.nextDouble() - 0.5);
            double z = this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5);
            Psi.proxy.wispFX(this.func_130014_f_(), x, y, z, r, g, b, 0.5f,
                    (float) this.field_70159_w * 0.1f,
                    (float) this.field_70181_x * 0.1f,
                    (float) this.field_70179_y * 0.1f, 1f);
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        // Since this override replaces the base removal, a hit that is not a block leaves the
        // projectile alive and still flying.
        if (result.field_72313_a != RayTraceResult.Type.BLOCK) {
            return;
        }
        int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
        Integer colorizer = this.field_70180_af.func_187225_a(COLORIZER_DATA);
        if (colorizer != 0) {
            colorVal = colorizer;
        }
        Color color = new Color(colorVal);
        float r = color.getRed() / 255f;
        float g = color.getGreen() / 255f;
        float b = color.getBlue() / 255f;

        // The hit block's coordinates become the center of the sphere.
        Vector3 position = new Vector3(new Vec3d(result.func_178782_a()));

        this.func_70106_y();
        // The entities are gathered once, before any block changes, from the cube's bounding box,
        // 16 blocks out on each axis.
        List<Entity> entityList = this.field_70170_p.func_72872_a(Entity.class,
                new AxisAlignedBB(position.x - RADIUS, position.y - RADIUS, position.z - RADIUS,
                        position.x + RADIUS, position.y + RADIUS, position.z + RADIUS));
        for (double x = position.x - RADIUS; x <= position.x + RADIUS; x++) {
            for (double y = position.y - RADIUS; y <= position.y + RADIUS; y++) {
                for (double z = position.z - RADIUS; z <= position.z + RADIUS; z++) {
                    double dX = x - position.x;
                    double dY = y - position.y;
                    double dZ = z - position.z;
                    // Example: with the center at (0,64,0), the position (10,64,0) has mag 10,
                    // which is within 16 and above 8, so it becomes air and, on the client, gets a
                    // wisp; (12,64,12) has mag of about 16.97 and is left alone.
                    double mag = Math.sqrt((dX * dX) + (dY * dY) + (dZ * dZ));
                    if (mag <= RADIUS) {
                        // Wisps appear only where field_72995_K is true, the client world, and
                        // only in the shell between 8 and 16 blocks from the center.
                        if (this.field_70170_p.field_72995_K && mag > (RADIUS / 2)) {
                            Psi.proxy.wispFX(this.field_70170_p, x, y, z, r, g, b, 5f, 0f, 7f);
                        }
                        this.field_70170_p.func_175656_a(new BlockPos(x, y, z), Blocks.field_150350_a.func_176223_P());
                    }
                    // This loop sits inside the z loop, so the list is checked at each of the 33³
                    // = 35937 positions. An entity within 16 blocks of the center is removed
                    // unless it is a player for whom func_184812_l_ returns true.
                    for (Entity entity : entityList) {
                        if (entity.func_174791_d().func_178788_d(position.toVec3D()).func_72433_c() <= RADIUS &&
                                !(entity instanceof EntityPlayer && ((EntityPlayer) entity).func_184812_l_()))
                        entity.func_70106_y();
                    }
                }
            }
        }
    }
}
