// Stand-in for Minecraft's ItemStack: an item, a count, a damage/metadata value and an optional NBT tag.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
	/** Tag key under which enchantments are kept (registry name -> level). */
	public static final String ENCHANTMENTS_TAG = "ench";

	/** EMPTY */
	public static final ItemStack field_190927_a = new ItemStack((Item) null);

	private final Item item;
	private int stackSize;
	private int itemDamage;
	private NBTTagCompound stackTagCompound;

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this(item, count, 0);
	}

	public ItemStack(Item item, int count, int meta) {
		this.item = item;
		this.stackSize = count;
		this.itemDamage = Math.max(0, meta);
	}

	public ItemStack(Block block) {
		this(block, 1);
	}

	public ItemStack(Block block, int count) {
		this(block, count, 0);
	}

	public ItemStack(Block block, int count, int meta) {
		this(Item.func_150898_a(block), count, meta);
	}

	/** Reads a stack written by func_77955_b: "id", "Count", "Damage" and "tag". */
	public ItemStack(NBTTagCompound compound) {
		this.item = compound.func_74764_b("id") ? Item.func_111206_d(compound.func_74779_i("id")) : null;
		this.stackSize = compound.func_74762_e("Count");
		this.itemDamage = Math.max(0, compound.func_74762_e("Damage"));
		if (compound.func_74764_b("tag"))
			this.stackTagCompound = compound.func_74775_l("tag").func_74737_b();
	}

	/** writeToNBT */
	public NBTTagCompound func_77955_b(NBTTagCompound compound) {
		Item it = func_77973_b();
		compound.func_74778_a("id", it.getRegistryName() == null ? "minecraft:air" : it.getRegistryName().toString());
		// Count and Damage are stored as ints; vanilla writes a byte and a short.
		compound.func_74768_a("Count", stackSize);
		compound.func_74768_a("Damage", itemDamage);
		if (stackTagCompound != null)
			compound.func_74782_a("tag", stackTagCompound.func_74737_b());
		return compound;
	}

	/** isEmpty: no item, air, or a count of zero or less. */
	public boolean func_190926_b() {
		if (this == field_190927_a)
			return true;
		return item == null || item == Items.field_190931_a || stackSize <= 0;
	}

	/** getItem: AIR for an empty stack. */
	public Item func_77973_b() {
		return func_190926_b() ? Items.field_190931_a : item;
	}

	/** getCount */
	public int func_190916_E() {
		return func_190926_b() ? 0 : stackSize;
	}

	/** shrink */
	public void func_190918_g(int amount) {
		stackSize -= amount;
	}

	/** getItemDamage (also the metadata) */
	public int func_77952_i() {
		return itemDamage;
	}

	/** setItemDamage */
	public void func_77964_b(int damage) {
		this.itemDamage = Math.max(0, damage);
	}

	/** getMaxDamage */
	public int func_77958_k() {
		return func_77973_b().func_77612_l();
	}

	/** isItemStackDamageable */
	public boolean func_77984_f() {
		return !func_190926_b() && item.func_77645_m() && !isUnbreakable();
	}

	private boolean isUnbreakable() {
		return stackTagCompound != null && stackTagCompound.func_74767_n("Unbreakable");
	}

	/** damageItem: adds damage (not for creative players); past the maximum the stack loses one item and
	 *  the next one starts undamaged. */
	public void func_77972_a(int amount, EntityLivingBase entity) {
		if (!func_77984_f())
			return;
		if (entity instanceof EntityPlayer && ((EntityPlayer) entity).field_71075_bZ.field_75098_d)
			return;
		if (amount <= 0)
			return;
		// Unbreaking is ignored here; vanilla may skip each point of damage by its level, and
		// shows the break.
		itemDamage += amount;
		if (itemDamage > func_77958_k()) {
			func_190918_g(1);
			if (stackSize < 0)
				stackSize = 0;
			itemDamage = 0;
		}
	}

	/** getMaxItemUseDuration */
	public int func_77988_m() {
		return func_77973_b().func_77626_a(this);
	}

	/** getTagCompound */
	public NBTTagCompound func_77978_p() {
		return stackTagCompound;
	}

	/** setTagCompound */
	public void func_77982_d(NBTTagCompound tag) {
		this.stackTagCompound = tag;
	}

	/** isItemEqual: same item and damage. */
	public boolean func_77969_a(ItemStack other) {
		return !other.func_190926_b() && item == other.item && itemDamage == other.itemDamage;
	}

	/** isItemEqualIgnoreDurability: same item, and same damage unless the item has durability. */
	public boolean func_185136_b(ItemStack other) {
		if (!func_77984_f())
			return func_77969_a(other);
		return !other.func_190926_b() && item == other.item;
	}

	/** Host (areItemStacksEqual): same item, count, damage and tag. */
	public static boolean areItemStacksEqual(ItemStack a, ItemStack b) {
		if (a.func_190926_b() && b.func_190926_b())
			return true;
		if (a.func_190926_b() || b.func_190926_b())
			return false;
		if (a.item != b.item || a.stackSize != b.stackSize || a.itemDamage != b.itemDamage)
			return false;
		return a.stackTagCompound == null ? b.stackTagCompound == null : a.stackTagCompound.equals(b.stackTagCompound);
	}

	/** Host (addEnchantment): records the enchantment level in the stack's tag. */
	public void addEnchantment(Enchantment enchantment, int level) {
		if (stackTagCompound == null)
			stackTagCompound = new NBTTagCompound();
		// Levels are kept in a compound keyed by name; vanilla appends a list of id and level
		// entries.
		NBTTagCompound ench = stackTagCompound.func_74764_b(ENCHANTMENTS_TAG) ? stackTagCompound.func_74775_l(ENCHANTMENTS_TAG) : new NBTTagCompound();
		ench.func_74768_a(enchantment.getRegistryName().toString(), level);
		stackTagCompound.func_74782_a(ENCHANTMENTS_TAG, ench);
	}

	@Override
	public String toString() {
		return stackSize + "x" + (item == null ? "air" : item.getRegistryName()) + "@" + itemDamage + (stackTagCompound == null ? "" : stackTagCompound.toString());
	}
}
