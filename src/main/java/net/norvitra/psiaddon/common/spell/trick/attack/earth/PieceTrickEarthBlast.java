/*
 * Fires an earth blast out of a block face. It reads an optional position/direction wrapper,
 * falling back to the caster's look direction and position, then finds an earth-material block
 * side near the position. The seven-argument doBlast receives that block's state and runs the
 * effect through TrickEarthBlast. It also sends a MessageTrickEarthBlast with position, direction,
 * size and block state, and plays a short earthquake sound. The inherited six-argument doBlast is
 * overridden with an empty body, so only the block-state overload does anything.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.earth;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickEarthBlast;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickEarthBlast;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UNetwork;

import org.apache.commons.lang3.tuple.Pair;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickEarthBlast extends PieceTrickElementalBlast {

	public PieceTrickEarthBlast(Spell spell) {
		super(spell, LibElements.COST_EARTH, LibElements.ITEM_EARTH);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		
		VectorWrapper vectorWrapperVal = this.getParamValue(context, vectorWrapper);
		Vector3 directionVal = null;
		Vector3 positionVal = null;
		
		if (vectorWrapperVal != null) {
			directionVal = vectorWrapperVal.direction;
			positionVal = vectorWrapperVal.position;
		}
		
		// A missing damage multiplier defaults to 1.0.
		Double damageMultiplierVal = this.getParamValue(context, damageMultiplier) == null ? 1.0 : this.getParamValue(context, damageMultiplier);
		Double lengthVal = this.getParamValue(context, length);
		Double diameterVal = this.getParamValue(context, diameter);
		
		if (directionVal == null) {
			// The default direction is the look vector flattened to horizontal, normalized, then
			// raised by 0.5 on y; looking along +x gives (1, 0.5, 0) before normalizing.
			Vec3d look = context.caster.func_189651_aD();
			directionVal = new Vector3(look.field_72450_a, 0, look.field_72449_c).normalize().add(0, 0.5, 0);
		}
		directionVal.normalize();
		
		if (positionVal == null) {
			positionVal = new Vector3(context.caster.func_174791_d());
		}
		
		// The pair's key is the earth block found and its value a side vector used below to offset
		// the start point; a null key means no earth block was found.
		Pair <Vector3, Vector3> blockSidePair = UBlock.getBlockSideOfMaterial(context.caster.func_130014_f_(), positionVal, UBlock.earthMaterials);
		positionVal = blockSidePair.getKey();
		
		if (positionVal == null) {
			throw new SpellRuntimeException("psi.spellerror.noearth");
		}

		// Unlike the area trick, the radius check runs after snapping, so the block actually found
		// must be in range.
		if(!context.isInRadius(positionVal)) {
			throw new SpellRuntimeException(SpellRuntimeException.OUTSIDE_RADIUS);
		}
		
		// The state is read before the start point is shifted, so it describes the earth block
		// itself.
		IBlockState blockState = context.caster.field_70170_p.func_180495_p(new BlockPos(positionVal.toVec3D()));
		// The start point moves half a direction step horizontally and then against the side
		// vector.
		positionVal= positionVal.add(directionVal.x*0.5,0,directionVal.y*0.5).add(blockSidePair.getValue().multiply(-1));
		doBlast(context, damageMultiplierVal, lengthVal, diameterVal, directionVal, positionVal, blockState);
	}
	
	public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter, Vector3 directionVal, Vector3 positionVal, IBlockState blockState) {
		
		// The blast itself is computed by a fresh TrickEarthBlast constructed with 0, given the
		// caster's world and the caster.
		new TrickEarthBlast(0).doBlast(context.caster.field_70170_p, context.caster, damageMultiplier, length, diameter, directionVal, positionVal);
		
		UNetwork.sendPacketToPlayers(context.caster.field_70170_p, positionVal, 64, 
				new MessageTrickEarthBlast(positionVal.x, positionVal.y, positionVal.z, directionVal.x, directionVal.y, directionVal.z, length, diameter, blockState));
		context.caster.field_70170_p.func_184148_a(null, positionVal.x, positionVal.y, positionVal.z, SoundHandler.earthquakeShort,
				SoundCategory.BLOCKS, 1.0F, 2.0F);
		
	}
	
	/**
	 * Left empty; executeSpell calls the overload that also carries the block state.
	 */
	@Override
	public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter,
			Vector3 directionVal, Vector3 positionVal) {}
}
