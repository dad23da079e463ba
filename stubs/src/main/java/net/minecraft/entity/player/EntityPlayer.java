// Stand-in for Minecraft's EntityPlayer: a named player with an inventory (its held items), abilities
// (creative mode: no damage but out-of-world, no fall damage) and a record of chat messages sent to it.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.stats.StatBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {
	private final String name;
	/** inventory */
	public InventoryPlayer field_71071_by = new InventoryPlayer(this);
	/** capabilities */
	public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
	/** Host: chat messages sent to this player, oldest first. */
	public final List<ITextComponent> messages = new ArrayList<ITextComponent>();
	/** Host: statistics counted for this player. */
	public final Map<StatBase, Integer> stats = new HashMap<StatBase, Integer>();

	/** Host: a player called name, standing at the origin of world (its UUID comes from the name). */
	public EntityPlayer(World world, String name) {
		super(world);
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String func_70005_c_() { return name; }

	/** isCreative */
	public boolean func_184812_l_() { return field_71075_bZ.field_75098_d; }

	@Override
	public float func_70047_e() { return 1.62F; }

	/** sendMessage: kept in messages. */
	public void func_145747_a(ITextComponent message) {
		messages.add(message);
	}

	/** addStat: counts one more of the statistic. */
	public void func_71029_a(StatBase stat) {
		Integer n = stats.get(stat);
		stats.put(stat, n == null ? 1 : n + 1);
	}

	@Override
	public ItemStack func_184586_b(EnumHand hand) {
		return hand == EnumHand.OFF_HAND ? field_71071_by.field_184439_c.get(0) : field_71071_by.func_70448_g();
	}

	@Override
	public void func_184611_a(EnumHand hand, ItemStack stack) {
		if(hand == EnumHand.OFF_HAND) field_71071_by.field_184439_c.set(0, stack);
		else field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
	}

	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		if(func_184812_l_() && !source.func_76357_e()) return false;
		return super.func_70097_a(source, amount);
	}

	@Override
	public void func_180430_e(float distance, float damageMultiplier) {
		if(!func_184812_l_()) super.func_180430_e(distance, damageMultiplier);
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		if(!field_70128_L) field_71071_by.tick();
	}

	@Override
	protected void func_70088_a() {
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound) {
		func_70606_j(compound.func_74760_g("Health"));
		field_71071_by.field_70461_c = compound.func_74762_e("SelectedItemSlot");
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
		// Unlike Minecraft, inventory contents are neither saved nor loaded here, only the
		// selected slot.
		compound.func_74776_a("Health", func_110143_aJ());
		compound.func_74768_a("SelectedItemSlot", field_71071_by.field_70461_c);
	}

	@Override
	public String toString() { return "EntityPlayer[" + name + "]" + super.toString(); }
}
