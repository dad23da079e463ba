package net.norvitra.psiaddon.common.network;

import net.minecraftforge.fml.relauncher.Side;
import net.norvitra.psiaddon.common.network.Tricks.MessageCallWaterToPosition;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickChainLightning;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickHeal;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickLaser;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickLightningBolt;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickMistDispersion;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickRupture;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickTeleportation;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickAirAOE;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickEarthAOE;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickFireAOE;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickIceAOE;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickLightningAOE;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickMagicAOE;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickWaterAOE;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickAirBlast;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickEarthBlast;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickFireBlast;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickIceBlast;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickLightningBlast;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickMagicBlast;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickWaterBlast;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickCancelGravityControl;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickCancelTether;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickDetectEntities;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickGrappleEntityToPosition;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickGravityControl;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickNegateFallDamage;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickReflection;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickTetherEntityToEntity;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickTetherEntityToPosition;

import vazkii.arl.network.NetworkHandler;

/**
 * Every message here is registered for Side.CLIENT, so it is sent by the server and handled on the
 * client. init must run on both ends: the server needs the registration to send, and the client
 * needs it to decode and handle.
 */
public class MessageRegister {
	/**
	 * Registers the packets that are processed on the client side.
	 * Processed Packets Include:
	 * Knockback cancelling, particle effects and Psion Tricks
	 *
	 */
	public static void init() {
		// Each register call takes the next packet id in call order, so the order must match on
		// both ends. Inserting or reordering a line shifts the id of every later message, so new
		// messages go at the end.
		NetworkHandler.register(MessageCancelKnockback.class, Side.CLIENT);
		NetworkHandler.register(MessageSparkleFX.class, Side.CLIENT);
		NetworkHandler.register(MessageWispFX.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickLaser.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickLightningBolt.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickChainLightning.class, Side.CLIENT);
		NetworkHandler.register(MessageCallWaterToPosition.class, Side.CLIENT);	
		NetworkHandler.register(MessageTrickAirBlast.class, Side.CLIENT);	
		NetworkHandler.register(MessageTrickFireBlast.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickMagicBlast.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickIceBlast.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickWaterBlast.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickEarthBlast.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickLightningBlast.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickAirAOE.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickEarthAOE.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickFireAOE.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickIceAOE.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickLightningAOE.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickMagicAOE.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickWaterAOE.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickCancelGravityControl.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickCancelTether.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickGrappleEntityToPosition.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickGravityControl.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickTetherEntityToEntity.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickTetherEntityToPosition.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickNegateFallDamage.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickReflection.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickDetectEntities.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickMistDispersion.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickRupture.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickTeleportation.class, Side.CLIENT);
		NetworkHandler.register(MessageTrickHeal.class, Side.CLIENT);
	}
}
