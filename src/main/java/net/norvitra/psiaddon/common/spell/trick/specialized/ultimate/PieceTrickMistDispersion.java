/*
 * Builds a spell trick that, after several checks, passes a target entity to its world's
 * func_72900_e 100 ms after the cast. The health cap parameter both decides which targets qualify
 * and sets the compile-time cost. executeSpell plays a sound at the target's middle, schedules
 * that call through Delayer, and sends a MessageTrickMistDispersion carrying the caster's
 * colorizer to players within 64 blocks. doParticleEffects is a static helper for a smoke burst
 * followed by coloured wisps, and it is not called inside this class.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ultimate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerFortificationMagic;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickMistDispersion;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecialized;
import net.norvitra.psiaddon.common.util.Delayer;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.cad.ICADColorizer;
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
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class PieceTrickMistDispersion extends PieceTrickSpecialized {

	SpellParam target;
	SpellParam maxHealth;

	public PieceTrickMistDispersion(Spell spell) {
		super(spell,  0, LibSpecializations.ITEM_ULTIMATE, LibSpecializations.ITEM_DARK);
	}

	@Override
	public void initParams() {
		addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
		addParam(maxHealth = new ParamNumber("psi.spellparam.health", SpellParam.RED, false, true));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);

		Double maxHealthVal = getParamEvaluation(maxHealth);

		// A cap under 10, or one not known at compile time, fails compilation at this piece's grid
		// position.
		if(maxHealthVal == null || maxHealthVal < 10)
			throw new SpellCompilationException("psi.spellerror.maxhealthtoolow", x, y);

		meta.addStat(EnumSpellStat.POTENCY, 300);
		// Cost is 25 per point of cap, so 10 gives 250, 40 gives 1000 and 200 gives 5000.
		meta.addStat(EnumSpellStat.COST, (int) ((maxHealthVal / 200) * 5000));
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		Entity targetVal = getParamValue(context,target);
		Double maxHealthVal = getParamValue(context,maxHealth);

		context.verifyEntity(targetVal);
		if(!context.isInRadius(targetVal))
			throw new SpellRuntimeException("psi.spellerror.outsideradius");

		// Players are rejected before the health check, whatever their health.
		if(targetVal instanceof EntityPlayer)
			throw new SpellRuntimeException("psi.spellerror.immunetarget");

		// Only EntityLivingBase targets are compared, and the test is strict, so func_110143_aJ of
		// 10 against a cap of 10 passes while 10.5 fails.
		if(targetVal instanceof EntityLivingBase && ((EntityLivingBase)targetVal).func_110143_aJ() > maxHealthVal)
			throw new SpellRuntimeException("psi.spellerror.maxhealthhigher");

		if(EventHandlerFortificationMagic.getIsFortified(targetVal))
			throw new SpellRuntimeException("psi.spellerror.targetfortified");

		if(context.caster == targetVal)
			throw new SpellRuntimeException("psi.spellerror.selfdisperion");

		World world = targetVal.func_130014_f_();
		// The centre point is the target's coordinates raised by half of func_70047_e, for example
		// 0.9 for a value of 1.8.
		Vector3 position = new Vector3(targetVal.field_70165_t,targetVal.field_70163_u,targetVal.field_70161_v).add(0,targetVal.func_70047_e() / 2f,0);
		world.func_184148_a(null,position.x,position.y,position.z, SoundEvents.field_187659_cY, SoundCategory.AMBIENT,1,1);

		// The task looks up the target's world when it runs, not the world read above.
		Delayer.addDelayedTask(100,() -> {
			targetVal.func_130014_f_().func_72900_e(targetVal);
		});

		ItemStack colorizer = UParticles.getColorizer(context.caster);
		// The delayed task is queued on both sides, but the packet only goes out when
		// field_72995_K is false.
		if(!world.field_72995_K) {
			UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 64, new MessageTrickMistDispersion(targetVal, colorizer));
		}
	}

	public static void doParticleEffects(World world, Vector3 position, Vector3 entitySize, ItemStack colorizer) {
		// The particle count is the largest size component times 100, so (0.6, 1.8, 0.6) gives
		// 180. Each particle is placed within plus or minus that size of the centre on every axis
		// and drifts slightly in the positive direction.
		for(int i = 0; i < (int) (Math.max(Math.max(entitySize.x,entitySize.y),entitySize.z) * 100); i++) {
			double x = position.x + (2 * entitySize.x) * (UMath.rand.nextDouble() - 0.5);
			double y = position.y + (2 * entitySize.y) * (UMath.rand.nextDouble() - 0.5);
			double z = position.z + (2 * entitySize.z) * (UMath.rand.nextDouble() - 0.5);
			world.func_175688_a(EnumParticleTypes.SMOKE_LARGE,x,y,z,UMath.rand.nextDouble() * 0.1,UMath.rand.nextDouble() * 0.1,UMath.rand.nextDouble() * 0.1,10);
		}

		// After 250 ms, ten wisps appear in a 0.15 by 0.05 by 0.15 box, sized 0.2 to 0.3, with a
		// gravity of 0.01 to 0.025 passed negated.
		Delayer.addDelayedTask(250,() -> {
			for(int i = 0; i < 10; i ++) {
				float w = 0.15F;
				float h = 0.05F;
				double x = position.x + (Math.random() - 0.5) * w;
				double y = position.y + (Math.random() - 0.5) * h;
				double z = position.z + (Math.random() - 0.5) * w;

				float size = 0.2F + (float) Math.random() * 0.1F;
				float gravity = 0.01F + (float) Math.random() * 0.015F;

				// The default colour stays unless func_190926_b is false and the item is an
				// ICADColorizer. The channels are then scaled to the range 0 to 1.
				int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
				if(!colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer)
					colorVal = Psi.proxy.getColorForColorizer(colorizer);

				float r = PsiRenderHelper.r(colorVal) / 255F;
				float g = PsiRenderHelper.g(colorVal) / 255F;
				float b = PsiRenderHelper.b(colorVal) / 255F;

				Psi.proxy.wispFX(world, x, y, z, r, g, b, size, -gravity, 1.5F);
			}
		});
	}
}
