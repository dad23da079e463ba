// Stand-in for Minecraft's ActionResult: an outcome (success/pass/fail) with a result value.
package net.minecraft.util;

public class ActionResult<T> {
	private final EnumActionResult type;
	private final T result;

	public ActionResult(EnumActionResult type, T result) {
		this.type = type;
		this.result = result;
	}

	/** Host: the outcome. */
	public EnumActionResult getType() {
		return type;
	}

	/** Host: the value. */
	public T getResult() {
		return result;
	}

	@Override
	public String toString() {
		return type + "(" + result + ")";
	}
}
