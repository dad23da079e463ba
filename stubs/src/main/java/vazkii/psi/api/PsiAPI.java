// Stand-in for Psi's PsiAPI: the spell piece registry (by name), piece groups with their main piece and requirements, and the player's CAD lookup.
package vazkii.psi.api;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import vazkii.psi.api.cad.ICAD;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellPiece;

public final class PsiAPI {

	/** Every registered piece class by name. */
	public static final Map<String, Class<? extends SpellPiece>> spellPieceRegistry = new LinkedHashMap<>();
	/** Groups by name. */
	public static final Map<String, PieceGroup> groupsForName = new LinkedHashMap<>();
	/** The group each piece class is filed in. */
	public static final Map<Class<? extends SpellPiece>, PieceGroup> groupsForPiece = new LinkedHashMap<>();

	static {
		vazkii.psi.common.spell.base.ModBasePieces.init();
	}

	public static void registerSpellPieceAndTexture(String key, Class<? extends SpellPiece> clazz) {
		// Only the piece is registered here; Psi also records a texture for the key.
		registerSpellPiece(key, clazz);
	}

	public static void registerSpellPiece(String key, Class<? extends SpellPiece> clazz) {
		if(spellPieceRegistry.containsKey(key))
			throw new IllegalArgumentException("Spell piece " + key + " is already registered");
		spellPieceRegistry.put(key, clazz);
	}

	public static void addPieceToGroup(Class<? extends SpellPiece> clazz, String groupName, boolean main) {
		PieceGroup group = groupsForName.get(groupName);
		if(group == null) {
			group = new PieceGroup(groupName);
			groupsForName.put(groupName, group);
		}
		group.pieces.add(clazz);
		if(main)
			group.mainPiece = clazz;
		groupsForPiece.put(clazz, group);
	}

	/** Sets a group's level and the groups that must be learned first (the group is made if needed). */
	public static void setGroupRequirements(String groupName, int level, String... required) {
		PieceGroup group = groupsForName.get(groupName);
		if(group == null) {
			group = new PieceGroup(groupName);
			groupsForName.put(groupName, group);
		}
		group.levelRequirement = level;
		group.requirements.clear();
		group.requirements.addAll(Arrays.asList(required));
	}

	/** The first CAD in the player's main inventory, or the empty stack. */
	public static ItemStack getPlayerCAD(EntityPlayer player) {
		if(player == null)
			return ItemStack.field_190927_a;
		// Searches only the main inventory and takes the first CAD; Psi checks every slot and
		// gives the empty stack when more than one CAD is carried.
		List<ItemStack> inv = player.field_71071_by.field_70462_a;
		for(ItemStack stack : inv)
			if(stack != null && !stack.func_190926_b() && stack.func_77973_b() instanceof ICAD)
				return stack;
		return ItemStack.field_190927_a;
	}

	// ---- host side ----

	/** Makes a new piece of the class registered under the name, for the spell. */
	public static SpellPiece makePiece(String key, Spell spell) {
		Class<? extends SpellPiece> clazz = spellPieceRegistry.get(key);
		if(clazz == null)
			throw new IllegalArgumentException("No spell piece registered as " + key);
		try {
			Constructor<? extends SpellPiece> ctor = clazz.getConstructor(Spell.class);
			SpellPiece piece = ctor.newInstance(spell);
			piece.registryKey = key;
			return piece;
		} catch(ReflectiveOperationException e) {
			throw new IllegalStateException("Can't make spell piece " + key, e);
		}
	}

	/** Forgets everything the add-on registered, keeping Psi's own base pieces (host: lets a test load again). */
	public static void reset() {
		spellPieceRegistry.clear();
		groupsForName.clear();
		groupsForPiece.clear();
		vazkii.psi.common.spell.base.ModBasePieces.init();
	}

	/** A progression group of pieces. */
	public static final class PieceGroup {
		public final String name;
		public final List<Class<? extends SpellPiece>> pieces = new ArrayList<>();
		public Class<? extends SpellPiece> mainPiece;
		public int levelRequirement;
		public final List<String> requirements = new ArrayList<>();

		public PieceGroup(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name + "{level=" + levelRequirement + ", requires=" + requirements + ", main=" + mainPiece + ", pieces=" + pieces.size() + "}";
		}
	}
}
