// Stand-in for Minecraft's ResourceLocation: a namespace:path name ("minecraft" when no namespace is given).
package net.minecraft.util;

public class ResourceLocation implements Comparable<ResourceLocation> {
	/** Host: namespace used by setRegistryName(String) on blocks, items and sounds when the name has no
	 *  "namespace:" part (Forge takes the mod being loaded); the loader sets it to the mod id. */
	public static String activeModId = null;

	private final String namespace;
	private final String path;

	public ResourceLocation(String name) {
		int colon = name.indexOf(':');
		if (colon >= 0) {
			// Lower-cases by the default locale; vanilla uses Locale.ROOT, so a Turkish locale
			// gives a dotless i here.
			this.namespace = colon == 0 ? "minecraft" : name.substring(0, colon).toLowerCase();
			this.path = name.substring(colon + 1).toLowerCase();
		} else {
			this.namespace = "minecraft";
			this.path = name.toLowerCase();
		}
	}

	public ResourceLocation(String namespace, String path) {
		this.namespace = (namespace == null || namespace.isEmpty() ? "minecraft" : namespace).toLowerCase();
		this.path = path.toLowerCase();
	}

	/** Host: a registry name, prefixed with the active mod id when it has no namespace. */
	public static ResourceLocation registryName(String name) {
		if (name.indexOf(':') < 0 && activeModId != null)
			return new ResourceLocation(activeModId, name);
		return new ResourceLocation(name);
	}

	/** getResourcePath */
	public String func_110623_a() {
		return path;
	}

	/** getResourceDomain */
	public String func_110624_b() {
		return namespace;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ResourceLocation))
			return false;
		ResourceLocation r = (ResourceLocation) o;
		return namespace.equals(r.namespace) && path.equals(r.path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public int compareTo(ResourceLocation o) {
		int c = namespace.compareTo(o.namespace);
		return c != 0 ? c : path.compareTo(o.path);
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
