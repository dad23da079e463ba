/*
 * Fires an earth blast from the surface of earth material. executeSpell fills in defaults for
 * missing inputs and locates an earth block with a side vector paired with it. It range-checks
 * that block, records its block state and offsets the start point, then calls the seven-argument
 * doBlast. That overload hands the blast to a new TrickEarthBlast and sends a
 * MessageTrickEarthBlast to players within 64 for client particles. It then plays a sound. The
 * six-argument override is left empty.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.earth;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickEarthBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickEarthBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedBlast;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UNetwork;

import org.apache.commons.lang3.tuple.Pair;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickEarthBlast extends PieceTrickSpecializedBlast {

	public PieceTrickEarthBlast(Spell spell) {
		super(spell, LibSpecializations.COST_EARTH, LibSpecializations.ITEM_EARTH);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		// Wrapper input vectors
		VectorWrapper vectorWrapperVal = this.<VectorWrapper>getParamValue(context, vectorWrapper);
		// Direction and position stay null when no wrapper is supplied, which triggers the
		// caster-based defaults below.
		Vector3 directionVal = null, positionVal = null;

		if (vectorWrapperVal != null) {
			directionVal = vectorWrapperVal.direction;
			positionVal = vectorWrapperVal.position;
		}

		// Damage multiplier
		Double damageMultiplierVal = this.<Double>getParamValue(context, damageMultiplier) == null ? 1.0D
				: this.<Double>getParamValue(context, damageMultiplier);

		// Length and diameter
		Double lengthVal = this.<Double>getParamValue(context, length);
		Double diameterVal = this.<Double>getParamValue(context, diameter);

		// Get caster's direction if not supplied
		if (directionVal == null) {
			Vec3d look = context.caster.func_189651_aD();
			// Keeps only the horizontal look, normalizes it and lifts it by 0.5: a look of (1, 0,
			// 0) becomes (1, 0.5, 0).
			directionVal = new Vector3(look.field_72450_a, 0.0D, look.field_72449_c).normalize().add(0.0D, 0.5D, 0.0D);
		}

		// Normalized again so the lifted vector has unit length, e.g. (1, 0.5, 0) becomes about
		// (0.894, 0.447, 0).
		directionVal.normalize();

		// Get caster's position if not supplied
		if (positionVal == null) {
			positionVal = new Vector3(context.caster.func_174791_d());
		}

		// Get the position of the blast
		Pair<Vector3, Vector3> blockSidePair = UBlock.getBlockSideOfMaterial(context.caster.func_130014_f_(),
				positionVal, UBlock.earthMaterials);
		// The key is the earth block position and the value is a side vector used later for the
		// offset. A null key means no earth was found.
		positionVal = blockSidePair.getKey();

		if (positionVal == null) {
			throw new SpellRuntimeException("psi.spellerror.noearth");
		} else if (!context.isInRadius(positionVal)) {
			throw new SpellRuntimeException("psi.spellerror.outsideradius");
		} else {
			// Position offset

			IBlockState blockState = context.caster.field_70170_p.func_180495_p(new BlockPos(positionVal.toVec3D()));

			// The block state was read before these offsets, so it is the earth block's own. The
			// start then moves half a unit along the horizontal direction and by the negated side
			// vector.
			positionVal.add(directionVal.x * 0.5, 0.0D, directionVal.z * 0.5);
			positionVal.add(blockSidePair.getValue().multiply(-1.0D));

			// Call the method to perform the blast
			doBlast(context, damageMultiplierVal, lengthVal, diameterVal, directionVal, positionVal, blockState);
		}
	}

	/**
	 * Called by executeSpell; the packet and sound both use the offset position, not the earth
	 * block's.
	 */
	public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter,
			Vector3 directionVal, Vector3 positionVal, IBlockState blockState) {

		new TrickEarthBlast(0).doBlast(context.caster.field_70170_p, context.caster, damageMultiplier, length, diameter,
				directionVal, positionVal);

		// Send packet to tell client to render particle effects
		UNetwork.sendPacketToPlayers(context.caster.field_70170_p, positionVal, 64, new MessageTrickEarthBlast(positionVal.x,
				positionVal.y, positionVal.z, directionVal.x, directionVal.y, directionVal.z, length, diameter, blockState));

		context.caster.field_70170_p.func_184148_a(null, positionVal.x, positionVal.y, positionVal.z,
				SoundHandler.earthquake, SoundCategory.BLOCKS, 1F, 2F);
	}

	/**
	 * Empty override; executeSpell calls the overload that also takes the block state.
	 */
	@Override
	public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter,
			Vector3 directionVal, Vector3 positionVal) {}
}
