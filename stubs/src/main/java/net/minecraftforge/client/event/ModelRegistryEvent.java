// Stand-in for Forge's model registry event: posted on the client once items exist, so mods set their item models.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ModelRegistryEvent extends Event {

	public ModelRegistryEvent() {
	}
}
