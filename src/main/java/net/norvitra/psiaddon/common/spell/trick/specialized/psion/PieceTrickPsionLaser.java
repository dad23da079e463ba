/*
 * Adds a Psion-specialised trick that fires an instant beam. addToMetadata checks the constant
 * power and length parameters and derives the cost from them. executeSpell works out a start point
 * and direction from the focal point and an optional vector wrapper, then runs doLaser to draw
 * particles and damage the first entity hit. On the side where field_72995_K is false, it also
 * sends a MessageTrickLaser to nearby players. doLaser is static and takes everything it needs as
 * arguments.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.psion;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickLaser;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecialized;
import net.norvitra.psiaddon.common.spell.wrapper.ParamVectorWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UParticles;
import net.norvitra.psiaddon.common.util.UVector;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class PieceTrickPsionLaser extends PieceTrickSpecialized {
   /**
    * Optional wrapper that can give the beam its own start point and direction, resolved through
    * UVector.
    */
   SpellParam vectorWrapper;
   /**
    * Beam length in blocks; it must be between 1 and 128 at compile time.
    */
   SpellParam length;
   SpellParam damageMultiplier;

   public PieceTrickPsionLaser(Spell spell) {
	   super(spell, LibSpecializations.COST_PSION, LibSpecializations.ITEM_PSION);
   }

   public void initParams() {
      this.addParam(this.vectorWrapper = new ParamVectorWrapper("psi.spellparam.spellparameters", SpellParam.GREEN, true, false));
      this.addParam(this.length = new ParamNumber("psi.spellparam.length", SpellParam.YELLOW, false, true));
      // Damage multiplier; if left out, it counts as 1.0 both when compiling and when running.
      this.addParam(this.damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.RED, true, true));
   }

   @Override
   public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
      super.addToMetadata(meta);
      // getParamEvaluation gives the value known at compile time, and null when none is known.
      Double damageMultiplierVal = this.getParamEvaluation(this.damageMultiplier);
      Double lengthVal = this.getParamEvaluation(this.length);
      if (damageMultiplierVal == null) {
         damageMultiplierVal = 1.0;
      }
      // Power must be in (0, 10] and length in [1, 128]; a missing length also fails, and every
      // case uses the same error key.
      if (damageMultiplierVal <= 0.0 || damageMultiplierVal > 10.0 || lengthVal == null || lengthVal < 1.0 || lengthVal > 128.0) {
         throw new SpellCompilationException("psi.spellerror.nonpositivevalue", this.x, this.y);
      } else {
         meta.addStat(EnumSpellStat.POTENCY, 200);
         // Cost grows linearly with both values and is cut down to an int; for example, length 64
         // and power 2 give 64 / 32 * 2 * 200 = 800.
         meta.addStat(EnumSpellStat.COST, (int)(lengthVal / 32.0 * damageMultiplierVal * 200.0));
      }
   }

   @Override
   public void executeSpell(SpellContext context) throws SpellRuntimeException {
	   double damageMultiplierVal = this.getParamValue(context, this.damageMultiplier) == null ? 1.0 : ((Double)this.getParamValue(context, this.damageMultiplier)).doubleValue();
	   Double lengthVal = this.getParamValue(context, this.length);
	   VectorWrapper vectorWrapperVal = this.getParamValue(context, this.vectorWrapper);
	   // Both values come from the focal point combined with the wrapper, which may be null.
	   Vector3 position = UVector.getPosition(context.focalPoint, vectorWrapperVal);
	   Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);
	   // Only the start point is checked against the caster's radius; the beam itself can run up
	   // to its full length past that point.
	   if (!context.isInRadius(position))
		   throw new SpellRuntimeException("psi.spellerror.outsideradius");
	   // No side check here, so the particles and hit test run on both sides; the null colorizer
	   // makes doLaser use the default spell colour.
	   doLaser(context.caster.field_70170_p, context.caster, position, direction, lengthVal, (float)damageMultiplierVal, null);
	   if (!context.caster.field_70170_p.field_72995_K) {
         ItemStack colorizer = UParticles.getColorizer(context.caster);
         // Players within 128 blocks of the start point get the packet, which carries the caster's
         // colorizer.
         UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 128.0, new MessageTrickLaser(position.x, position.y, position.z, direction.x, direction.y, direction.z, lengthVal, colorizer, context.caster));
      }

   }
   /**
    * Walks along position + direction * d in steps of d = 0.125 up to distance. direction is used
    * as given, so the real spacing between steps is 0.125 times its length. At each step it spawns
    * a wisp particle and stops when func_185913_b is true for the block state at that point. It
    * also stops at the first listed entity whose box, grown by 0.25, contains the point.
    */
   public static void doLaser(World world, EntityPlayer caster, Vector3 position, Vector3 direction, double distance, float power, ItemStack colorizer) {
       int colour = ICADColorizer.DEFAULT_SPELL_COLOR;
       if (colorizer != null && !colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer) {
          colour = Psi.proxy.getColorForColorizer(colorizer);
       }
       // Turns the packed colour into channels from 0 to 1 for the particle call.
       float r = PsiRenderHelper.r(colour) / 255.0F;
       float g = PsiRenderHelper.g(colour) / 255.0F;
       float b = PsiRenderHelper.b(colour) / 255.0F;
       // Candidates are living entities in a cube reaching distance blocks around the start point,
       // which covers every point the beam can reach.
       List<EntityLivingBase> entityList = world.func_72872_a(EntityLivingBase.class, new AxisAlignedBB(position.x - distance, position.y - distance, position.z - distance, position.x + distance, position.y + distance, position.z + distance));
       // Removes the caster so that a beam starting inside or next to the caster does not hit
       // them.
       entityList.remove(caster);
       // Step along the beam until it hits a solid block or the first entity
       for(double d = 0.0; d < distance; d += 0.125) {
    	   double x = position.x + direction.x * d;
           double y = position.y + direction.y * d;
           double z = position.z + direction.z * d;
           Psi.proxy.wispFX(world, x, y, z, r, g, b, 0.1F, 0.0F, 0.25F);
           BlockPos pos = new BlockPos(x, y, z);
           if (world.func_180495_p(pos).func_185913_b()) {
              return;
           }
           // The first match in list order wins, which is not always the nearest entity.
           for(EntityLivingBase entity : entityList) {
              if (entity.func_174813_aQ().func_186662_g(0.25D).func_72318_a(new Vec3d(x, y, z))) {
                 if (!world.field_72995_K) {
                    // Damage is 5 per unit of power, so power 2 deals 10; it is applied only when
                    // field_72995_K is false.
                    entity.func_70097_a(DamageSource.field_76376_m, 5.0F * power);
                 }
                 return;
              }
           }   
       }
    }
}
