// Stand-in for Minecraft's EnumParticleTypes: the vanilla particle kinds the add-on spawns, with their ids.
package net.minecraft.util;

public enum EnumParticleTypes {
	SMOKE_NORMAL("smoke", 12),
	SMOKE_LARGE("largesmoke", 13),
	WATER_BUBBLE("bubble", 4),
	WATER_SPLASH("splash", 5),
	WATER_WAKE("wake", 6),
	CLOUD("cloud", 29),
	REDSTONE("reddust", 30),
	FLAME("flame", 26),
	WATER_DROP("droplet", 39),
	BLOCK_CRACK("blockcrack_", 37),
	BLOCK_DUST("blockdust_", 38);

	private final String particleName;
	private final int particleID;

	EnumParticleTypes(String particleName, int particleID) {
		this.particleName = particleName;
		this.particleID = particleID;
	}

	/** getParticleID */
	public int func_179348_c() {
		return particleID;
	}

}
