/*
 * Registers client key bindings that choose the selected slot of an ISocketable item, held in the
 * main hand or else the off hand, and sends each choice to the server. init must run once first:
 * it fills the static binding fields that keyInputEvent reads, and it registers the instance it
 * creates on the Forge event bus. A handled key event does one of three things: it jumps to a
 * given slot, returns to lastSlot, or steps one way through the available slots.
 */
package net.norvitra.psiaddon.client.core.Handler;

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
     * init makes NUM_SLOTS + 1 bindings, for slots 0 to 12. shiftSlot wraps at 12 with its own
     * literal rather than this field.
     */
    public static int NUM_SLOTS = 12;

    public static KeyBindHandler instance;
    /**
     * Slot that was selected before the latest change sent by setSlot; it starts at 0.
     */
    public static int lastSlot = 0;


    /**
     * Position i holds the binding for slot i; keyInputEvent turns a binding back into its slot
     * with indexOf.
     */
    public static List<KeyBinding> keyBindingArray;
    public static KeyBinding keyBindingLastSlot;
    public static KeyBinding keyBindingSlotUp;
    public static KeyBinding keyBindingSlotDown;

    protected static long lastPress;
    protected static final long keyPressDelay = 100; //in ms

    public static void init(){
        lastPress = System.currentTimeMillis();
        instance = new KeyBindHandler();
        keyBindingArray = new ArrayList<KeyBinding>();

        for(int i=0; i<= NUM_SLOTS; i++){
            KeyBinding keyBinding = new KeyBinding("psiaddons.misc.keybinding.slot"+i, Keyboard.KEY_NONE,"psiaddons.misc.keybinding.category");
            keyBindingArray.add(keyBinding);
            ClientRegistry.registerKeyBinding(keyBinding);
        }

        keyBindingLastSlot = new KeyBinding("psiaddons.misc.keybinding.lastSlot", Keyboard.KEY_NONE,"psiaddons.misc.keybinding.category");
        keyBindingSlotDown = new KeyBinding("psiaddons.misc.keybinding.slotUp", Keyboard.KEY_NONE,"psiaddons.misc.keybinding.category");
        keyBindingSlotUp = new KeyBinding("psiaddons.misc.keybinding.slotDown", Keyboard.KEY_NONE,"psiaddons.misc.keybinding.category");

        ClientRegistry.registerKeyBinding(keyBindingLastSlot);
        ClientRegistry.registerKeyBinding(keyBindingSlotDown);
        ClientRegistry.registerKeyBinding(keyBindingSlotUp);

        MinecraftForge.EVENT_BUS.register(instance);
    }

    /**
     * Callers pass 1 or -1; the wrap checks test for exactly -1 and 13.
     */
    protected static void shiftSlot(int amount) {
        ItemStack stack = getMainOrOffHandItem();

        if (stack != null) {
            ISocketable socketable = (ISocketable) getMainOrOffHandItem().func_77973_b();

            int slot = socketable.getSelectedSlot(stack);
            int start = slot;

            // Steps through slots 0 to 12 with wraparound (-1 becomes 12, 13 becomes 0), skipping
            // slots the item reports as unavailable, until it reaches one that is available or a
            // full turn brings it back to the selected slot.
            do {
                slot += amount;
                if (slot == -1) {
                    slot = 12;
                } else if (slot == 13) {
                    slot = 0;
                }
            } while (!socketable.isSocketSlotAvailable(stack, slot) && slot != start);
            // If no other slot is available, the loop ends back at start and that same slot is
            // sent again.
            setSlot(slot);
        }
    }


    /**
     * lastSlot is read from the item before the message is sent, so it holds the slot being left.
     */
    private static void setSlot(int slot){
        ItemStack stack = getMainOrOffHandItem();

        if(stack!= null && ((ISocketable) stack.func_77973_b()).isSocketSlotAvailable(stack, slot)) {
            lastSlot = ((ISocketable) stack.func_77973_b()).getSelectedSlot(stack);
            NetworkHandler.INSTANCE.sendToServer(new MessageChangeSocketableSlot(slot));
        }
    }

    /**
     * A hand is accepted only if func_190926_b is false and its item is an ISocketable. Null means
     * neither hand qualifies, and both callers check for it.
     */
    private static ItemStack getMainOrOffHandItem(){
        Minecraft mc = Minecraft.func_71410_x();

        // Check mainhand
        ItemStack stack = mc.field_71439_g.func_184586_b(EnumHand.MAIN_HAND);
        if (!stack.func_190926_b() && stack.func_77973_b() instanceof ISocketable) {
            return stack;
        }

        // Check offhand
        stack = mc.field_71439_g.func_184586_b(EnumHand.OFF_HAND);
        if (!stack.func_190926_b() && stack.func_77973_b() instanceof ISocketable) {
            return stack;
        }

        return null;
    }

    @SubscribeEvent
    public void keyInputEvent(InputEvent.KeyInputEvent inputEvent) {
        // For example, after a handled event at 1000 ms, one at 1050 ms is ignored because 1100 >
        // 1050, while one at 1100 ms is handled.
        if(lastPress + keyPressDelay > System.currentTimeMillis())
            return;

        lastPress = System.currentTimeMillis();

        // The first slot binding whose func_151470_d is true wins and ends the event, so the
        // last-slot and step keys are not checked.
        for(KeyBinding keyBinding : keyBindingArray){
            if(keyBinding.func_151470_d()){
                setSlot(keyBindingArray.indexOf(keyBinding));
                return;
            }
        }

        if(keyBindingLastSlot.func_151470_d()){
            setSlot(lastSlot);
        } else if (keyBindingSlotUp.func_151470_d()){
            shiftSlot(1);
        } else if (keyBindingSlotDown.func_151470_d()){
            shiftSlot(-1);
        }

    }

}
