/*
 * Adds a Psion trick that fires an EntityPhantomArrow, using the power and vectorWrapper
 * parameters from the projectile base class. With no wrapper, the arrow leaves the caster along
 * the caster's own angles. With a wrapper, spawnEntity places it at the resolved position and aims
 * it along the resolved direction. Either way its damage is raised by power, and it is added to
 * the world with a sound, only when field_72995_K is false.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.psion;

import net.minecraft.init.SoundEvents;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.projectile.EntityPhantomArrow;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UVector;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickPsionicArrow extends PieceTrickSpecializedProjectile {
	public PieceTrickPsionicArrow(Spell spell) {
	      super(spell, LibSpecializations.COST_PSION, LibSpecializations.ITEM_PSION);
	}

   @Override
   public void executeSpell(SpellContext context) throws SpellRuntimeException {
      Double powerVal = this.getParamValue(context, this.power);
      VectorWrapper vectorWrapperVal = this.getParamValue(context, this.vectorWrapper);
      Vector3 position = UVector.getPosition(context.focalPoint, vectorWrapperVal);
      Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);
      // The radius check runs on both sides, before the side check.
      if (!context.isInRadius(position)) {
         throw new SpellRuntimeException("psi.spellerror.outsideradius");
      } else {
         if (!context.caster.func_130014_f_().field_72995_K) {
         EntityPhantomArrow phantomArrow;
         if (vectorWrapperVal == null) {
        	 // Built from the caster and aimed with field_70125_A and field_70177_z, at speed 3.0
        	 // and inaccuracy 1.
        	 phantomArrow = new EntityPhantomArrow(context.caster.field_70170_p, context.caster);
        	 phantomArrow.func_184547_a(context.caster,context.caster.field_70125_A, context.caster.field_70177_z, 0F, 3.0F, 1F);
         } else {
        	 phantomArrow = spawnEntity(context.caster.func_130014_f_(), position.x, position.y, position.z, powerVal.floatValue(), direction, context);
         }
         // Adds 0.25 per point of power plus 0.5 to the arrow's current damage; for example, power
         // 4 adds 1.5.
         phantomArrow.func_70239_b(phantomArrow.func_70242_d() + powerVal * 0.25D + 0.5D);
         context.caster.field_70170_p.func_72838_d(phantomArrow);
         phantomArrow.func_184185_a(SoundEvents.field_187737_v, 1.5F, 1.5F);
      }

      }
   }

   @Override
   public EntityPhantomArrow spawnEntity(World world, double x, double y, double z, float power, Vector3 velocity, SpellContext context)
   {
	   EntityPhantomArrow phantomArrow = new EntityPhantomArrow(context.caster.field_70170_p, x, y, z);
	   // Launches along the given vector at speed 3.0 with inaccuracy 1.0.
	   phantomArrow.func_70186_c(velocity.x,velocity.y,velocity.z, 3.0F, 1.0F);
	   return phantomArrow;
   }
}
