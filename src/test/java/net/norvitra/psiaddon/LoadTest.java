/*
 * Loads the add-on on the server side through Harness and checks what loading left behind. It
 * checks the mod instance and proxy class, an item and a block in the Forge registries (the block
 * with an item of the same name), exact counts of entities, the add-on's spell pieces, network
 * messages and recipes, and one sound. The counts are exact, so adding or removing any such
 * registration means updating the numbers here.
 */
package net.norvitra.psiaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.norvitra.psiaddon.common.block.ModBlocks;
import net.norvitra.psiaddon.common.item.ModItems;
import net.norvitra.psiaddon.common.proxy.CommonProxy;
import org.junit.Test;
import vazkii.arl.network.NetworkHandler;
import vazkii.arl.recipe.RecipeHandler;
import vazkii.psi.api.PsiAPI;

public class LoadTest {

	@Test
	public void loaderSetsUpTheAddon() {
		Harness.start(Side.SERVER);
		assertSame(PsiAddons.instance, Loader.getModInstance());
		assertSame(CommonProxy.class, PsiAddons.proxy.getClass());
		assertSame(ModItems.PSIMETAL_BOW, ForgeRegistries.ITEMS.getValue(new ResourceLocation("psiaddons:psimetal_bow")));
		assertSame(ModBlocks.MANIPULATED_WATER, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("psiaddons:manipulated_water")));
		assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation("psiaddons:manipulated_water")));
		assertEquals(20, EntityRegistry.getEntries().size());
		// Only pieces whose class name starts with net.norvitra are counted, which leaves out
		// Psi's own pieces in the shared registry.
		assertEquals(67, PsiAPI.spellPieceRegistry.keySet().stream().filter(k -> PsiAPI.spellPieceRegistry.get(k).getName().startsWith("net.norvitra")).count());
		// Passes when getId returns 33 for MessageTrickHeal.
		assertEquals(34, NetworkHandler.getId(net.norvitra.psiaddon.common.network.Tricks.MessageTrickHeal.class) + 1);
		assertEquals(1, RecipeHandler.recipes.size());
		assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("psiaddons:windGust")));
	}
}
