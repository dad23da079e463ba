/*
 * Registers the add-on's content in two phases on one proxy. preInit sets up sounds, items,
 * blocks, block event listeners, event handlers, entities, spell pieces and network messages. init
 * then finishes the event handlers and adds crafting recipes. The three particle methods take full
 * position, colour, motion and age arguments so a subclass can override them.
 */
package net.norvitra.psiaddon.common.proxy;

import net.minecraft.util.EnumParticleTypes;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.norvitra.psiaddon.common.block.ModBlocks;
import net.norvitra.psiaddon.common.entity.ModEntities;
import net.norvitra.psiaddon.common.handler.EventHandlers;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.item.ModCraftingRecipes;
import net.norvitra.psiaddon.common.item.ModItems;
import net.norvitra.psiaddon.common.network.MessageRegister;
import net.norvitra.psiaddon.common.spell.ModSpellPieces;

/**
 * Server side of the proxy: sets up everything the add-on registers. Particle effects are drawn
 * only by the client proxy, so they do nothing here.
 */
public class CommonProxy {

	/**
	 * Calls run top to bottom, so items exist before blocks are set up, and both exist before the
	 * recipes registered later in init.
	 */
	public void preInit(FMLPreInitializationEvent event) {
		SoundHandler.init();
		ModItems.preInit();
		ModBlocks.preInit();
		// An instance and the class object are both registered because Forge's bus binds
		// non-static @SubscribeEvent methods from an instance and static ones from a class;
		// dropping either line would silence that kind of listener in ModBlocks.
		MinecraftForge.EVENT_BUS.register(new ModBlocks());
		MinecraftForge.EVENT_BUS.register(ModBlocks.class);
		EventHandlers.preInit();
		ModEntities.init();
		ModSpellPieces.init();
		MessageRegister.init();
	}

	/**
	 * Runs only after every preInit step above, so EventHandlers.init can rely on
	 * EventHandlers.preInit having run.
	 */
	public void init(FMLInitializationEvent event) {
		EventHandlers.init();
		ModCraftingRecipes.init();
	}

	public void spawnParticleWithAge(EnumParticleTypes particleType, double xCoord, double yCoord, double zCoord, double xSpeed, double ySpeed, double zSpeed, int maxAge, int... parameters) {
	}

	public void wispFX(World world, double x, double y, double z, float r, float g, float b, float size, float motionX, float motionY, float motionZ, float maxAgeMul) {
	}

	public void sparkleFX(World world, double x, double y, double z, float r, float g, float b, float motionX, float motionY, float motionZ, float size, int m) {
	}
}
