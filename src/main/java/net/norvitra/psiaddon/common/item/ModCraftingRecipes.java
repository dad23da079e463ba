/*
 * Adds the bow's shaped ore-dictionary recipe. init must run after ModItems.preInit so that
 * PSIMETAL_BOW is not null.
 */
package net.norvitra.psiaddon.common.item;

import net.minecraft.item.ItemStack;

import vazkii.arl.recipe.RecipeHandler;

public class ModCraftingRecipes {
	
    public static void init()
    {
        RecipeHandler.addOreDictRecipe(new ItemStack(ModItems.PSIMETAL_BOW, 1), " PI","G I"," PI", 'P', "ingotPsi", 'G', "gemPsi", 'I', "ingotIron");
    }
}
