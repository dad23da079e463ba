/*
 * Specialized trick, built with factor 1.2 and the ITEM_ULTIMATE specialization, that gives the
 * caster a reflection effect for the given time. Compilation requires a positive time and charges
 * 200 potency and a cost of 100 per unit of time. At run time the target is checked only against
 * the spell radius, and the reflection goes to the caster. addReflectionSpell cancels any running
 * reflection, has the server send MessageTrickReflection to players within 128 blocks, and then
 * registers the new one with EventHandlerReflection.
 */
package net.norvitra.psiaddon.common.spell.trick.defense;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerReflection;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickReflection;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecialized;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntity;
import vazkii.psi.api.spell.param.ParamNumber;

public class PieceTrickReflection extends PieceTrickSpecialized {

    SpellParam time;
    SpellParam target;

    public PieceTrickReflection(Spell spell) {
        // The 1.2 and the specialization are handed to PieceTrickSpecialized, which defines their
        // use.
        super(spell, 1.2, LibSpecializations.ITEM_ULTIMATE);
    }

    @Override
    public void initParams() {
        addParam(time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false, true));
        addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.CYAN, false, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double timeNum = this.<Double>getParamEvaluation(time);
        // Fractional times are accepted here, unlike the fortification trick.
        if (timeNum == null || timeNum <= 0)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        
        meta.addStat(EnumSpellStat.POTENCY, 200);
        // A time of 10 costs 1000; a time of 2.5 costs 250.
        meta.addStat(EnumSpellStat.COST, (int) (timeNum / 5 * 500));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        
    	Double timeNum = this.getParamValue(context, time);

        Entity targetEntity = this.getParamValue(context, target);

        if (!context.isInRadius(targetEntity))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        
        // The caster's colorizer is carried into both the packet and the handler.
        ItemStack colorizer = UParticles.getColorizer(context.caster);
            
        addReflectionSpell(context.caster, timeNum, colorizer);
	}

	public static void addReflectionSpell(Entity entity, double time, ItemStack colorizer) {
		// Any reflection already on the entity is cancelled before the new one is added.
		EventHandlerReflection.cancelReflectionSpell(entity);
		
		// Only the server notifies nearby players
		if (!entity.field_70170_p.field_72995_K) {
			UNetwork.sendPacketToPlayers(entity.field_70170_p, new Vector3(entity.func_174791_d()), 128, new MessageTrickReflection(entity, time, colorizer));
		}
		
		// This registration runs on whichever side calls the method, after the packet when on the
		// server.
		EventHandlerReflection.addReflectionSpell(entity, time, colorizer);
	}

}
