/*
 * Provides an arrow that carries a colorizer stack, a spell bullet stack and its caster's name in
 * synced data, trails tinted sparkles while moving, and casts the bullet's spell when it hits.
 * setInfo fills the synced slots after construction, while func_70014_b and func_70037_a save and
 * restore the two stacks. On impact the arrow resolves its shooter, builds or reuses a
 * SpellContext with itself as the focal point, records the struck entity or block on it and runs
 * the spell through that context.
 */
package net.norvitra.psiaddon.common.entity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.spell.ISpellContainer;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class EntitySpellArrow extends EntityArrow {

	private static final String TAG_COLORIZER = "colorizer";
	private static final String TAG_BULLET = "bullet";

	/**
	 * Synced slots: two item stacks plus the caster's name, which getShooter uses when
	 * field_70250_c is null.
	 */
	private static final DataParameter<ItemStack> COLORIZER_DATA = EntityDataManager.func_187226_a(EntitySpellArrow.class, DataSerializers.field_187196_f);
	private static final DataParameter<ItemStack> BULLET_DATA = EntityDataManager.func_187226_a(EntitySpellArrow.class, DataSerializers.field_187196_f);
	private static final DataParameter<String> CASTER_DATA = EntityDataManager.func_187226_a(EntitySpellArrow.class, DataSerializers.field_187194_d);
	/**
	 * Created on the first impact that finds a spell and kept afterwards, so later impacts reuse
	 * the same context with a refreshed focal point.
	 */
	public SpellContext context;

	public EntitySpellArrow(World world) {
		super(world);
	}

	public EntitySpellArrow(World world, EntityLivingBase thrower) {
		super(world, thrower);

		func_184547_a(thrower, thrower.field_70125_A, thrower.field_70177_z, 0.0F, 1.5F, 1.0F);
		// The motion fields set by func_184547_a are scaled by a further 1.5 after the call.
		double speed = 1.5;
		this.field_70159_w *= speed;
		this.field_70181_x *= speed;
		this.field_70179_y *= speed;
	}

	@Override
	protected ItemStack func_184550_j() {
		// Returns a new Items.field_151032_g stack on each call, not the bullet.
		return new ItemStack(Items.field_151032_g);
	}

	/**
	 * Meant to be chained right after construction; until it runs, the slots hold the defaults set
	 * in func_70088_a.
	 */
	public EntitySpellArrow setInfo(EntityPlayer player, ItemStack colorizer, ItemStack bullet) {
		this.field_70180_af.func_187227_b(COLORIZER_DATA, colorizer);
		this.field_70180_af.func_187227_b(BULLET_DATA, bullet);
		this.field_70180_af.func_187227_b(CASTER_DATA, player.func_70005_c_());
		return this;
	}

	@Override
	protected void func_70088_a() {
		field_70180_af.func_187214_a(COLORIZER_DATA, new ItemStack(Blocks.field_150348_b));
		field_70180_af.func_187214_a(BULLET_DATA, new ItemStack(Blocks.field_150348_b));
		field_70180_af.func_187214_a(CASTER_DATA, "");
	}

	@Override
	public void func_70014_b(NBTTagCompound tagCompound) {
		super.func_70014_b(tagCompound);

		NBTTagCompound colorizerCompound = new NBTTagCompound();
		ItemStack colorizer = field_70180_af.func_187225_a(COLORIZER_DATA);
		// An empty stack is saved as an empty compound instead of being skipped, so both tags are
		// written every time.
		if(!colorizer.func_190926_b()) colorizer.func_77955_b(colorizerCompound);
		tagCompound.func_74782_a(TAG_COLORIZER, colorizerCompound);

		NBTTagCompound bulletCompound = new NBTTagCompound();
		ItemStack bullet = field_70180_af.func_187225_a(BULLET_DATA);
		if(!bullet.func_190926_b()) bullet.func_77955_b(bulletCompound);
		tagCompound.func_74782_a(TAG_BULLET, bulletCompound);

	}

	@Override
	public void func_70037_a(NBTTagCompound tagCompound) {
		super.func_70037_a(tagCompound);

		NBTTagCompound colorizerCmp = tagCompound.func_74775_l(TAG_COLORIZER);
		// Stacks are rebuilt from the stored compounds; the caster name is refreshed only when
		// getShooter finds a player.
		ItemStack colorizer = new ItemStack(colorizerCmp);
		this.field_70180_af.func_187227_b(COLORIZER_DATA, colorizer);

		NBTTagCompound bulletCmp = tagCompound.func_74775_l(TAG_BULLET);
		ItemStack bullet = new ItemStack(bulletCmp);
		this.field_70180_af.func_187227_b(BULLET_DATA, bullet);

		Entity thrower = getShooter();
		if(thrower != null && thrower instanceof EntityPlayer) this.field_70180_af.func_187227_b(CASTER_DATA, ((EntityPlayer) thrower).func_70005_c_());
	}

	@Override
	public boolean func_70241_g() {
		// Returns false, and func_70243_d below ignores its argument, so calls through it leave
		// this state unchanged.
		return false;
	}

	@Override
	public void func_70243_d(boolean critical) {
		// Do Nothing
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();

		// No trail is drawn once field_70254_i is set.
		if(field_70254_i) return;

		// The colour falls back to DEFAULT_SPELL_COLOR unless the colorizer stack is non-empty and
		// its item is an ICADColorizer; each channel is then scaled to 0..1.
		int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
		ItemStack colorizer = field_70180_af.func_187225_a(COLORIZER_DATA);
		if(!colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer) colorVal = Psi.proxy.getColorForColorizer(colorizer);
		float r = PsiRenderHelper.r(colorVal) / 255F;
		float g = PsiRenderHelper.g(colorVal) / 255F;
		float b = PsiRenderHelper.b(colorVal) / 255F;

		// Five motionless sparkles on each call, at the arrow's position.
		for(int i = 0; i < 5; i++) Psi.proxy.sparkleFX(func_130014_f_(), field_70165_t, field_70163_u, field_70161_v, r, g, b, 0, 0, 0, 1.2F, 12);
	}

	@Override
	protected void func_184549_a(RayTraceResult raytraceResult) {
		// When field_72995_K is true, a hit on the arrow's own shooter is dropped before any
		// superclass handling.
		if(field_70170_p.field_72995_K && raytraceResult.field_72308_g == getShooter()) return;

		super.func_184549_a(raytraceResult);
		Entity shooter = getShooter();

		// canCast becomes true only when the shooter is a player, the bullet's item is an
		// ISpellContainer and getSpell returns non-null for it.
		boolean canCast = false;
		// Check if the entity behind me is a player.
		if(shooter != null && shooter instanceof EntityPlayer) {
			// Check if I have a spell container back there.
			ItemStack spellContainer = field_70180_af.func_187225_a(BULLET_DATA);
			if(spellContainer.func_77973_b() instanceof ISpellContainer) { // spellcontainer
				// Get the spell from the container.
				Spell spell = ((ISpellContainer) spellContainer.func_77973_b()).getSpell(spellContainer);
				if(spell != null) { // It is not null
					// Assign it and set the cast marker to true.
					canCast = true;
					// The context is built only once; later impacts keep its player and spell and
					// only update the focal point.
					if(context == null) context = new SpellContext().setPlayer((EntityPlayer) shooter).setFocalPoint(this).setSpell(spell);
					context.setFocalPoint(this);
				}
			}
		}

		// Without a context there are neither sparkles nor a cast.
		if(context == null) return;
		int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
		ItemStack colorizer = field_70180_af.func_187225_a(COLORIZER_DATA);
		if(!colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer) colorVal = Psi.proxy.getColorForColorizer(colorizer);
		float r = PsiRenderHelper.r(colorVal) / 255F;
		float g = PsiRenderHelper.g(colorVal) / 255F;
		float b = PsiRenderHelper.b(colorVal) / 255F;

		// A hit on a living entity records it as attackedEntity and spawns 25 sparkles spread up
		// to 1.05 times its field_70130_N each way, at its y less func_70033_W. Any other hit
		// spawns 10 sparkles within 0.525 of the arrow, from (random - 0.5) * 2.1 * 0.5.
		if(raytraceResult.field_72313_a == RayTraceResult.Type.ENTITY && raytraceResult.field_72308_g instanceof EntityLivingBase) {
			context.attackedEntity = (EntityLivingBase) raytraceResult.field_72308_g;

			for(int i = 0; i < 25; i++) {
				double x = raytraceResult.field_72308_g.field_70165_t + (Math.random() - 0.5) * 2.1 * raytraceResult.field_72308_g.field_70130_N;
				double y = raytraceResult.field_72308_g.field_70163_u - raytraceResult.field_72308_g.func_70033_W();
				double z = raytraceResult.field_72308_g.field_70161_v + (Math.random() - 0.5) * 2.1 * raytraceResult.field_72308_g.field_70130_N;
				float grav = -0.15F - (float) Math.random() * 0.03F;
				Psi.proxy.sparkleFX(field_70170_p, x, y, z, r, g, b, grav, 0.25F, 15);
			}
		} else {
			for(int i = 0; i < 10; i++) {
				double x = field_70165_t + (Math.random() - 0.5) * 2.1 * 0.5;
				double y = field_70163_u;
				double z = field_70161_v + (Math.random() - 0.5) * 2.1 * 0.5;
				float grav = -0.15F - (float) Math.random() * 0.03F;
				Psi.proxy.sparkleFX(field_70170_p, x, y, z, r, g, b, grav, 0.25F, 15);
			}
		}

		// Block hits are stored as positionBroken before the cast, so the spell can read where it
		// struck.
		if(raytraceResult.field_72313_a == RayTraceResult.Type.BLOCK) context.positionBroken = raytraceResult;
		// A context left from an earlier impact is not enough: the spell runs only if this impact
		// set canCast.
		if(canCast && context != null) context.cspell.safeExecute(context);
	}

	private Entity getShooter() { // falls back to looking up the caster by name
		// Uses the held field_70250_c reference when present; otherwise the world is searched
		// through func_72924_a by the stored caster name.
		Entity superThrower = this.field_70250_c;
		if(superThrower != null) return superThrower;
		String name = this.field_70180_af.func_187225_a(CASTER_DATA);
		return this.func_130014_f_().func_72924_a(name);
	}
}
