/*
 * Keeps one shared instance of each event handler in static fields and subscribes them to the
 * Forge event bus. preInit subscribes the ModItems class, and init subscribes every handler
 * instance. The public fields give other code the same objects that receive events, so any state a
 * handler keeps on its instance is reached through them.
 */
package net.norvitra.psiaddon.common.handler;

import net.minecraftforge.common.MinecraftForge;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerCasterFocus;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerFortificationMagic;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerFreezeBlock;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerFreezeEntity;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerGrappleEntityToPosition;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerGravityControl;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerNegateFallDamage;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerPreventWaterUpdate;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerReflection;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerTetherEntityToEntity;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerTetherEntityToPosition;
import net.norvitra.psiaddon.common.item.ModItems;
import net.norvitra.psiaddon.common.util.Delayer;
import net.norvitra.psiaddon.common.util.Updater;

public class EventHandlers {

	/**
	 * Each instance is created once, when this class loads, before either registration method
	 * runs.
	 */
	public static EventHandlerReflection REFLECTION = new EventHandlerReflection();
	public static EventHandlerGravityControl GRAVITY_CONTROL = new EventHandlerGravityControl();
	public static EventHandlerFortificationMagic FORTIFICATION_MAGIC = new EventHandlerFortificationMagic();
	public static EventHandlerTetherEntityToPosition TETHER_ENTITY_TO_POSITION = new EventHandlerTetherEntityToPosition();
	public static EventHandlerTetherEntityToEntity TETHER_ENTITY_TO_ENTITY = new EventHandlerTetherEntityToEntity();
	public static EventHandlerGrappleEntityToPosition GRAPPLE_ENTITY_TO_POSITION = new EventHandlerGrappleEntityToPosition();
	public static EventHandlerNegateFallDamage NEGATE_FALL_DAMAGE = new EventHandlerNegateFallDamage();
	public static Delayer DELAYER = new Delayer();
	public static Updater UPDATER = new Updater();
	/**
	 * CooldownHandler keeps its data in static maps; the instance is here so its non-static tick
	 * method can be subscribed.
	 */
	public static CooldownHandler COOLDOWN_HANDLER = new CooldownHandler();
	public static EventHandlerFreezeBlock FREEZE_BLOCK = new EventHandlerFreezeBlock();
	public static EventHandlerFreezeEntity FREEZE_ENTITY = new EventHandlerFreezeEntity();
	public static EventHandlerPreventWaterUpdate PREVENT_WATER_UPDATE = new EventHandlerPreventWaterUpdate();
	public static EventHandlerCasterFocus CASTER_FOCUS = new EventHandlerCasterFocus();

	public static void preInit() {
		// Registering a Class object subscribes only its static event methods.
		MinecraftForge.EVENT_BUS.register(ModItems.class);
	}

	public static void init() {
		// Registering an instance subscribes its instance event methods; each of these fields is
		// registered exactly once here.
		MinecraftForge.EVENT_BUS.register(REFLECTION);
		MinecraftForge.EVENT_BUS.register(GRAVITY_CONTROL);
		MinecraftForge.EVENT_BUS.register(FORTIFICATION_MAGIC);
		MinecraftForge.EVENT_BUS.register(TETHER_ENTITY_TO_POSITION);
		MinecraftForge.EVENT_BUS.register(TETHER_ENTITY_TO_ENTITY);
		MinecraftForge.EVENT_BUS.register(GRAPPLE_ENTITY_TO_POSITION);
		MinecraftForge.EVENT_BUS.register(NEGATE_FALL_DAMAGE);
		MinecraftForge.EVENT_BUS.register(DELAYER);
		MinecraftForge.EVENT_BUS.register(UPDATER);
		MinecraftForge.EVENT_BUS.register(COOLDOWN_HANDLER);
		MinecraftForge.EVENT_BUS.register(FREEZE_BLOCK);
		MinecraftForge.EVENT_BUS.register(FREEZE_ENTITY);
		MinecraftForge.EVENT_BUS.register(PREVENT_WATER_UPDATE);
		MinecraftForge.EVENT_BUS.register(CASTER_FOCUS);
	}

}
