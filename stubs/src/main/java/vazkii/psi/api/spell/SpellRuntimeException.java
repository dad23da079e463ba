// Stand-in for Psi's SpellRuntimeException: thrown by a piece while a spell runs; stops that cast.
package vazkii.psi.api.spell;

public class SpellRuntimeException extends Exception {

	public static final String NULL_TARGET = "psi.spellerror.nulltarget";
	public static final String OUTSIDE_RADIUS = "psi.spellerror.outsideradius";
	public static final String IMMUNE_TARGET = "psi.spellerror.immunetarget";

	public SpellRuntimeException(String message) {
		super(message);
	}
}
