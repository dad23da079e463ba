// Stand-in for Psi's EntitySpellProjectile: a thrown spell that casts its bullet's spell where it hits.
package vazkii.psi.common.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import vazkii.psi.api.spell.ISpellContainer;
import vazkii.psi.api.spell.SpellContext;

public class EntitySpellProjectile extends EntityThrowable {

	public SpellContext context;

	public EntitySpellProjectile(World world) {
		super(world);
	}

	/** Host: the caster and the bullet whose spell runs on impact. */
	public EntitySpellProjectile setInfo(EntityPlayer player, ItemStack bullet) {
		if(bullet.func_77973_b() instanceof ISpellContainer)
			context = new SpellContext().setPlayer(player).setSpell(((ISpellContainer) bullet.func_77973_b()).getSpell(bullet));
		return this;
	}

	protected void func_70184_a(RayTraceResult result) {
		if(context != null && context.isValid()) {
			context.setFocalPoint(this);
			context.cspell.safeExecute(context);
		}
		func_70106_y();
	}
}
