// Stand-in for FML's Side: which half of the game (client or dedicated/logical server) code runs on.
package net.minecraftforge.fml.relauncher;

public enum Side {
	CLIENT, SERVER;

	public boolean isServer() {
		return this == SERVER;
	}
}
