/*
 * Adds a Psion wall trick. The wall-damage base class passes in the size, position, yaw and damage
 * multiplier, and buildWall spawns an EntityPsionWall coloured by the caster's CAD dye.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.psion;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityPsionWall;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWallDamage;

import vazkii.psi.api.PsiAPI;
import vazkii.psi.api.cad.EnumCADComponent;
import vazkii.psi.api.cad.ICAD;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickPsionWall extends PieceTrickSpecializedWallDamage {
   public PieceTrickPsionWall(Spell spell) {
      super(spell, LibSpecializations.COST_PSION, LibSpecializations.ITEM_PSION);
   }

   @Override
   public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw, float damageMultiplier) {
       World world = context.caster.field_70170_p;
       ItemStack playerCad = PsiAPI.getPlayerCAD(context.caster);
       // Starts as the empty stack so that a caster without a CAD still produces a wall.
       ItemStack colorizer = ItemStack.field_190927_a;
       if (!playerCad.func_190926_b()) {
          // When the CAD stack is not empty, its item is cast to ICAD and the stack in its DYE
          // slot is read.
          colorizer = ((ICAD)playerCad.func_77973_b()).getComponentInSlot(playerCad, EnumCADComponent.DYE);
       }
       // The wall entity is built and added only when field_72995_K is false; 10.0F is passed as a
       // fixed argument between length and damageMultiplier.
       if (!world.field_72995_K) {
          EntityPsionWall psionWall = new EntityPsionWall(world, position.x, position.y, position.z, yaw, height, width, length, 10.0F, damageMultiplier, colorizer);
          world.func_72838_d(psionWall);
       }
    }
}
