// Stand-in for Forge's LivingEvent: an event about one living entity.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingEvent extends EntityEvent {
	public LivingEvent(EntityLivingBase entity) {
		super(entity);
	}

}
