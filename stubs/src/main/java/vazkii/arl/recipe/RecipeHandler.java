// Stand-in for AutoRegLib's RecipeHandler: checks a shaped ore-dictionary recipe and records it in a host list.
package vazkii.arl.recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public class RecipeHandler {

	/** A recorded shaped recipe: rows of key characters, and what each character stands for (an ore name, item, block or stack). */
	public static final class ShapedRecipe {
		public final ItemStack output;
		public final List<String> pattern;
		public final Map<Character, Object> keys;

		ShapedRecipe(ItemStack output, List<String> pattern, Map<Character, Object> keys) {
			this.output = output;
			this.pattern = Collections.unmodifiableList(pattern);
			this.keys = Collections.unmodifiableMap(keys);
		}

		/** What goes in a grid cell, or null for an empty cell. */
		public Object ingredientAt(int row, int col) {
			char c = pattern.get(row).charAt(col);
			return c == ' ' ? null : keys.get(c);
		}
	}

	/** Host: every recipe added, in call order. */
	public static final List<ShapedRecipe> recipes = new ArrayList<ShapedRecipe>();

	/** inputs: 1-3 pattern rows of equal width, then pairs of a key character and its ingredient. */
	public static void addOreDictRecipe(ItemStack output, Object... inputs) {
		if (output == null || output.func_190926_b())
			throw new IllegalArgumentException("Recipe output is empty");
		List<String> pattern = new ArrayList<String>();
		int i = 0;
		while (i < inputs.length && inputs[i] instanceof String)
			pattern.add((String) inputs[i++]);
		if (pattern.isEmpty() || pattern.size() > 3)
			throw new IllegalArgumentException("A shaped recipe needs 1 to 3 rows, got " + pattern.size());
		int width = pattern.get(0).length();
		for (String row : pattern)
			if (row.length() != width || width < 1 || width > 3)
				throw new IllegalArgumentException("Recipe rows must all be 1 to 3 wide and equal: " + pattern);
		Map<Character, Object> keys = new LinkedHashMap<Character, Object>();
		for (; i < inputs.length; i += 2) {
			if (!(inputs[i] instanceof Character) || i + 1 >= inputs.length)
				throw new IllegalArgumentException("Expected a key character and an ingredient at position " + i);
			Object ingredient = inputs[i + 1];
			if (ingredient == null)
				throw new IllegalArgumentException("Key '" + inputs[i] + "' has no ingredient");
			keys.put((Character) inputs[i], ingredient);
		}
		for (String row : pattern)
			for (char c : row.toCharArray())
				if (c != ' ' && !keys.containsKey(c))
					throw new IllegalArgumentException("Pattern key '" + c + "' is not defined");
		for (Character c : keys.keySet()) {
			boolean used = false;
			for (String row : pattern)
				used |= row.indexOf(c) >= 0;
			if (!used)
				throw new IllegalArgumentException("Key '" + c + "' is not used in the pattern");
		}
		recipes.add(new ShapedRecipe(output, pattern, keys));
	}

	/** Host: forget all recipes. */
	public static void reset() {
		recipes.clear();
	}
}
