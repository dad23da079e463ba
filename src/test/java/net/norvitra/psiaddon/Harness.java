package net.norvitra.psiaddon;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;
import vazkii.arl.network.NetworkHandler;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellPiece;
import vazkii.psi.client.core.proxy.ClientProxy;
import vazkii.psi.common.core.handler.PlayerDataHandler;
import vazkii.psi.common.item.ItemCAD;
import vazkii.psi.common.item.ItemSpellBullet;
import vazkii.psi.common.item.base.ModItems;
import vazkii.psi.common.spell.base.PieceConstantNumber;

/**
 * The host's part for tests: loads the add-on through the loader, starts a server world with a
 * stone floor (y = 0, from -16 to 16) and a caster at (0.5, 1, 0.5) holding a CAD, builds spells
 * from registered pieces and casts them through ItemCAD.cast.
 */
public final class Harness {

	public static MinecraftServer server;
	public static WorldServer world;
	public static EntityPlayerMP player;
	public static ItemStack cad;
	public static World clientWorld;
	public static EntityPlayer clientPlayer;

	private Harness() { }

	/** Loads the add-on for the side (reloading only when the other side is loaded) and starts a fresh world. */
	public static void start(Side side) {
		if (Loader.getLoadedSide() != side) {
			Loader.reset();
			Minecraft.reset();
			Loader.load(side);
		}
		// Psi data, sent messages and particles are cleared on every start, so a test never sees a
		// previous test's leftovers.
		PlayerDataHandler.reset();
		NetworkHandler.sent.clear();
		ClientProxy.particles.clear();
		server = MinecraftServer.start();
		world = server.world(0);
		// The floor is 33 by 33 stone blocks, with the caster standing on it at y = 1.
		for (int x = -16; x <= 16; x++)
			for (int z = -16; z <= 16; z++)
				world.func_175656_a(new BlockPos(x, 0, z), Blocks.field_150348_b.func_176223_P());
		player = new EntityPlayerMP(world, "caster");
		player.func_70107_b(0.5, 1, 0.5);
		server.func_184103_al().add(player);
		cad = ItemCAD.makeCAD(new ItemStack(ModItems.cadColorizer, 1, 0), -1, -1, 100);
		// The CAD goes in slot 0, which is also made the held slot, so casting uses it.
		player.field_71071_by.field_70462_a.set(0, cad);
		player.field_71071_by.field_70461_c = 0;
		if (side == Side.CLIENT) {
			clientWorld = new World(0, true);
			clientPlayer = mirror(player, new EntityPlayer(clientWorld, "caster"));
			Minecraft.start(clientWorld, clientPlayer);
		}
	}

	/** Places the entity and spawns it in the server world. */
	public static <T extends Entity> T spawn(T entity, double x, double y, double z) {
		entity.func_70107_b(x, y, z);
		world.func_72838_d(entity);
		return entity;
	}

	/** Puts a client copy of a server entity in the client world under the same id, as the tracker would. */
	public static <T extends Entity> T mirror(Entity serverEntity, T clientCopy) {
		clientCopy.func_145769_d(serverEntity.func_145782_y());
		clientCopy.func_70107_b(serverEntity.field_70165_t, serverEntity.field_70163_u, serverEntity.field_70161_v);
		clientWorld.func_72838_d(clientCopy);
		return clientCopy;
	}

	/** Puts a registered piece at (x, y) and points its params, given as name and side pairs. */
	public static SpellPiece piece(Spell spell, int x, int y, String name, Object... paramSides) {
		// paramSides alternates names and sides. An odd count or a wrong type throws.
		SpellPiece piece = spell.set(x, y, name);
		for (int i = 0; i < paramSides.length; i += 2)
			piece.setParamSide((String) paramSides[i], (SpellParam.Side) paramSides[i + 1]);
		return piece;
	}

	/** Puts a number constant at (x, y). */
	public static void number(Spell spell, int x, int y, double value) {
		((PieceConstantNumber) spell.set(x, y, "constantNumber")).setValue(value);
	}

	/**
	 * Casts the spell from a bullet in the caster's CAD, as a right-click does. Returns the context
	 * it ran with (its cspell.lastError holds a runtime error), or null when nothing was cast.
	 */
	public static SpellContext cast(Spell spell) {
		// A one-element array, because the lambda cannot assign a local variable.
		SpellContext[] ran = new SpellContext[1];
		boolean cast = ItemCAD.cast(world, player, PlayerDataHandler.get(player), ItemSpellBullet.make(spell), cad, 0, 0, 0, ctx -> ran[0] = ctx);
		return cast ? ran[0] : null;
	}

	/** Runs server ticks, and client ticks too when the client is loaded. */
	public static void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
			if (Loader.getLoadedSide() == Side.CLIENT)
				Minecraft.func_71410_x().runTick();
		}
	}
}
