/*
 * An item entity cut down to plain movement: each tick it only moves by its current motion, with
 * none of the usual item update, and its fall handling does nothing, so an owning projectile can
 * steer it freely.
 */
package net.norvitra.psiaddon.common.entity.ElementalProjectile;

import net.minecraft.entity.MoverType;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityEarthProjectileItem extends EntityItem {
    public EntityEarthProjectileItem(World worldIn) {
        super(worldIn);
    }

    public EntityEarthProjectileItem(World worldIn, double x, double y, double z, ItemStack itemStack) {
        super(worldIn, x, y, z, itemStack);
    }

    public void onUpdate(){
        move(MoverType.SELF, motionX, motionY, motionZ);
    }

    public void fall(float distance, float damageMultiplier) {
    }
}
