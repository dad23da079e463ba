/*
 * Teleports a target entity to a position, optionally in another dimension, with a delay tied to
 * the distance. executeSpell first rejects targets out of radius, unknown dimensions and landing
 * spots that fail the block checks. It then picks the delay, sends a MessageTrickTeleportation to
 * players near the target and puts two timed effects on the caster. The move itself is done in a
 * callback passed to EventHandlerCasterFocus.addCasterFocus together with the delay. Alongside it
 * go a callback that counts its calls and plays a rising sound, and one that removes both caster
 * effects.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.psychic;

import net.minecraft.entity.Entity;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerCasterFocus;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickTeleportation;
import net.norvitra.psiaddon.common.spell.trick.common.RfToolsTeleporter;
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
import vazkii.psi.api.spell.param.ParamVector;

public class PieceTrickTeleportation extends PieceTrickSpecialized {

	SpellParam target;
	SpellParam position;
	SpellParam dimension;

	public PieceTrickTeleportation(Spell spell) {
		super(spell, LibSpecializations.COST_PSYCHIC, LibSpecializations.ITEM_PSYCHIC);
	}

	@Override
	public void initParams() {
		addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
		addParam(position = new ParamVector("psi.spellparam.position", SpellParam.GREEN, false, false));
		addParam(dimension = new ParamNumber("psi.spellparam.dimension", SpellParam.BLUE, true, false));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);
		// These stats are fixed, so cost and potency do not depend on distance or dimension.
		meta.addStat(EnumSpellStat.POTENCY, 300);
		meta.addStat(EnumSpellStat.COST, 5000);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		Entity targetVal = getParamValue(context,target);
		Vector3 positionVal = getParamValue(context,position);
		Double dimensionVal = getParamValue(context,dimension);
		// An absent dimension falls back to the caster's own field_71093_bK, and a given one is
		// truncated, so 1.9 means dimension 1.
		int dimensionId = dimensionVal != null ? dimensionVal.intValue() : context.caster.field_71093_bK;

		context.verifyEntity(targetVal);
		if(!context.isInRadius(targetVal))
			throw new SpellRuntimeException("psi.spellerror.outsideradius");

		WorldServer world = DimensionManager.getWorld(dimensionId);

		// A null world from DimensionManager.getWorld means no world is loaded for that id, so the
		// cast stops here.
		if(world == null)
			throw new SpellRuntimeException("psi.spellerror.invaliddimension");

		// Building a block position from doubles floors them, so y 64.7 tests block 64 and the two
		// blocks below it as ground.
		BlockPos tpLoc = new BlockPos(positionVal.x, positionVal.y, positionVal.z);
		BlockPos tpLocDown = tpLoc.func_177977_b();
		BlockPos tpLocDown2 = tpLocDown.func_177977_b();

		// The destination must not suffocate and needs solid ground one or two blocks below
		if(world.func_180495_p(tpLoc).func_191058_s() || (!world.func_180495_p(tpLocDown).isSideSolid(world, tpLocDown, EnumFacing.UP) && !world.func_180495_p(tpLocDown2).isSideSolid(world, tpLocDown2, EnumFacing.UP)))
			throw new SpellRuntimeException("psi.spellerror.unsafeteleport");

		// The delay is in seconds: 10 across dimensions or at 2000 blocks or more, otherwise the
		// distance over 200, truncated, with a floor of 3. So 400 blocks give 3, 900 give 4 and
		// 1999 give 9.
		double time;
		if(dimensionId != targetVal.field_71093_bK)
			time = 10;
		else {
			double dist = Math.sqrt(Math.pow(positionVal.x - targetVal.field_70165_t, 2) + Math.pow(positionVal.y - targetVal.field_70163_u, 2) + Math.pow(positionVal.z - targetVal.field_70161_v, 2));
			if(dist >= 2000)
				time = 10;
			else time = Math.max(3, (long) (dist / 200.0));
		}

		UNetwork.sendPacketToPlayers(context.caster.field_70170_p, new Vector3(targetVal.func_174791_d()), 64, new MessageTrickTeleportation(targetVal,context.caster, time,positionVal, dimensionId, UParticles.getColorizer(context.caster)));
		// The first effect lasts four seconds past the delay and the second matches the delay,
		// both at amplifier 3; with a 4-second delay that is 160 and 80 ticks.
		context.caster.func_70690_d(new PotionEffect(MobEffects.field_76431_k, (int) ((time + 4) * 20), 3));
		context.caster.func_70690_d(new PotionEffect(MobEffects.field_76421_d, (int) time * 20, 3));
		// One-element arrays let the lambda keep and change state, since captured locals must be
		// effectively final.
		long[] startTime = {System.currentTimeMillis()};
		int[] counter = {0};
		EventHandlerCasterFocus.addCasterFocus(context.caster,time, true, true, () -> {
			System.out.println("Pitch: " + (1.0/time) * (counter[0]/20f));
			// A sound plays on calls 0, 10, 20 and so on. Its pitch is the elapsed seconds divided
			// by the delay, plus 0.5, so with a 4-second delay it is 1.0 after 2 seconds and about
			// 1.5 at the end.
			if(counter[0] % 10 == 0)
				context.caster.field_70170_p.func_184148_a(null, targetVal.field_70165_t, targetVal.field_70163_u, targetVal.field_70161_v, SoundEvents.field_187604_bf, SoundCategory.NEUTRAL, 0.2F, (float) ((1/time) * (System.currentTimeMillis() - startTime[0]) * 0.001f + 0.5f));
			counter[0]++;
		}, () -> {
			// Only the second effect is cleared here; the first is left to run out on its own
			// about four seconds later.
			context.caster.func_184589_d(MobEffects.field_76421_d);
			if (targetVal.field_71093_bK != dimensionId) {
				targetVal.changeDimension(dimensionId, new RfToolsTeleporter(world, positionVal.x, positionVal.y, positionVal.z));
			}
			// The position is also set after any dimension change, so the target always ends at
			// the exact requested coordinates.
			targetVal.func_70634_a(positionVal.x, positionVal.y, positionVal.z);
			context.caster.field_70170_p.func_184148_a(null, targetVal.field_70165_t, targetVal.field_70163_u, targetVal.field_70161_v, SoundEvents.field_187534_aX, SoundCategory.NEUTRAL, 5.0F, 1.5F);
		}, () -> {
			context.caster.func_184589_d(MobEffects.field_76431_k);
			context.caster.func_184589_d(MobEffects.field_76421_d);
		});
	}
}
