// Stand-in for Forge's ExplosionEvent: posted around an explosion; Detonate carries the entities it will hit.
package net.minecraftforge.event.world;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ExplosionEvent extends Event {
	private final World world;
	private final Explosion explosion;

	public ExplosionEvent(World world, Explosion explosion) {
		this.world = world;
		this.explosion = explosion;
	}

	public World getWorld() {
		return world;
	}

	/** Listeners may remove entries from the affected list to spare those entities. */
	public static class Detonate extends ExplosionEvent {
		private final List<Entity> entityList;

		public Detonate(World world, Explosion explosion, List<Entity> entityList) {
			super(world, explosion);
			this.entityList = entityList;
		}

		public List<Entity> getAffectedEntities() {
			return entityList;
		}
	}
}
