// Stand-in for Psi's ItemCAD: the casting device; casts the selected bullet's spell, paying psi from the caster's PlayerData.
package vazkii.psi.common.item;

import java.util.function.Consumer;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import vazkii.psi.api.cad.EnumCADComponent;
import vazkii.psi.api.cad.ICAD;
import vazkii.psi.api.cad.ISocketable;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.ISpellContainer;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.common.Psi;
import vazkii.psi.common.core.handler.PlayerDataHandler;
import vazkii.psi.common.core.handler.PsiSoundHandler;
import vazkii.psi.common.item.base.ModItems;

public class ItemCAD extends Item implements ICAD, ISocketable {

	private static final String TAG_COMPONENT_PREFIX = "component_";
	private static final String TAG_STAT_PREFIX = "stat_";
	public static final int SOCKETS = 4;

	public ItemCAD() {
		field_77777_bU = 1;
	}

	/**
	 * Casts the bullet's spell for the player: compiles it, lets the caller adjust the context,
	 * checks the CAD's limits, takes the psi and runs the spell. Returns whether the spell ran.
	 */
	public static boolean cast(World world, EntityPlayer player, PlayerDataHandler.PlayerData data, ItemStack bullet, ItemStack cad, int cd, int particles, float sound, Consumer<SpellContext> predicate) {
		if(data.getAvailablePsi() <= 0 || cad == null || cad.func_190926_b() || bullet == null || bullet.func_190926_b())
			return false;
		if(!(bullet.func_77973_b() instanceof ISpellContainer) || !isTruePlayer(player))
			return false;
		ISpellContainer container = (ISpellContainer) bullet.func_77973_b();
		if(!container.containsSpell(bullet))
			return false;

		SpellContext context = new SpellContext().setPlayer(player).setSpell(container.getSpell(bullet));
		context.tool = cad;
		if(predicate != null)
			predicate.accept(context);
		if(!context.isValid())
			return false;
		if(!context.cspell.metadata.evaluateAgainst(cad)) {
			if(!world.field_72995_K)
				player.func_145747_a(new net.minecraft.util.text.TextComponentTranslation("psimisc.weakCad"));
			return false;
		}

		int cost = getRealCost(cad, bullet, context.cspell.metadata.stats.get(EnumSpellStat.COST));
		if(cost > 0)
			data.deductPsi(cost, cd, true);

		if(particles > 0) {
			int color = Psi.proxy.getColorForColorizer(((ICAD) cad.func_77973_b()).getComponentInSlot(cad, EnumCADComponent.DYE));
			float r = (color >> 16 & 0xFF) / 255F, g = (color >> 8 & 0xFF) / 255F, b = (color & 0xFF) / 255F;
			for(int i = 0; i < particles; i++) {
				double x = player.field_70165_t + (Math.random() - 0.5) * 2.1 * player.field_70130_N;
				double y = player.field_70163_u;
				double z = player.field_70161_v + (Math.random() - 0.5) * 2.1 * player.field_70130_N;
				Psi.proxy.sparkleFX(world, x, y, z, r, g, b, -0.15F - (float) Math.random() * 0.03F, 0.25F, 15);
			}
		}
		if(sound > 0)
			world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v, PsiSoundHandler.cadShoot, SoundCategory.PLAYERS, sound, 1F);

		context.cspell.safeExecute(context);
		return true;
	}

	/** The spell's cost after the CAD's efficiency (percent; -1 makes every spell free). */
	public static int getRealCost(ItemStack cad, ItemStack bullet, int cost) {
		if(cad == null || cad.func_190926_b() || !(cad.func_77973_b() instanceof ICAD))
			return cost;
		// The bullet argument is never read in this stub, whereas Psi's version also scales the
		// cost by the bullet's cost modifier. Here efficiency 80 turns cost 100 into ceil(125.0) =
		// 125.
		int efficiency = ((ICAD) cad.func_77973_b()).getStatValue(cad, EnumSpellStat.COST);
		if(efficiency == -1)
			return 0;
		if(efficiency <= 0)
			return cost;
		return (int) Math.ceil(cost * 100.0 / efficiency);
	}

	/** A real player (not a fake/automated one). */
	public static boolean isTruePlayer(Entity entity) {
		// Any EntityPlayer passes here, fake players included, unlike Psi, which also rejects
		// Forge FakePlayer instances.
		return entity instanceof EntityPlayer;
	}

	/** Right-click: casts the selected bullet, or starts a loopcast for a loop bullet (meta 5). */
	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
		ItemStack cad = player.func_184586_b(hand);
		PlayerDataHandler.PlayerData data = PlayerDataHandler.get(player);
		ItemStack bullet = getBulletInSocket(cad, getSelectedSlot(cad));
		if(bullet.func_190926_b())
			return new ActionResult<ItemStack>(EnumActionResult.FAIL, cad);
		if(bullet.func_77952_i() == ItemSpellBullet.LOOP_ACTIVE) {
			if(data.loopcasting)
				data.stopLoopcast();
			else
				data.startLoopcast(hand);
			return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, cad);
		}
		boolean cast = cast(world, player, data, bullet, cad, 40, 25, 0.5F, null);
		return new ActionResult<ItemStack>(cast ? EnumActionResult.SUCCESS : EnumActionResult.FAIL, cad);
	}

	@Override
	public ItemStack getComponentInSlot(ItemStack stack, EnumCADComponent type) {
		NBTTagCompound cmp = ISocketable.tag(stack);
		String key = TAG_COMPONENT_PREFIX + type.name();
		if(!cmp.func_74764_b(key))
			return ItemStack.field_190927_a;
		return new ItemStack(cmp.func_74775_l(key));
	}

	@Override
	public int getStatValue(ItemStack stack, EnumSpellStat stat) {
		NBTTagCompound cmp = ISocketable.tag(stack);
		String key = TAG_STAT_PREFIX + stat.name();
		if(!cmp.func_74764_b(key))
			return stat == EnumSpellStat.COST ? 100 : -1;
		return cmp.func_74762_e(key);
	}

	// ---- sockets ----

	@Override
	public boolean isSocketSlotAvailable(ItemStack stack, int slot) {
		// The socket count is fixed at SOCKETS (4) in this stub, while Psi's CAD takes it from the
		// CAD's sockets stat.
		return slot >= 0 && slot < SOCKETS;
	}

	// ---- host side ----

	/** Host: a CAD with the dye (may be empty), the complexity and potency limits (-1 = unlimited) and efficiency in percent. */
	public static ItemStack makeCAD(ItemStack dye, int complexity, int potency, int efficiency) {
		ItemStack cad = new ItemStack(ModItems.cad);
		ItemCAD item = (ItemCAD) cad.func_77973_b();
		if(dye != null && !dye.func_190926_b())
			item.setComponent(cad, EnumCADComponent.DYE, dye);
		item.setStatValue(cad, EnumSpellStat.COMPLEXITY, complexity);
		item.setStatValue(cad, EnumSpellStat.POTENCY, potency);
		item.setStatValue(cad, EnumSpellStat.COST, efficiency);
		return cad;
	}

	public void setComponent(ItemStack cad, EnumCADComponent type, ItemStack component) {
		NBTTagCompound cmp = new NBTTagCompound();
		component.func_77955_b(cmp);
		ISocketable.tag(cad).func_74782_a(TAG_COMPONENT_PREFIX + type.name(), cmp);
	}

	public void setStatValue(ItemStack cad, EnumSpellStat stat, int value) {
		ISocketable.tag(cad).func_74768_a(TAG_STAT_PREFIX + stat.name(), value);
	}
}
