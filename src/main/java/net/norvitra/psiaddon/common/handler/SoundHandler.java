/*
 * Creates the mod's sound events in the psiaddons domain and registers each one through
 * ProxyRegistry. The static fields stay null until init has run.
 */
package net.norvitra.psiaddon.common.handler;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

import vazkii.arl.util.ProxyRegistry;

public class SoundHandler {

	public static SoundEvent wind;
	public static SoundEvent windShort;
	public static SoundEvent windLoop;
	public static SoundEvent windGust;
	public static SoundEvent electricity;
	public static SoundEvent ice;
	public static SoundEvent fire;
	public static SoundEvent fireLoop;
	public static SoundEvent plasma;
	public static SoundEvent electricityShort;
	public static SoundEvent earthquake;

	public static void init() {
		windGust = register("windGust");
		wind = register("wind");
		windShort = register("windShort");
		windLoop = register("windLoop");
		electricity = register("electricity");
		ice = register("ice");
		fire = register("fire");
		fireLoop = register("fireLoop");
		plasma = register("plasma");
		electricityShort = register("electricityShort");
		earthquake = register("earthquake");
	}

	public static SoundEvent register(String name) {
		ResourceLocation loc = new ResourceLocation("psiaddons:" + name);
		// One location serves both as the sound's name and as its registry name, so "wind" becomes
		// psiaddons:wind.
		SoundEvent soundEvent = new SoundEvent(loc).setRegistryName(loc);

		ProxyRegistry.register(soundEvent);
		return soundEvent;
	}

}
