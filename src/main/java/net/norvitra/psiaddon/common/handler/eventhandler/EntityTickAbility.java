/*
 * Holds the shared state of one timed effect: the entity it acts on, its duration in milliseconds
 * and the clock time in milliseconds when it was created.
 */
package net.norvitra.psiaddon.common.handler.eventhandler;

import net.minecraft.entity.Entity;

public abstract class EntityTickAbility {
    protected long initialTime = System.currentTimeMillis();
    protected long time;
    protected Entity target;

    public EntityTickAbility(Entity target, long time) {
        this.time = time;
        this.target = target;
    }
}
