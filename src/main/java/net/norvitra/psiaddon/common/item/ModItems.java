/*
 * Holds the mod's item instances and hooks them into Forge. preInit builds the bow, the item
 * registry event registers it, and the model event binds its inventory model. preInit has to run
 * before registerItems, because both event handlers read the static field.
 */
package net.norvitra.psiaddon.common.item;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class ModItems {

	public static ItemPsimetalBow PSIMETAL_BOW;

	public static void preInit() {
		PSIMETAL_BOW = new ItemPsimetalBow();
	}

	@SubscribeEvent
	public static void registerItems(RegistryEvent.Register<Item> event) {
		event.getRegistry().registerAll(
				PSIMETAL_BOW
		);
		System.out.println("Item: " + Item.func_111206_d("techguns:shareditem"));
	}

	@SubscribeEvent
	public static void registerRenders(ModelRegistryEvent event) {
		registerRender(PSIMETAL_BOW);
	}

	private static void registerRender(Item item) {
		// Only metadata 0 gets a model, named after the item's registry name with the inventory
		// variant.
		ModelLoader.setCustomModelResourceLocation(item, 0, new ModelResourceLocation(item.getRegistryName(), "inventory"));
	}

	
}
