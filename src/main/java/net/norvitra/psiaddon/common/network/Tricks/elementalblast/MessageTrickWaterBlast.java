/*
 * Carries a water blast plus a source point to the client. handleMessage calls
 * UWater.callWaterToPosition with the source, the blast position and 16. It passes the
 * TrickWaterBlast.doBlast call in as a callback, run in the client player's world.
 */
package net.norvitra.psiaddon.common.network.Tricks.elementalblast;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickWaterBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.water.UWater;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.common.Psi;

public class MessageTrickWaterBlast extends NetworkMessage<MessageTrickWaterBlast> {

	public double sourceX, sourceY, sourceZ, posX, posY, posZ, dirX, dirY, dirZ, distance, width;
	
	public MessageTrickWaterBlast() { }
	
	/**
	 * The source coordinates come last in the arguments, although their fields are declared first.
	 */
	public MessageTrickWaterBlast(double posX, double posY, double posZ, double dirX, double dirY, double dirZ, double distance, double width, double srcX, double srcY, double srcZ) {
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		this.dirX = dirX;
		this.dirY = dirY;
		this.dirZ = dirZ;
		this.distance = distance;
		this.width = width;
		this.sourceX = srcX;
		this.sourceY = srcY;
		this.sourceZ = srcZ;
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		// client
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		// The vectors are built before queuing, so the action captures values fixed at handling
		// time.
		Vector3 position = new Vector3(posX, posY, posZ);
		Vector3 sourcePosition = new Vector3(sourceX, sourceY, sourceZ);
		Vector3 direction = new Vector3(dirX, dirY, dirZ);
		
		ClientTicker.addAction(() -> {
			try {
				// A SpellRuntimeException from the water call is swallowed, so a failure there
				// silently skips the blast. The callback passes 0 power and a null second
				// argument, with direction then position.
				UWater.callWaterToPosition(world, sourcePosition, position, 16, () -> new TrickWaterBlast().doBlast(world, null, 0, distance, width, direction, position));
			} catch (SpellRuntimeException ignored) {}
		});
		return null;
	}
}
