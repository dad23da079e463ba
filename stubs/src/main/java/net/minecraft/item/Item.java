// Stand-in for Minecraft's Item: a kind of item with a registry name, stack size, durability and the use/update hooks.
package net.minecraft.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class Item {
	/** Items by registry name (filled as names are given) and item forms of blocks. */
	private static final Map<ResourceLocation, Item> BY_NAME = new HashMap<ResourceLocation, Item>();
	static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<Block, Item>();

	/** itemRand */
	protected static Random field_77697_d = new Random();

	/** maxStackSize */
	protected int field_77777_bU = 64;
	/** hasSubtypes */
	protected boolean field_77787_bX;

	private int maxDamage;
	private CreativeTabs tab;
	private String unlocalizedName;
	private ResourceLocation registryName;
	private final Map<ResourceLocation, IItemPropertyGetter> properties = new LinkedHashMap<ResourceLocation, IItemPropertyGetter>();

	public Item() {
	}

	/** getByNameOrId: the item registered under that name, or null. */
	public static Item func_111206_d(String id) {
		Items.field_190931_a.getClass(); // makes sure the vanilla items exist
		// Numeric ids are not looked up here, unlike vanilla getByNameOrId, which also accepts
		// them.
		return BY_NAME.get(new ResourceLocation(id));
	}

	/** getItemFromBlock: the block's item form, or AIR when it has none. */
	public static Item func_150898_a(Block block) {
		Items.field_190931_a.getClass();
		Item item = BLOCK_TO_ITEM.get(block);
		return item == null ? Items.field_190931_a : item;
	}

	// ---- registry name (Forge) ----

	public final Item setRegistryName(String name) {
		return setRegistryName(ResourceLocation.registryName(name));
	}

	public final Item setRegistryName(ResourceLocation name) {
		if (registryName != null)
			throw new IllegalStateException("Attempted to set registry name with existing registry name! New: " + name + " Old: " + registryName);
		registryName = name;
		// Naming alone makes the item findable by name here; in Forge that needs registry
		// registration.
		BY_NAME.put(name, this);
		return this;
	}

	public final ResourceLocation getRegistryName() {
		return registryName;
	}

	// ---- properties ----

	/** setMaxDamage */
	public Item func_77656_e(int maxDamage) {
		this.maxDamage = maxDamage;
		return this;
	}

	/** getMaxDamage */
	public int func_77612_l() {
		return maxDamage;
	}

	/** isDamageable: has durability and no metadata subtypes. */
	public boolean func_77645_m() {
		// Vanilla also counts items with subtypes as damageable when they stack to one; this never
		// does.
		return maxDamage > 0 && !field_77787_bX;
	}

	/** setCreativeTab */
	public Item func_77637_a(CreativeTabs tab) {
		this.tab = tab;
		return this;
	}

	/** setUnlocalizedName */
	public Item func_77655_b(String name) {
		this.unlocalizedName = name;
		return this;
	}

	/** getUnlocalizedName: "item." + the name. */
	public String func_77658_a() {
		return "item." + unlocalizedName;
	}

	/** getUnlocalizedName(stack) */
	public String func_77667_c(ItemStack stack) {
		return func_77658_a();
	}

	/** addPropertyOverride: a model property (e.g. a bow's "pull"). */
	public final void func_185043_a(ResourceLocation key, IItemPropertyGetter getter) {
		properties.put(key, getter);
	}

	// ---- hooks ----

	/** onItemRightClick: plain items do nothing (PASS). */
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
		return new ActionResult<ItemStack>(EnumActionResult.PASS, player.func_184586_b(hand));
	}

	/** onPlayerStoppedUsing: called with the ticks of use left when the user lets go. */
	public void func_77615_a(ItemStack stack, World world, EntityLivingBase entity, int timeLeft) {
	}

	/** getMaxItemUseDuration: ticks an item can be used for (0: cannot be used). */
	public int func_77626_a(ItemStack stack) {
		return 0;
	}

	/** onUpdate: every tick while in an entity's inventory. */
	public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {
	}

	/** addInformation: tooltip lines. */
	public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {
	}

	/** getIsRepairable: whether repair may fix toRepair in an anvil. */
	public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
		return false;
	}

	/** Forge: whether the held-item animation replays when the stack changes. */
	public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
		return slotChanged || !ItemStack.areItemStacksEqual(oldStack, newStack);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + registryName + "}";
	}
}
