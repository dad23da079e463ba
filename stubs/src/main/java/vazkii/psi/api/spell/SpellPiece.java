// Stand-in for Psi's SpellPiece: one piece on a spell's grid, with params that each point at a side where another piece sits.
package vazkii.psi.api.spell;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

public abstract class SpellPiece {

	public final Spell spell;
	public int x, y;
	/** Name this piece is registered under in PsiAPI (set when made through the registry). */
	public String registryKey;
	/** Params by name, in the order the piece added them. */
	public final Map<String, SpellParam> params = new LinkedHashMap<>();
	/** The side each param points at. */
	public final Map<SpellParam, SpellParam.Side> paramSides = new LinkedHashMap<>();

	public SpellPiece(Spell spell) {
		this.spell = spell;
		initParams();
	}

	/** Pieces add their params here with addParam. */
	public void initParams() {
		// NO-OP
	}

	public void addParam(SpellParam param) {
		params.put(param.name, param);
		paramSides.put(param, SpellParam.Side.OFF);
	}

	public abstract EnumPieceType getPieceType();

	/** The type this piece's value has, or null for pieces whose value is not read (tricks). */
	public abstract Class<?> getEvaluationType();

	/** Value known at compile time (constants), or null. */
	public Object evaluate() throws SpellCompilationException {
		return null;
	}

	public abstract Object execute(SpellContext context) throws SpellRuntimeException;

	/** Adds this piece's stats; throws on bad (constant) input. */
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		// NO-OP
	}

	/** The value the piece on the param's side produced in this cast (null when the param is off). */
	@SuppressWarnings("unchecked")
	public <T> T getParamValue(SpellContext context, SpellParam param) {
		SpellPiece piece = getPieceOnSide(param);
		if(piece == null)
			return null;
		Object value = context.evaluatedObjects[piece.x][piece.y];
		if(value instanceof Number && !(value instanceof Double))
			value = ((Number) value).doubleValue();
		return (T) value;
	}

	/** The compile-time value (evaluate()) of the piece on the param's side, or null. */
	@SuppressWarnings("unchecked")
	public <T> T getParamEvaluation(SpellParam param) {
		SpellPiece piece = getPieceOnSide(param);
		if(piece == null)
			return null;
		try {
			Object value = piece.evaluate();
			if(value instanceof Number && !(value instanceof Double))
				value = ((Number) value).doubleValue();
			return (T) value;
		} catch(SpellCompilationException e) {
			return null;
		}
	}

	// ---- host side ----

	public SpellParam getParam(String name) {
		SpellParam param = params.get(name);
		if(param == null)
			throw new IllegalArgumentException("No param " + name + " on " + registryKey + "; has " + params.keySet());
		return param;
	}

	/** Points the named param at a side (host). */
	public SpellPiece setParamSide(String name, SpellParam.Side side) {
		paramSides.put(getParam(name), side);
		return this;
	}

	public SpellParam.Side getParamSide(SpellParam param) {
		SpellParam.Side side = paramSides.get(param);
		return side == null ? SpellParam.Side.OFF : side;
	}

	/** The piece next to this one on the param's side, or null when the param is off or the cell is empty. */
	public SpellPiece getPieceOnSide(SpellParam param) {
		SpellParam.Side side = getParamSide(param);
		if(!side.isEnabled())
			return null;
		return spell.grid.getPieceAtSideSafely(x, y, side);
	}

	/** Extra data a piece keeps in the saved spell (constants). */
	public void writeToNBT(NBTTagCompound cmp) {
		// NO-OP
	}

	public void readFromNBT(NBTTagCompound cmp) {
		// NO-OP
	}

	@Override
	public String toString() {
		return (registryKey == null ? getClass().getSimpleName() : registryKey) + "@" + x + "," + y;
	}
}
