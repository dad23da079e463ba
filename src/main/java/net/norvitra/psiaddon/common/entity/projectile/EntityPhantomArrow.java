/*
 * An EntityArrow subclass that returns a stack of Items.field_190931_a from func_184550_j. It
 * calls func_70106_y as soon as the superclass has handled a hit, so every hit ends the arrow.
 */
package net.norvitra.psiaddon.common.entity.projectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

public class EntityPhantomArrow extends EntityArrow {
    public EntityPhantomArrow(World worldIn) {
        super(worldIn);
    }

    public EntityPhantomArrow(World worldIn, EntityLivingBase shooter) {
        super(worldIn, shooter);
    }

    public EntityPhantomArrow(World worldIn, double x, double y, double z) {
        super(worldIn, x, y, z);
    }

    @Override
    protected ItemStack func_184550_j() {
        return new ItemStack(Items.field_190931_a);
    }

    @Override
    protected void func_184549_a(RayTraceResult raytraceResultIn) {
        super.func_184549_a(raytraceResultIn);
        // Called after super, so the inherited hit logic still runs first.
        func_70106_y();
    }
}
