// Stand-in for Psi's SpellParam: a named input of a spell piece that points at one side of the piece.
package vazkii.psi.api.spell;

public abstract class SpellParam {

	public static final int RED = 0xE81A1A;
	public static final int GREEN = 0x4FD625;
	public static final int BLUE = 0x1A6FE8;
	public static final int PURPLE = 0x9A1AE8;
	public static final int CYAN = 0x1AE8D4;
	public static final int YELLOW = 0xE8D41A;

	public static final String GENERIC_NAME_TARGET = "psi.spellparam.target";
	public static final String GENERIC_NAME_POSITION = "psi.spellparam.position";
	public static final String GENERIC_NAME_POWER = "psi.spellparam.power";
	public static final String GENERIC_NAME_TIME = "psi.spellparam.time";
	public static final String GENERIC_NAME_RADIUS = "psi.spellparam.radius";

	public final String name;
	public final int color;
	public final boolean canDisable;
	public final boolean constant;

	public SpellParam(String name, int color, boolean canDisable, boolean constant) {
		this.name = name;
		this.color = color;
		this.canDisable = canDisable;
		this.constant = constant;
	}

	public SpellParam(String name, int color, boolean canDisable) {
		this(name, color, canDisable, false);
	}

	/** The type a piece must evaluate to for this param to accept it. */
	protected abstract Class<?> getRequiredType();

	public boolean requiresConstant() {
		return constant;
	}

	public boolean canAccept(SpellPiece piece) {
		Class<?> type = piece.getEvaluationType();
		return type != null && getRequiredType().isAssignableFrom(type);
	}

	/** The side of a piece a param can point at; OFF means unset. */
	public enum Side {
		OFF(0, 0), TOP(0, -1), BOTTOM(0, 1), LEFT(-1, 0), RIGHT(1, 0);

		public final int offx, offy;

		Side(int offx, int offy) {
			this.offx = offx;
			this.offy = offy;
		}

		public boolean isEnabled() {
			return this != OFF;
		}
	}
}
