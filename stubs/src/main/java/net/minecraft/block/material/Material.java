// Stand-in for Minecraft's Material: what a block is made of, and whether it is solid, blocks movement, may be replaced.
package net.minecraft.block.material;

public class Material {
	public static final Material field_151579_a = new Material("air", false, false, true, true);         // AIR
	public static final Material field_151577_b = new Material("grass", true, true, false, false);       // GRASS
	public static final Material field_151578_c = new Material("ground", true, true, false, false);      // GROUND
	public static final Material field_151575_d = new Material("wood", true, true, false, false);        // WOOD
	public static final Material field_151576_e = new Material("rock", true, true, false, false);        // ROCK
	public static final Material field_151586_h = new Material("water", false, false, true, true);        // WATER
	public static final Material field_151587_i = new Material("lava", false, false, true, true);         // LAVA
	public static final Material field_151584_j = new Material("leaves", true, true, false, true);       // LEAVES
	public static final Material field_151585_k = new Material("plants", false, false, false, true);     // PLANTS
	public static final Material field_151582_l = new Material("vine", false, false, true, true);        // VINE
	public static final Material field_151581_o = new Material("fire", false, false, true, true);        // FIRE
	public static final Material field_151595_p = new Material("sand", true, true, false, false);        // SAND
	public static final Material field_151588_w = new Material("ice", true, true, false, true);          // ICE
	public static final Material field_151598_x = new Material("packed_ice", true, true, false, false);  // PACKED_ICE
	public static final Material field_151597_y = new Material("snow", false, false, true, true);        // SNOW (layer)
	public static final Material field_151596_z = new Material("crafted_snow", true, true, false, false);// CRAFTED_SNOW
	public static final Material field_151570_A = new Material("cactus", true, true, false, true);       // CACTUS

	private final String name;
	private final boolean solid;
	private final boolean blocksMovement;
	private final boolean replaceable;
	private final boolean translucent;

	public Material(String name, boolean solid, boolean blocksMovement, boolean replaceable, boolean translucent) {
		this.name = name;
		this.solid = solid;
		this.blocksMovement = blocksMovement;
		this.replaceable = replaceable;
		this.translucent = translucent;
	}

	/** blocksMovement: entities and solid-side checks stop at it. */
	public boolean func_76230_c() {
		return blocksMovement;
	}

	/** isReplaceable: placing a block may overwrite it. */
	public boolean func_76222_j() {
		return replaceable;
	}

	/** isOpaque: blocks movement and lets no light through. */
	public boolean func_76218_k() {
		return !translucent && blocksMovement;
	}

	@Override
	public String toString() {
		return "Material{" + name + "}";
	}
}
