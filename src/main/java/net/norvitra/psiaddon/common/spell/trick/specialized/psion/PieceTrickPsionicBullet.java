/*
 * Supplies spawnEntity for the projectile base class. When field_72995_K is true it returns null
 * and spawns nothing. Otherwise it builds an EntityPsionicBullet at x, y, z with the velocity
 * turned into a Vec3d and the given power, attaches the caster and colorizer, adds it to the world
 * and returns it.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.psion;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityPsionicBullet;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickPsionicBullet extends PieceTrickSpecializedProjectile {
   public PieceTrickPsionicBullet(Spell spell) {
      super(spell, LibSpecializations.COST_PSION, LibSpecializations.ITEM_PSION);
   }

   @Override
   public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 velocity, SpellContext context) {
      if (world.field_72995_K) {
         // Callers must be ready for a null result on this side.
         return null;
      } else {
         // Gets the colorizer through UParticles, the same lookup the laser trick uses for its
         // packet.
         ItemStack colorizer = UParticles.getColorizer(context.caster);
         EntityPsionicBullet psionicBullet = new EntityPsionicBullet(world, x, y, z, velocity.toVec3D(), power, context.caster);
         psionicBullet.setCaster(context.caster);
         psionicBullet.setColorizer(colorizer);
         world.func_72838_d(psionicBullet);
         return psionicBullet;
      }
   }
}
