/*
 * Magic-element projectile trick. Its spawn hook creates an EntityMagicProjectile at the given
 * point with the given velocity and power, tags it with the caster and the caster's colorizer, and
 * adds it to the world.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.magic;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityMagicProjectile;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickMagicBall extends PieceTrickSpecializedProjectile {    

    public PieceTrickMagicBall(Spell spell) {
        super(spell, LibElements.COST_MAGIC, LibElements.ITEM_MAGIC);
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 velocity, SpellContext context) {     
        
        // Client worlds spawn nothing and return null, so the projectile is created only on the
        // server.
        if (world.field_72995_K)
            return null;
        
        ItemStack colorizer = UParticles.getColorizer(context.caster);
        
        EntityMagicProjectile magicBall = new EntityMagicProjectile(world, x, y, z, velocity.toVec3D(), power, context.caster);
        // The caster is set again after construction, next to the colorizer stored on the
        // projectile.
        magicBall.setCaster(context.caster);
        
        magicBall.setColorizer(colorizer);
        
        world.func_72838_d(magicBall);
        return magicBall;      
    }
}
