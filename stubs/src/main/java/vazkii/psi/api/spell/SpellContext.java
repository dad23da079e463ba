// Stand-in for Psi's SpellContext: who casts, from where, the compiled spell and the values pieces produced in one cast.
package vazkii.psi.api.spell;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.RayTraceResult;
import vazkii.psi.api.internal.MathHelper;
import vazkii.psi.api.internal.Vector3;

public final class SpellContext {

	/** How far from the focal point a spell may reach. */
	public static final double MAX_DISTANCE = 32;

	public EntityPlayer caster;
	public Entity focalPoint;
	public CompiledSpell cspell;
	/** The item that cast the spell (CAD, bow, ...). */
	public ItemStack tool = ItemStack.field_190927_a;
	/** Inventory slot a spell acts on; 0 means the caster's selected slot. */
	public int targetSlot = 0;
	public EntityLivingBase attackedEntity;
	public RayTraceResult positionBroken;
	public Map<String, Object> customData = new HashMap<>();
	public Object[][] evaluatedObjects = new Object[SpellGrid.GRID_SIZE][SpellGrid.GRID_SIZE];
	/** Set by a piece to end the cast early. */
	public boolean stopped = false;

	public SpellContext setPlayer(EntityPlayer player) {
		caster = player;
		return setFocalPoint(player);
	}

	public SpellContext setFocalPoint(Entity entity) {
		focalPoint = entity;
		return this;
	}

	/** Compiles the spell; a spell that fails to compile leaves cspell null (see isValid). */
	public SpellContext setSpell(Spell spell) {
		try {
			cspell = spell == null ? null : new SpellCompiler(spell).compile();
		} catch(SpellCompilationException e) {
			cspell = null;
		}
		return this;
	}

	public boolean isValid() {
		return caster != null && focalPoint != null && cspell != null;
	}

	public boolean isInRadius(Entity entity) {
		return entity != null && isInRadius(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
	}

	public boolean isInRadius(Vector3 vec) {
		return vec != null && isInRadius(vec.x, vec.y, vec.z);
	}

	public boolean isInRadius(double x, double y, double z) {
		return focalPoint != null && MathHelper.pointDistanceSpace(x, y, z, focalPoint.field_70165_t, focalPoint.field_70163_u, focalPoint.field_70161_v) <= MAX_DISTANCE;
	}

	public void verifyEntity(Entity entity) throws SpellRuntimeException {
		if(entity == null)
			throw new SpellRuntimeException(SpellRuntimeException.NULL_TARGET);
	}

	public int getTargetSlot() {
		if(targetSlot != 0)
			return targetSlot;
		return caster == null ? 0 : caster.field_71071_by.field_70461_c;
	}
}
