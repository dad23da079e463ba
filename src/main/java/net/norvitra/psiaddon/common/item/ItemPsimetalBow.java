/*
 * Psimetal bow that holds spell bullets in sockets and either casts them straight away on release
 * or loads them into a spell arrow. Right-click decides whether a draw may begin, taking the
 * player's CAD and the selected bullet into account. Release turns draw time into power, spends
 * Psi, and spawns either a spell arrow or a plain arrow with enchantment effects. While the bow
 * sits damaged in the inventory but is not selected, it repairs itself with Psi on an NBT tick
 * counter.
 */
package net.norvitra.psiaddon.common.item;

import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemArrow;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.StatList;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.event.ForgeEventFactory;
import net.norvitra.psiaddon.common.entity.EntitySpellArrow;

import vazkii.arl.item.ItemMod;
import vazkii.arl.util.ItemNBTHelper;
import vazkii.psi.api.PsiAPI;
import vazkii.psi.api.cad.EnumCADComponent;
import vazkii.psi.api.cad.ICAD;
import vazkii.psi.api.cad.ISocketable;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.ISpellContainer;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.common.core.PsiCreativeTab;
import vazkii.psi.common.core.handler.PlayerDataHandler;
import vazkii.psi.common.core.handler.PsiSoundHandler;
import vazkii.psi.common.item.ItemCAD;
import vazkii.psi.common.item.tool.IPsimetalTool;

public class ItemPsimetalBow extends ItemModBow implements IPsimetalTool {
	/**
	 * These replace the 384 durability and the tab set by the base constructor.
	 */
	public ItemPsimetalBow() {
		super("psimetal_bow");
		func_77656_e(1500);
		func_77637_a(PsiCreativeTab.INSTANCE);
	}

	/**
	 * Sockets 0 to 8 are usable, nine in all.
	 */
	@Override
	public boolean isSocketSlotAvailable(ItemStack stack, int slot) {
		return slot < 9;
	}

	/**
	 * The menu index is shifted down by one before the socket check, so menu slot 9 checks socket
	 * 8.
	 */
	@Override
	public boolean showSlotInRadialMenu(ItemStack stack, int slot) {
		return isSocketSlotAvailable(stack, slot - 1);
	}

	/**
	 * Runs when the player stops using the bow. timeLeft counts down from the use duration, so
	 * their difference is the number of ticks drawn.
	 */
	public void func_77615_a(ItemStack bow, World world, EntityLivingBase entityLiving, int timeLeft)
    {
        if (entityLiving instanceof EntityPlayer) {
        	System.out.println("Bow Released by " + entityLiving);
            EntityPlayer player = (EntityPlayer)entityLiving;
            // infinite later decides whether an arrow is used up. It does not stop a draw from
            // starting.
            boolean infinite = player.field_71075_bZ.field_75098_d || EnchantmentHelper.func_77506_a(Enchantments.field_185312_x, bow) > 0;
            ItemStack ammo = this.findAmmo(player, null);

            int drawTime = this.func_77626_a(bow) - timeLeft;
            System.out.println("i: " + drawTime);
            // A negative draw time ends the release with nothing fired and nothing consumed.
            if (drawTime < 0) return;

            float power = func_185059_b(drawTime);
            // Below 0.1 power the whole release is skipped, so no Psi, ammo or durability is
            // spent.
            if (power >= 0.1D)
            {
            	
            	boolean spellFired = false;
                PlayerDataHandler.PlayerData data = PlayerDataHandler.get(player);
            	ItemStack cad = PsiAPI.getPlayerCAD(player);
            	ItemStack colorizer = ItemStack.field_190927_a;
                ItemStack spellStack = ItemStack.field_190927_a;
                // Without a CAD, colorizer and spellStack stay empty and spellFired stays false,
                // so a plain arrow is shot.
                if (!cad.func_190926_b()) {	
                	colorizer = ((ICAD) cad.func_77973_b()).getComponentInSlot(cad, EnumCADComponent.DYE);
                	spellStack = getBulletInSocket(bow, getSelectedSlot(bow));
                    // Bullets with metadata 1 or 5 are cast at once through the CAD, with the bow
                    // as the tool. The early return means no arrow is spawned, no ammo is used and
                    // no durability is lost.
                    if (spellStack.func_77952_i() == 1 || spellStack.func_77952_i() == 5) {
                		ItemCAD.cast(player.func_130014_f_(), player, data, spellStack, cad, 5, 25, 0.5f, (context) -> {
                    		context.tool = bow;
                    		context.targetSlot = player.field_71071_by.field_70461_c + 1;
                    });
                	return;
                    }
                    else if(data.getAvailablePsi() > 0 && !cad.func_190926_b() && !spellStack.func_190926_b() && spellStack.func_77973_b() instanceof ISpellContainer && ItemCAD.isTruePlayer(player)) {
                		ISpellContainer spellContainer = ((ISpellContainer) spellStack.func_77973_b());
        				if(spellContainer.containsSpell(spellStack)) {
        					SpellContext context = new SpellContext().setPlayer(player).setSpell(spellContainer.getSpell(spellStack));

        					if(context.isValid()) {
        						if(context.cspell.metadata.evaluateAgainst(cad)) {
        							// The CAD and bullet adjust the cost, and nothing is deducted
        							// when it comes out zero or less.
        							int cost = ItemCAD.getRealCost(cad, spellStack, context.cspell.metadata.stats.get(EnumSpellStat.COST));

        							if(cost > 0)
        								data.deductPsi(cost, 5, true);

        							// make it so we know the spell is casted once our arrow hits somthing
        							spellFired = true;
        						} else {
        							// A CAD that falls short of the spell's needs leaves
        							// spellFired false, so a plain arrow still flies. The warning
        							// is sent from the server side only.
        							if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("psimisc.weakCad").func_150255_a(new Style().func_150238_a(TextFormatting.RED)));	
        						}
        					}
        					
                		}
                		
                	}
                }

            	// Spawning, sounds, durability loss and enchantment effects happen only on the
            	// server. Ammo use and the stat below run on both sides.
            	if (!world.field_72995_K)
                {
                	EntityArrow entityArrow;
                	if (spellFired) {
                		// The spell arrow carries the player, the CAD colorizer and the bullet, so
                		// the spell can be resolved where it lands.
                		entityArrow = new EntitySpellArrow(world, player);
                        
                		world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v, PsiSoundHandler.cadShoot, SoundCategory.PLAYERS, 0.025F, (float) (0.5 + Math.random() * 0.5));
                		
                		((EntitySpellArrow)entityArrow).setInfo(player, colorizer, spellStack);

                	} else {
                		ItemArrow itemArrow = (ItemArrow)(bow.func_77973_b() instanceof ItemArrow ? bow.func_77973_b() : Items.field_151032_g);
                		entityArrow = itemArrow.func_185052_a(world, bow, player);
                	}
                	
                	// Speed is power times 3 with inaccuracy 1, so a full draw launches at 3.0.
                	entityArrow.func_184547_a(player, player.field_70125_A, player.field_70177_z, 0.0F, power * 3.0F, 1.0F);

                    // Only a full draw, with power exactly 1, marks the arrow critical.
                    if (power == 1.0F)
                    {
                        entityArrow.func_70243_d(true);
                    }

                    int powerLevel = EnchantmentHelper.func_77506_a(Enchantments.field_185309_u, bow);

                    if (powerLevel > 0)
                    {
                        // Each enchantment level adds 0.5 on top of a base 0.5, so level 3 raises
                        // the arrow's value by 2.0.
                        entityArrow.func_70239_b(entityArrow.func_70242_d() + powerLevel * 0.5D + 0.5D);
                    }

                    int punchLevel = EnchantmentHelper.func_77506_a(Enchantments.field_185310_v, bow);

                    if (punchLevel > 0)
                    {
                        entityArrow.func_70240_a(punchLevel);
                    }

                    if (EnchantmentHelper.func_77506_a(Enchantments.field_185311_w, bow) > 0)
                    {
                        entityArrow.func_70015_d(100);
                    }

                    // One durability point is charged per fired arrow.
                    bow.func_77972_a(1, player);

                    if (infinite && (bow.func_77973_b() == Items.field_185166_h || bow.func_77973_b() == Items.field_185167_i))
                    {
                        entityArrow.field_70251_a = EntityArrow.PickupStatus.CREATIVE_ONLY;
                    }

                    world.func_72838_d(entityArrow);

                    // Pitch is 1/(1.2 to 1.6) plus half the power. At full power with a random
                    // value of 0, it is 1/1.2 + 0.5 ≈ 1.33.
                    world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v, SoundEvents.field_187737_v, SoundCategory.PLAYERS, 1.0F, 1.0F / (field_77697_d.nextFloat() * 0.4F + 1.2F) + power * 0.5F);
                }

                if (!infinite) {
                    // Without creative or Infinity, one arrow is used up, and the emptied stack
                    // leaves the inventory.
                    ammo.func_190918_g(1);

                    if (ammo.func_190926_b()) {
                        player.field_71071_by.func_184437_d(ammo);
                    }
                }

                player.func_71029_a(StatList.func_188057_b(this));
            }
        }
    }
	
	/**
	 * Decides whether a draw may start. hasAmmo begins true only when some arrow is found in the
	 * hands or inventory.
	 */
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) // onItemRightClick
    {
        ItemStack bow = player.func_184586_b(hand);
        
        boolean hasAmmo = !this.findAmmo(player, null).func_190926_b();
        ItemStack cad = PsiAPI.getPlayerCAD(player);
    	if (!cad.func_190926_b()) {	
        	ItemStack spellStack = getBulletInSocket(bow, getSelectedSlot(bow));
        	// With a CAD equipped, a basic or loop bullet (metadata 1 or 5) is cast at release and
        	// needs no arrow; other bullets still need an arrow, unless the player is in creative.
        	if(!hasAmmo && !player.field_71075_bZ.field_75098_d && spellStack.func_77952_i() != 1 && spellStack.func_77952_i() != 5) {
        		if (spellStack.func_77952_i() != 3) {
        			hasAmmo = false;
        		}
        	}
        	else {
        		hasAmmo = true;
        	}

    	}
        if (!hasAmmo) {
        	return new ActionResult<ItemStack>(EnumActionResult.FAIL, bow);
        } else {
        	// Forge's nock event can take over. A non-null result is returned as is, and no draw
        	// is started here.
        	ActionResult<ItemStack> ret = ForgeEventFactory.onArrowNock(bow, world, player, hand, true);
        	if (ret != null) return ret;

        	// As with any bow, only a survival player without ammo is refused, so survival players
        	// with ammo (or a CAD and a basic or loop bullet) start drawing too.
        	if (!player.field_71075_bZ.field_75098_d && !hasAmmo) {
        		return new ActionResult<ItemStack>(EnumActionResult.FAIL, bow);
        	} else {
        		// Starting use begins the draw that func_77615_a later ends.
        		player.func_184598_c(hand);
        		return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, bow);
        	}
		}
    }


	
	@Override
	public void func_77663_a(ItemStack stack, World worldIn, Entity entityIn, int itemSlot, boolean isSelected) {
		regen(stack, entityIn, isSelected);
	}

	private static final String TAG_REGEN_TIME = "regenTime";
	
	/**
	 * A per-stack NBT counter rises on each update while the bow is damaged and not selected. On
	 * counts divisible by 80 (0, 80, 160…), and only with more than half the player's Psi
	 * available, 600 Psi is taken and one damage point is repaired. For example, 500 of 1000 Psi
	 * is exactly half and skips the repair.
	 */
	public static void regen(ItemStack stack, Entity entityIn, boolean isSelected) {
		if (entityIn instanceof EntityPlayer) {
			if (stack.func_77952_i() > 0 && !isSelected) {
				EntityPlayer player = (EntityPlayer) entityIn;
				PlayerDataHandler.PlayerData data = PlayerDataHandler.get(player);
				int regenTime = ItemNBTHelper.getInt(stack, TAG_REGEN_TIME, 0);
				if (regenTime % 80 == 0) {
					if (data.getAvailablePsi() / (float) data.getTotalPsi() > 0.5f) {
						data.deductPsi(600, 5, true);
						stack.func_77964_b(stack.func_77952_i() - 1);
					}
				}
				// The counter rises even when the repair is skipped, so the next try waits another
				// 80 updates.
				ItemNBTHelper.setInt(stack, TAG_REGEN_TIME, regenTime + 1);
			}
		}
	}

	/**
	 * Only a slot change replays the equip animation. NBT changes to the same stack, such as the
	 * regen counter, do not.
	 */
	@Override
	public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
		return slotChanged;
	}

	@Override
	public String getModNamespace() {
		return "psiaddons";
	}

	@Override
	public void func_77624_a(ItemStack stack, World worldIn, List<String> tooltip, ITooltipFlag advanced) {
		// With nothing socketed, the tooltip shows the localised psimisc.none.
		String spell = ISocketable.getSocketedItemName(stack, "psimisc.none");
		String name = ItemMod.local(spell);
		ItemMod.addToTooltip(tooltip, "psimisc.spellSelected", name);
	}

	@Override
	public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
		// Psi material with metadata 1 counts as a repair item. Anything else falls back to the
		// inherited rule.
		if (repair.func_77973_b() == vazkii.psi.common.item.base.ModItems.material && repair.func_77952_i() == 1)
			return true;

		return super.func_82789_a(toRepair, repair);
	}

	@Override
	public boolean requiresSneakForSpellSet(ItemStack stack) {
		// Spells can be set on this bow without sneaking.
		return false;
	}

}
