// The example host: does Minecraft's part and no more. It loads the add-on on the client side
// through the loader, makes a world with a player holding a CAD and some mobs, casts a spell built
// from the add-on's pieces, ticks the world and prints what changed.
package example;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import vazkii.arl.network.NetworkHandler;
import vazkii.arl.recipe.RecipeHandler;
import vazkii.psi.api.PsiAPI;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.client.core.proxy.ClientProxy;
import vazkii.psi.common.core.handler.PlayerDataHandler;
import vazkii.psi.common.item.ItemCAD;
import vazkii.psi.common.item.ItemSpellBullet;
import vazkii.psi.common.item.base.ModItems;
import vazkii.psi.common.spell.base.PieceConstantNumber;

public class Example {

	public static void main(String[] args) {
		Loader.load(Side.CLIENT);
		System.out.println("Loaded " + Loader.getModInstance().getClass().getName() + " on the client");
		System.out.println("Items: " + ForgeRegistries.ITEMS.getKeys());
		System.out.println("Blocks: " + ForgeRegistries.BLOCKS.getKeys());
		System.out.println("Sounds: " + ForgeRegistries.SOUND_EVENTS.getKeys().size());
		System.out.println("Entities: " + EntityRegistry.getEntries().size());
		System.out.println("Spell pieces: " + PsiAPI.spellPieceRegistry.size() + " in " + PsiAPI.groupsForName.size() + " groups");
		System.out.println("Recipes: " + RecipeHandler.recipes.size());
		System.out.println("Key bindings: " + ClientRegistry.getKeyBindings().size() + ", renderers: " + RenderingRegistry.getFactories().size());

		// The server world: a stone floor, the caster looking along +z with a CAD, two creepers ahead.
		MinecraftServer server = MinecraftServer.start();
		WorldServer world = server.world(0);
		for (int x = -8; x <= 8; x++)
			for (int z = -8; z <= 8; z++)
				world.func_175656_a(new BlockPos(x, 0, z), Blocks.field_150348_b.func_176223_P());
		EntityPlayerMP player = new EntityPlayerMP(world, "caster");
		player.func_70107_b(0.5, 1, 0.5);
		server.func_184103_al().add(player);
		ItemStack cad = ItemCAD.makeCAD(new ItemStack(ModItems.cadColorizer, 1, 0), -1, -1, 100);
		player.field_71071_by.field_70462_a.set(0, cad);
		EntityCreeper near = new EntityCreeper(world);
		near.func_70107_b(0.5, 1, 3.5);
		world.func_72838_d(near);
		EntityCreeper far = new EntityCreeper(world);
		far.func_70107_b(1.5, 1, 5.5);
		world.func_72838_d(far);

		// The client: its own world with the player under the same id, as the server's tracker would.
		World clientWorld = new World(0, true);
		EntityPlayer clientPlayer = new EntityPlayer(clientWorld, "caster");
		clientPlayer.func_145769_d(player.func_145782_y());
		clientPlayer.func_70107_b(0.5, 1, 0.5);
		clientWorld.func_72838_d(clientPlayer);
		Minecraft.start(clientWorld, clientPlayer);

		// A psion blast: power 2, distance 8, diameter 4, as the programmer would lay it out.
		Spell spell = new Spell("Blast");
		spell.set(4, 4, "trickMagicBlast")
				.setParamSide("psi.spellparam.power", SpellParam.Side.TOP)
				.setParamSide("psi.spellparam.distance", SpellParam.Side.LEFT)
				.setParamSide("psi.spellparam.diameter", SpellParam.Side.BOTTOM);
		((PieceConstantNumber) spell.set(4, 3, "constantNumber")).setValue(2);
		((PieceConstantNumber) spell.set(3, 4, "constantNumber")).setValue(8);
		((PieceConstantNumber) spell.set(4, 5, "constantNumber")).setValue(4);
		ModItems.cad.setBulletInSocket(cad, 0, ItemSpellBullet.make(spell));
		ModItems.cad.setSelectedSlot(cad, 0);

		PlayerDataHandler.PlayerData data = PlayerDataHandler.get(player);
		System.out.println("Before: psi " + data.getAvailablePsi() + ", creepers' health " + near.func_110143_aJ() + " and " + far.func_110143_aJ());
		System.out.println("Cast: " + ModItems.cad.func_77659_a(world, player, EnumHand.MAIN_HAND).getType());
		System.out.println("After: psi " + data.getAvailablePsi() + ", creepers' health " + near.func_110143_aJ() + " and " + far.func_110143_aJ());
		for (int i = 0; i < 20; i++) {
			server.tick();
			Minecraft.func_71410_x().runTick();
		}
		System.out.println("After 20 ticks: psi " + data.getAvailablePsi() + ", near creeper at z " + String.format("%.2f", near.field_70161_v) + ", far creeper at z " + String.format("%.2f", far.field_70161_v));
		System.out.println("Messages sent to players: " + NetworkHandler.sent.size() + ", particles drawn on the client: " + ClientProxy.particles.size());
	}
}
