// Stand-in for Minecraft's SoundEvent: a named sound, registrable under a registry name.
package net.minecraft.util;

public class SoundEvent {
	private final ResourceLocation soundName;
	private ResourceLocation registryName;

	public SoundEvent(ResourceLocation soundName) {
		this.soundName = soundName;
	}

	public SoundEvent setRegistryName(ResourceLocation name) {
		if (registryName != null)
			throw new IllegalStateException("Attempted to set registry name with existing registry name! New: " + name + " Old: " + registryName);
		registryName = name;
		return this;
	}

	public SoundEvent setRegistryName(String name) {
		return setRegistryName(ResourceLocation.registryName(name));
	}

	public ResourceLocation getRegistryName() {
		return registryName;
	}

	@Override
	public String toString() {
		return "SoundEvent{" + soundName + "}";
	}
}
