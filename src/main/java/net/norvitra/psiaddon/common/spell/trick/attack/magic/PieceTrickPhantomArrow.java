/*
 * Fires a phantom arrow from a spell. executeSpell works out position and direction from the
 * vector wrapper parameter relative to the focal point and checks the spell radius. It then either
 * launches the arrow from the caster or builds one through spawnEntity at the given point. In both
 * cases it adds a power-based bonus to the arrow, adds the arrow to the caster's world and plays a
 * sound.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.magic;

import net.minecraft.init.SoundEvents;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.projectile.EntityPhantomArrow;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UVector;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickPhantomArrow extends PieceTrickSpecializedProjectile {

    public PieceTrickPhantomArrow (Spell spell) {
        super(spell, LibElements.COST_MAGIC, LibElements.ITEM_MAGIC);
    }

    public void executeSpell(SpellContext context) throws SpellRuntimeException {

        Double powerVal = this.getParamValue(context, this.power);
        VectorWrapper vectorWrapperVal = this.getParamValue(context, this.vectorWrapper);
        // Position and direction are computed even when the wrapper is null, and the radius check
        // below uses that position in both branches.
        Vector3 position = UVector.getPosition(context.focalPoint, vectorWrapperVal);
        Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);
        if (!context.isInRadius(position)) {
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        } else {
            if (!context.caster.func_130014_f_().field_72995_K) {
                EntityPhantomArrow phantomArrow;
                // With no wrapper, the arrow starts at the caster and is aimed from the caster's
                // two rotation fields rather than the computed direction.
                if (vectorWrapperVal == null) {
                    phantomArrow = new EntityPhantomArrow(context.caster.field_70170_p, context.caster);
                    phantomArrow.func_184547_a(context.caster, context.caster.field_70125_A, context.caster.field_70177_z, 0.0F, 3.0F, 1.0F);
                } else {
                    phantomArrow = spawnEntity(context.caster.func_130014_f_(), position.x, position.y, position.z, powerVal.floatValue(), direction, context);
                }

                // Adds power × 0.25 + 0.5 to the value read back from the arrow, so power 4 adds
                // 1.5.
                phantomArrow.func_70239_b(phantomArrow.func_70242_d() + powerVal * 0.25D + 0.5D);
                context.caster.field_70170_p.func_72838_d(phantomArrow);
                phantomArrow.func_184185_a(SoundEvents.field_187737_v, 1.5F, 1.5F);
            }
        }
    }

    @Override
    public EntityPhantomArrow spawnEntity(World world, double x, double y, double z, float power, Vector3 velocity, SpellContext context) {
        EntityPhantomArrow phantomArrow = new EntityPhantomArrow(context.caster.field_70170_p, x, y, z);
        phantomArrow.func_70186_c(velocity.x, velocity.y, velocity.z, 3.0F, 1.0F);
        return phantomArrow;
    }
}
