// Stand-in for Minecraft's client particle: position, motion and a lifetime; it moves and ages each tick and draws nothing.
package net.minecraft.client.particle;

import net.minecraft.world.World;

public class Particle {

	// Host-visible state (the add-on reads none of it).
	public final World world;
	public double posX, posY, posZ;
	public double motionX, motionY, motionZ;
	public int age;
	public int maxAge = 20;
	public boolean expired;
	/** Vanilla particle type id this particle was made for (-1 when made directly). */
	public int particleId = -1;
	/** Extra parameters given at spawn (block/item ids for some types). */
	public int[] parameters = new int[0];

	public Particle(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0, 0);
	}

	public Particle(World world, double x, double y, double z, double motionX, double motionY, double motionZ) {
		this.world = world;
		this.posX = x;
		this.posY = y;
		this.posZ = z;
		this.motionX = motionX;
		this.motionY = motionY;
		this.motionZ = motionZ;
	}

	/** setMaxAge: the particle's lifetime in ticks. */
	public void func_187114_a(int maxAge) {
		this.maxAge = maxAge;
	}

	/** Host: one tick: ages the particle (expired once it reaches its lifetime) and moves it by its motion. */
	public void tick() {
		if (age++ >= maxAge) {
			expired = true;
			return;
		}
		// There is no gravity, drag or block collision here, unlike the game's particle.
		posX += motionX;
		posY += motionY;
		posZ += motionZ;
	}

}
