// Stand-in for Minecraft's NBTBase: the common type of saved tags (serializable so a message can carry one).
package net.minecraft.nbt;

public abstract class NBTBase implements java.io.Serializable {
	/** copy: a deep copy of the tag. */
	public abstract NBTBase func_74737_b();
}
