// Stand-in for Psi's SpellCompilationException: thrown while compiling a spell, with the grid position at fault.
package vazkii.psi.api.spell;

public class SpellCompilationException extends Exception {

	public static final String NONPOSITIVE_VALUE = "psi.spellerror.nonpositivevalue";
	public static final String NON_POSITIVE_VALUE = NONPOSITIVE_VALUE;
	public static final String UNSET_PARAM = "psi.spellerror.unsetparam";
	public static final String NULL_PARAM = "psi.spellerror.nullparam";
	public static final String INVALID_PARAM = "psi.spellerror.invalidparam";
	public static final String NON_CONSTANT = "psi.spellerror.nonconstant";
	public static final String INFINITE_LOOP = "psi.spellerror.infiniteloop";
	public static final String NO_TRICKS = "psi.spellerror.notricks";

	public final int x, y;

	public SpellCompilationException(String message) {
		this(message, -1, -1);
	}

	public SpellCompilationException(String message, int x, int y) {
		super(message);
		this.x = x;
		this.y = y;
	}
}
