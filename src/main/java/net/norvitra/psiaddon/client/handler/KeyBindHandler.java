/*
 * Lets the player choose the selected socket of a socketable item in hand by key presses, and
 * sends each choice to the server. init must run once before any input arrives: it creates and
 * registers thirteen direct-slot bindings plus last-slot, step-up and step-down bindings, then
 * subscribes the handler to the event bus. On each key event, after a 100 ms throttle, the pressed
 * key is turned into a target slot. setSlot checks that slot against the held item and records the
 * previous selection in lastSlot, so the last-slot key moves between the two most recent choices.
 */
package net.norvitra.psiaddon.client.handler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;

import org.lwjgl.input.Keyboard;

import vazkii.arl.network.NetworkHandler;
import vazkii.psi.api.cad.ISocketable;
import vazkii.psi.common.network.message.MessageChangeSocketableSlot;

public class KeyBindHandler {

    /**
     * The loop in init is inclusive, so this value yields 13 bindings, for slots 0 through 12; the
     * wrap points in shiftSlot are written as the literals 12 and 13 and do not follow this field.
     */
    public static int NUM_SLOTS = 12;

    public static KeyBindHandler instance;

    /**
     * Holds the selection that was current just before the most recent accepted change; it is 0
     * until a change is made.
     */
    public static int lastSlot = 0;

    /**
     * A binding's position in this list is the slot it selects; keyInputEvent reads the position
     * back with indexOf.
     */
    public static List<KeyBinding> keyBindingArray;

    public static KeyBinding keyBindingLastSlot;
    public static KeyBinding keyBindingSlotUp;
    public static KeyBinding keyBindingSlotDown;

    /**
     * Set in init as well, so key events in the first 100 ms after init are dropped.
     */
    protected static long lastPress;
    protected static final long keyPressDelay = 100;

    public static void init() {
        lastPress = System.currentTimeMillis();
        instance = new KeyBindHandler();

        keyBindingArray = new ArrayList<>();
        // i runs from 0 through NUM_SLOTS inclusive, giving one binding for each slot 0 to 12.
        for(int i = 0; i <= NUM_SLOTS; i++) {
            KeyBinding keyBinding = new KeyBinding("psiaddons.misc.keybinding.slot" + i, Keyboard.KEY_NONE, "psiaddons.misc.keybinding.category");
            keyBindingArray.add(keyBinding);
            ClientRegistry.registerKeyBinding(keyBinding);
        }

        keyBindingLastSlot = new KeyBinding("psiaddons.misc.keybinding.lastSlot", Keyboard.KEY_NONE, "psiaddons.misc.keybinding.category");

        keyBindingSlotDown = new KeyBinding("psiaddons.misc.keybinding.slotUp", Keyboard.KEY_NONE, "psiaddons.misc.keybinding.category");

        keyBindingSlotUp = new KeyBinding("psiaddons.misc.keybinding.slotDown", Keyboard.KEY_NONE, "psiaddons.misc.keybinding.category");
        ClientRegistry.registerKeyBinding(keyBindingLastSlot);
        ClientRegistry.registerKeyBinding(keyBindingSlotDown);
        ClientRegistry.registerKeyBinding(keyBindingSlotUp);

        MinecraftForge.EVENT_BUS.register(instance);
    }

    /**
     * Example: the selected slot is 12, amount is +1, slots 0 and 1 are unavailable and slot 2 is
     * available; 13 wraps to 0, the loop skips 0 and 1, and slot 2 is sent. If no other slot is
     * available, the loop ends back at start and setSlot sends the current slot again.
     */
    protected static void shiftSlot(int amount) {
        ItemStack stack = getMainOrOffHandItem();

        if(stack != null) {
            ISocketable socketable = (ISocketable) getMainOrOffHandItem().func_77973_b();
            int slot = socketable.getSelectedSlot(stack);
            int start = slot;

            // Steps at least once, wrapping -1 to 12 and 13 to 0, until an available socket is
            // found or a full turn brings it back to the selected slot.
            do {
                slot = slot + amount;

                if(slot == -1)
                    slot = 12;
                else if(slot == 13)
                    slot = 0;
            } while ((!socketable.isSocketSlotAvailable(stack, slot)) && slot != start);

            setSlot(slot);
        }
    }

    /**
     * Nothing is sent when no socketable item is held or the slot is unavailable; lastSlot is read
     * before the message goes out, so it keeps the selection that was current at the key press.
     */
    private static void setSlot(int slot) {
        ItemStack stack = getMainOrOffHandItem();
        if(stack != null && ((ISocketable) stack.func_77973_b()).isSocketSlotAvailable(stack, slot)) {
            lastSlot = ((ISocketable) stack.func_77973_b()).getSelectedSlot(stack);
            NetworkHandler.INSTANCE.sendToServer(new MessageChangeSocketableSlot(slot));
        }
    }

    /**
     * The main hand wins when both hands hold socketable items; null means neither does, and both
     * callers check for it.
     */
    private static ItemStack getMainOrOffHandItem() {
        Minecraft mc = Minecraft.func_71410_x();

        ItemStack stack = mc.field_71439_g.func_184586_b(EnumHand.MAIN_HAND);
        if (!stack.func_190926_b() && stack.func_77973_b() instanceof ISocketable) {
            return stack;
        }

        stack = mc.field_71439_g.func_184586_b(EnumHand.OFF_HAND);
        if (!stack.func_190926_b() && stack.func_77973_b() instanceof ISocketable) {
            return stack;
        }

        return null;
    }

    @SubscribeEvent
    public void keyInputEvent(InputEvent.KeyInputEvent inputEvent) {
        // A dropped event does not update lastPress, so the 100 ms window counts from the last
        // handled event.
        if (lastPress + keyPressDelay > System.currentTimeMillis()) {
            return;
        }

        lastPress = System.currentTimeMillis();

        // Direct-slot keys are checked first, and the first one found down ends the handler, so
        // the last-slot and step keys are ignored while any slot key is held.
        for(KeyBinding keyBinding : keyBindingArray) {
            if(keyBinding.func_151470_d()) {
                setSlot(keyBindingArray.indexOf(keyBinding));
                return;
            }
        }

        // At most one of these runs per event, checked in the order last slot, step up, step down.
        if(keyBindingLastSlot.func_151470_d())
            setSlot(lastSlot);
        else if(keyBindingSlotUp.func_151470_d())
            shiftSlot(1);
        else if(keyBindingSlotDown.func_151470_d())
            shiftSlot(-1);
    }
}
