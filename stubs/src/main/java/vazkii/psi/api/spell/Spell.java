// Stand-in for Psi's Spell: a named 9x9 grid of pieces (host: build with set(...), save/load with NBT).
package vazkii.psi.api.spell;

import net.minecraft.nbt.NBTTagCompound;
import vazkii.psi.api.PsiAPI;

public class Spell {

	public String name = "";
	public final SpellGrid grid = new SpellGrid(this);

	public Spell() {
	}

	public Spell(String name) {
		this.name = name;
	}

	/** Host: makes the piece registered under the name, puts it at (x, y) and returns it so params can be pointed. */
	public SpellPiece set(int x, int y, String pieceName) {
		SpellPiece piece = PsiAPI.makePiece(pieceName, this);
		grid.setPiece(x, y, piece);
		return piece;
	}

	public SpellPiece get(int x, int y) {
		return grid.getPieceAt(x, y);
	}

	/** Host: compiles this spell (throws on bad input). */
	public CompiledSpell compile() throws SpellCompilationException {
		return new SpellCompiler(this).compile();
	}

	/**
	 * These tags (pieceCount, pieceN) follow this stub's own layout; Psi stores spells
	 * differently, so neither reads the other's tags.
	 */
	public void writeToNBT(NBTTagCompound cmp) {
		cmp.func_74778_a("spellName", name);
		int n = 0;
		for(int x = 0; x < SpellGrid.GRID_SIZE; x++)
			for(int y = 0; y < SpellGrid.GRID_SIZE; y++) {
				SpellPiece piece = grid.gridData[x][y];
				if(piece == null)
					continue;
				NBTTagCompound p = new NBTTagCompound();
				p.func_74778_a("key", piece.registryKey);
				p.func_74768_a("x", x);
				p.func_74768_a("y", y);
				NBTTagCompound sides = new NBTTagCompound();
				for(SpellParam param : piece.params.values())
					sides.func_74778_a(param.name, piece.getParamSide(param).name());
				p.func_74782_a("params", sides);
				NBTTagCompound data = new NBTTagCompound();
				piece.writeToNBT(data);
				p.func_74782_a("data", data);
				cmp.func_74782_a("piece" + n, p);
				n++;
			}
		cmp.func_74768_a("pieceCount", n);
	}

	public static Spell createFromNBT(NBTTagCompound cmp) {
		if(cmp == null || !cmp.func_74764_b("pieceCount"))
			return null;
		Spell spell = new Spell(cmp.func_74779_i("spellName"));
		int n = cmp.func_74762_e("pieceCount");
		for(int i = 0; i < n; i++) {
			NBTTagCompound p = cmp.func_74775_l("piece" + i);
			SpellPiece piece = spell.set(p.func_74762_e("x"), p.func_74762_e("y"), p.func_74779_i("key"));
			NBTTagCompound sides = p.func_74775_l("params");
			for(SpellParam param : piece.params.values())
				if(sides.func_74764_b(param.name))
					piece.paramSides.put(param, SpellParam.Side.valueOf(sides.func_74779_i(param.name)));
			piece.readFromNBT(p.func_74775_l("data"));
		}
		return spell;
	}
}
