// Stand-in for Minecraft's particle manager ("effect renderer"): keeps the live particles in a list (plus every particle ever added) and ticks them.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class ParticleManager {

	// Host-visible: particles still alive, and every particle ever added (never cleared by ticking).
	public final List<Particle> particles = new ArrayList<>();
	public final List<Particle> spawned = new ArrayList<>();

	/**
	 * spawnEffectParticle: makes a particle of the given vanilla type id at the position with the
	 * given motion and adds it, as the game does; returns it.
	 */
	public Particle func_178927_a(int particleId, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, int... parameters) {
		Particle particle = new Particle(Minecraft.func_71410_x().field_71441_e, x, y, z, xSpeed, ySpeed, zSpeed);
		particle.particleId = particleId;
		particle.parameters = parameters == null ? new int[0] : parameters.clone();
		func_78873_a(particle);
		return particle;
	}

	/** addEffect: adds a particle; one already held is not added twice. */
	public void func_78873_a(Particle particle) {
		if (particle == null)
			return;
		// This duplicate check is the stub's own; the game's addEffect queues without one.
		for (Particle p : particles)
			if (p == particle)
				return;
		particles.add(particle);
		spawned.add(particle);
	}

	/** Host: ticks every live particle and drops the expired ones. */
	public void tick() {
		for (Particle p : new ArrayList<>(particles))
			p.tick();
		particles.removeIf(p -> p.expired);
	}

	/** Host: forgets every particle. */
	public void clear() {
		particles.clear();
		spawned.clear();
	}
}
