package com.dorterix.handitem;

import com.dorterix.handitem.ui.HandEditorScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Mod entry point.
 *
 * <p>Provides a live editor that lets the player offset and scale the item held in each hand
 * and preview the result in real time. This class only registers the open keybind and ticks it.
 */
public class HandItemEditor implements ClientModInitializer {

    /** Mod id, also used for the config file name and translation keys. */
    public static final String MOD_ID = "handitem";

    /** Key binding that opens the editor. */
    private static class_304 openKey;

    @Override
    public void onInitializeClient() {
        openKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key." + MOD_ID + ".open",
                class_3675.class_307.field_1668,
                91, // GLFW key code for '['
                class_304.class_11900.field_62556));

        // The key is polled once per client tick, at the end of the tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (openKey.method_1436()) {
                // The editor opens only while field_1724 is set and field_1755 is null. Otherwise
                // that true result from method_1436 opens nothing.
                if (client.field_1724 != null && client.field_1755 == null) {
                    client.method_1507(new HandEditorScreen());
                }
            }
        });
    }
}
