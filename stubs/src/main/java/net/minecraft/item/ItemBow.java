// Stand-in for Minecraft's ItemBow: drawn while used (72000 ticks at most) and shoots an arrow from the ammo when released.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.stats.StatList;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Shoots an arrow from the player's ammo when drawing stops, scaled by draw time and bow
 * enchantments, and gives the model its pull and pulling properties.
 */
public class ItemBow extends Item {
	public ItemBow() {
		this.field_77777_bU = 1;
		func_77656_e(384);
		func_77637_a(CreativeTabs.field_78037_j);
		// Draw progress for the model: ticks drawn over 20.
		func_185043_a(new ResourceLocation("pull"), new IItemPropertyGetter() {
			@Override
			public float func_185085_a(ItemStack stack, World world, EntityLivingBase entity) {
				// Any ItemBow subclass in the active hand counts here, while vanilla gives a pull
				// of 0 unless the item is exactly the vanilla bow.
				if (entity == null || !(entity.func_184607_cu().func_77973_b() instanceof ItemBow))
					return 0.0F;
				return (stack.func_77988_m() - entity.func_184605_cv()) / 20.0F;
			}
		});
		func_185043_a(new ResourceLocation("pulling"), new IItemPropertyGetter() {
			@Override
			public float func_185085_a(ItemStack stack, World world, EntityLivingBase entity) {
				return entity != null && entity.func_184587_cr() && entity.func_184607_cu() == stack ? 1.0F : 0.0F;
			}
		});
	}

	/** getArrowVelocity: draw power from ticks drawn, eased in, 1.0 from 20 ticks on. */
	public static float func_185059_b(int charge) {
		float f = charge / 20.0F;
		f = (f * f + f * 2.0F) / 3.0F;
		if (f > 1.0F)
			f = 1.0F;
		return f;
	}

	/** isArrow */
	protected boolean func_185058_h_(ItemStack stack) {
		return stack.func_77973_b() instanceof ItemArrow;
	}

	/** findAmmo: off hand, main hand, then the inventory in slot order; EMPTY when there is none. */
	protected ItemStack func_185060_a(EntityPlayer player) {
		if (func_185058_h_(player.func_184586_b(EnumHand.OFF_HAND)))
			return player.func_184586_b(EnumHand.OFF_HAND);
		if (func_185058_h_(player.func_184586_b(EnumHand.MAIN_HAND)))
			return player.func_184586_b(EnumHand.MAIN_HAND);
		for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
			ItemStack stack = player.field_71071_by.func_70301_a(i);
			if (func_185058_h_(stack))
				return stack;
		}
		return ItemStack.field_190927_a;
	}

	@Override
	public int func_77626_a(ItemStack stack) {
		return 72000;
	}

	/** onItemRightClick: starts drawing when the player has ammo or is in creative mode. */
	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
		ItemStack bow = player.func_184586_b(hand);
		boolean hasAmmo = !func_185060_a(player).func_190926_b();
		ActionResult<ItemStack> ret = ForgeEventFactory.onArrowNock(bow, world, player, hand, hasAmmo);
		if (ret != null)
			return ret;
		if (!player.field_71075_bZ.field_75098_d && !hasAmmo)
			return new ActionResult<ItemStack>(EnumActionResult.FAIL, bow);
		player.func_184598_c(hand);
		return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, bow);
	}

	/** onPlayerStoppedUsing: shoots one arrow with the power of the draw, using up an arrow and wearing the bow. */
	@Override
	public void func_77615_a(ItemStack bow, World world, EntityLivingBase entity, int timeLeft) {
		if (!(entity instanceof EntityPlayer))
			return;
		EntityPlayer player = (EntityPlayer) entity;
		boolean infinite = player.field_71075_bZ.field_75098_d || EnchantmentHelper.func_77506_a(Enchantments.field_185312_x, bow) > 0;
		ItemStack ammo = func_185060_a(player);
		if (ammo.func_190926_b() && !infinite)
			return;
		if (ammo.func_190926_b())
			ammo = new ItemStack(Items.field_151032_g);

		// No ArrowLooseEvent is posted here, unlike Forge, whose handlers can change the draw
		// ticks or cancel the shot before this check.
		int drawn = func_77626_a(bow) - timeLeft;
		if (drawn < 0)
			return;
		float power = func_185059_b(drawn);
		if (power < 0.1D)
			return;

		boolean freeArrow = player.field_71075_bZ.field_75098_d || (ammo.func_77973_b() == Items.field_151032_g && infinite);
		if (!world.field_72995_K) {
			ItemArrow itemArrow = (ItemArrow) (ammo.func_77973_b() instanceof ItemArrow ? ammo.func_77973_b() : Items.field_151032_g);
			EntityArrow arrow = itemArrow.func_185052_a(world, ammo, player);
			arrow.func_184547_a(player, player.field_70125_A, player.field_70177_z, 0.0F, power * 3.0F, 1.0F);
			if (power == 1.0F)
				arrow.func_70243_d(true);
			int powerLevel = EnchantmentHelper.func_77506_a(Enchantments.field_185309_u, bow);
			if (powerLevel > 0)
				arrow.func_70239_b(arrow.func_70242_d() + powerLevel * 0.5D + 0.5D);
			int punch = EnchantmentHelper.func_77506_a(Enchantments.field_185310_v, bow);
			if (punch > 0)
				arrow.func_70240_a(punch);
			if (EnchantmentHelper.func_77506_a(Enchantments.field_185311_w, bow) > 0)
				arrow.func_70015_d(100);
			bow.func_77972_a(1, player);
			if (freeArrow || (player.field_71075_bZ.field_75098_d && ammo.func_77973_b() != Items.field_151032_g))
				arrow.field_70251_a = EntityArrow.PickupStatus.CREATIVE_ONLY;
			world.func_72838_d(arrow);
		}
		world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v, SoundEvents.field_187737_v, SoundCategory.PLAYERS, 1.0F, 1.0F / (field_77697_d.nextFloat() * 0.4F + 1.2F) + power * 0.5F);

		if (!freeArrow && !player.field_71075_bZ.field_75098_d) {
			ammo.func_190918_g(1);
			if (ammo.func_190926_b())
				player.field_71071_by.func_184437_d(ammo);
		}
		player.func_71029_a(StatList.func_188057_b(this));
	}
}
