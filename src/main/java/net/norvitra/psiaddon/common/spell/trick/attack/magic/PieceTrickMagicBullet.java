/*
 * Magic-element projectile trick built with the magic cost and item from LibElements. Its spawn
 * hook creates no entity and returns null on every call, so casting it adds nothing to the world
 * through this class.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.magic;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickMagicBullet extends PieceTrickSpecializedProjectile {

    public PieceTrickMagicBullet(Spell spell) {
        super(spell, LibElements.COST_MAGIC, LibElements.ITEM_MAGIC);
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 velocity, SpellContext context) {
        
        return null;
    }

}
