// Stand-in for Minecraft's NBTTagCompound: a named map of typed values (numbers, strings, nested compounds).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps values as plain Java objects in an ordered map; missing or mistyped keys read as zero.
 */
public class NBTTagCompound extends NBTBase {
	private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

	private double number(String key) {
		Object v = values.get(key);
		if(v instanceof Number) return ((Number) v).doubleValue();
		if(v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
		return 0;
	}

	public boolean func_74764_b(String key) { return values.containsKey(key); }

	public void func_74768_a(String key, int value) { values.put(key, value); }
	public int func_74762_e(String key) { return (int) (long) number(key); }
	public void func_74776_a(String key, float value) { values.put(key, value); }
	public float func_74760_g(String key) { return (float) number(key); }
	public void func_74780_a(String key, double value) { values.put(key, value); }
	public double func_74769_h(String key) { return number(key); }
	public void func_74757_a(String key, boolean value) { values.put(key, value); }
	public boolean func_74767_n(String key) { return number(key) != 0; }
	public void func_74778_a(String key, String value) { values.put(key, value); }
	public String func_74779_i(String key) {
		Object v = values.get(key);
		return v instanceof String ? (String) v : "";
	}
	public void func_74782_a(String key, NBTBase tag) { values.put(key, tag); }
	/** getCompoundTag: the stored compound, or a new empty (unattached) one. */
	public NBTTagCompound func_74775_l(String key) {
		Object v = values.get(key);
		return v instanceof NBTTagCompound ? (NBTTagCompound) v : new NBTTagCompound();
	}

	@Override
	public NBTTagCompound func_74737_b() {
		NBTTagCompound copy = new NBTTagCompound();
		for(Map.Entry<String, Object> e : values.entrySet()) {
			Object v = e.getValue();
			copy.values.put(e.getKey(), v instanceof NBTBase ? ((NBTBase) v).func_74737_b() : v);
		}
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NBTTagCompound && ((NBTTagCompound) o).values.equals(values);
	}

	@Override
	public int hashCode() { return values.hashCode(); }

	/**
	 * Prints Java map form, e.g. {Count=1}, unlike vanilla's SNBT text such as {Count:1}.
	 */
	@Override
	public String toString() { return values.toString(); }
}
