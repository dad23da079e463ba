// Stand-in for Forge's FluidRegistry: fluids kept by name (the first fluid registered under a name wins).
package net.minecraftforge.fluids;

import java.util.LinkedHashMap;
import java.util.Map;

public class FluidRegistry {
	private static final Map<String, Fluid> FLUIDS = new LinkedHashMap<String, Fluid>();

	/** Registers the fluid; false when a fluid of that name is already there. */
	public static boolean registerFluid(Fluid fluid) {
		if (FLUIDS.containsKey(fluid.getName()))
			return false;
		FLUIDS.put(fluid.getName(), fluid);
		return true;
	}

	public static Fluid getFluid(String name) {
		return FLUIDS.get(name);
	}

	/** Host: forget every fluid, so a test can load the add-on again. */
	public static void reset() {
		FLUIDS.clear();
	}
}
