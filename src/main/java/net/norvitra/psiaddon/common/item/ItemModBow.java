/*
 * Abstract bow base that fixes stack size, durability and creative tab in its constructor, keeps a
 * list of variant names, and builds both the registry name and each stack's translation key from a
 * prefix plus the item name. Two client-side item properties, pull and pulling, report draw
 * progress for model overrides. Subclasses call findAmmo, which checks the off hand, then the main
 * hand, then each inventory slot in order, and uses isArrow to decide what counts as ammo.
 */
package net.norvitra.psiaddon.common.item;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.ItemMeshDefinition;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.IItemPropertyGetter;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArrow;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import vazkii.arl.interf.IVariantHolder;

public abstract class ItemModBow extends ItemBow implements IVariantHolder {

	private final String[] variants;
	private final String bareName;

	protected ItemModBow(String name, String... variants) {
		field_77777_bU = 1;
		func_77656_e(384);
		func_77637_a(CreativeTabs.field_78037_j);
		func_77655_b(name);

		// With no variants passed, the name itself becomes the only variant, so damage 0 maps to
		// it in the translation key.
		if(variants.length == 0)
			variants = new String[] { name };

		this.variants = variants;
		bareName = name;

		// pull is the gap between the stack's full use time and the entity's remaining use time,
		// in units of 20 ticks, so a gap of 10 ticks gives 0.5. It is 0 with no entity or when the
		// item in use is not a bow.
		func_185043_a(new ResourceLocation("pull"), new IItemPropertyGetter()
		{
			@SideOnly(Side.CLIENT)
			public float func_185085_a(ItemStack stack, @Nullable World worldIn, @Nullable EntityLivingBase entityIn)
			{
				if (entityIn == null)
				{
					return 0.0F;
				}
				else
				{
					return !(entityIn.func_184607_cu().func_77973_b() instanceof ItemBow) ? 0.0F : (stack.func_77988_m() - entityIn.func_184605_cv()) / 20.0F;
				}
			}
		});
		// Uses reference equality, so pulling is 1 only while the entity is using this exact stack
		// instance.
		func_185043_a(new ResourceLocation("pulling"), new IItemPropertyGetter()
		{
			@SideOnly(Side.CLIENT)
			public float func_185085_a(ItemStack stack, @Nullable World worldIn, @Nullable EntityLivingBase entityIn)
			{
				return entityIn != null && entityIn.func_184587_cr() && entityIn.func_184607_cu() == stack ? 1.0F : 0.0F;
			}
		});

	}

	/**
	 * Each time the name is set here, the registry name is rebuilt from the prefix plus that same
	 * name, keeping the two in step.
	 */
	@Override
	public Item func_77655_b(String name) {
		super.func_77655_b(name);
		setRegistryName(new ResourceLocation(getPrefix() + name));

		return this;
	}

	/**
	 * The damage value picks the variant, and damage at or past the variant count falls back to
	 * the bare name. For example, with one variant and damage 3 the key is item.<prefix><name>.
	 */
	@Override
	public String func_77667_c(ItemStack stack) {
		String name;
		int dmg = stack.func_77952_i();

		String[] variants = getVariants();

		if (dmg >= variants.length)
			name = bareName;
		else name = variants[dmg];

		return "item." + getPrefix() + name;
	}

	/**
	 * A null arrowType accepts any ItemArrow. Otherwise the item classes must match exactly, so a
	 * subclass of the requested arrow's item does not count.
	 */
	protected boolean isArrow(ItemStack itemStack, ItemStack arrowType) {
		return itemStack.func_77973_b() instanceof ItemArrow && (arrowType == null || itemStack.func_77973_b().getClass().equals(arrowType.func_77973_b().getClass()));
	}

	/**
	 * The off hand wins over the main hand, and both hands win over inventory slots.
	 */
	protected ItemStack findAmmo(EntityPlayer player, ItemStack arrowType) {
		if (isArrow(player.func_184586_b(EnumHand.OFF_HAND), arrowType)) {
			return player.func_184586_b(EnumHand.OFF_HAND);
		} else if (isArrow(player.func_184586_b(EnumHand.MAIN_HAND), arrowType)) {
			return player.func_184586_b(EnumHand.MAIN_HAND);
		}

		ItemStack ammo = ItemStack.field_190927_a;
		// If no slot matches, the empty stack is returned.
		for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
			ammo = player.field_71071_by.func_70301_a(i);
			if (isArrow(ammo, arrowType)) {
				return ammo;
			}
		}

		return ItemStack.field_190927_a;
	}

	/**
	 * func_77667_c reads variants through this getter, so overriding it changes the translation
	 * keys.
	 */
	public String[] getVariants() {
		return variants;
	}

	public ItemMeshDefinition getCustomMeshDefinition() {
		return null;
	}

}
