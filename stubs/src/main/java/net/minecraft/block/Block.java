// Stand-in for Minecraft's Block: a kind of block with a material, its states, a registry name and the block hooks.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class Block {
	private static int nextId = 1;

	/** enableStats */
	protected boolean field_149790_y = true;

	private final Material material;
	private final int blockId;
	private final BlockStateContainer blockState;
	private IBlockState defaultState;
	private String unlocalizedName;
	private float hardness;
	private float resistance;
	private int lightOpacity;
	private ResourceLocation registryName;

	public Block(Material material) {
		this.material = material;
		// Air is block 0, so the air state has id 0.
		this.blockId = this instanceof BlockAir ? 0 : nextId++;
		this.blockState = createBlockState();
		this.defaultState = blockState.getBaseState();
		this.lightOpacity = material.func_76218_k() ? 255 : 0;
	}

	/** The properties of this block's states; subclasses with properties override it. */
	protected BlockStateContainer createBlockState() {
		return new BlockStateContainer(this);
	}

	/** getDefaultState */
	public final IBlockState func_176223_P() {
		return defaultState;
	}

	/** Host: every state of this block. */
	public BlockStateContainer getBlockState() {
		return blockState;
	}

	/** getStateId: block id in the low 12 bits, the state's index above them. */
	public static int func_176210_f(IBlockState state) {
		Block block = state.func_177230_c();
		return block.blockId + (((BlockStateContainer.StateImplementation) state).getIndex() << 12);
	}

	/** Host: the material of a state of this block. */
	public Material getMaterial(IBlockState state) {
		return material;
	}

	/** Host: whether the state fills its whole cube. */
	public boolean isFullCube(IBlockState state) {
		// Minecraft's Block returns true here for every block; this stub answers from the material
		// instead.
		return material.func_76230_c();
	}

	/** Host: an opaque full cube. */
	public boolean isFullBlock(IBlockState state) {
		return isFullCube(state) && getMaterial(state).func_76218_k();
	}

	/** Forge's isSideSolid: full cubes that block movement are solid on every side. */
	public boolean isSideSolid(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
		return isFullCube(state) && getMaterial(state).func_76230_c();
	}

	/** Forge's isAir. */
	public boolean isAir(IBlockState state, IBlockAccess world, BlockPos pos) {
		return getMaterial(state) == Material.field_151579_a;
	}

	/** isReplaceable: whether placing a block here may overwrite this one. */
	public boolean func_176200_f(IBlockAccess world, BlockPos pos) {
		// This stub ignores world and pos and uses this block's material; Minecraft's reads the
		// material of the state at pos.
		return material.func_76222_j();
	}

	/** updateTick: scheduled/random block update; plain blocks do nothing. */
	public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
	}

	/** setUnlocalizedName */
	public Block func_149663_c(String name) {
		this.unlocalizedName = name;
		return this;
	}

	/** getUnlocalizedName: "tile." + the name. */
	public String func_149739_a() {
		return "tile." + unlocalizedName;
	}

	/** setHardness: also raises the blast resistance to at least five times the hardness. */
	public Block func_149711_c(float hardness) {
		this.hardness = hardness;
		if (resistance < hardness * 5.0F)
			resistance = hardness * 5.0F;
		return this;
	}

	/** getBlockHardness */
	public float func_176195_g(IBlockState state, World world, BlockPos pos) {
		return hardness;
	}

	/** setLightOpacity */
	public Block func_149713_g(int opacity) {
		this.lightOpacity = opacity;
		return this;
	}

	public final Block setRegistryName(String name) {
		return setRegistryName(ResourceLocation.registryName(name));
	}

	public final Block setRegistryName(ResourceLocation name) {
		if (registryName != null)
			throw new IllegalStateException("Attempted to set registry name with existing registry name! New: " + name + " Old: " + registryName);
		registryName = name;
		return this;
	}

	public final ResourceLocation getRegistryName() {
		return registryName;
	}

	@Override
	public String toString() {
		return "Block{" + registryName + "}";
	}
}
