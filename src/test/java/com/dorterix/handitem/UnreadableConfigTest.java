/*
 * Starts the game with a truncated JSON config. Both hands should keep their defaults, and a
 * warning about the unreadable file should go to standard error.
 */
package com.dorterix.handitem;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.class_1268;

import org.junit.jupiter.api.Test;

class UnreadableConfigTest {

    @Test
    void anUnreadableConfigLeavesTheDefaultsWithAWarning() throws Exception {
        Game.start("{\"mainHand\": {\"offsetX\": ");
        PrintStream console = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Only this first get runs while standard error is captured, so the test expects the
        // warning to be printed during that call and not during start.
        System.setErr(new PrintStream(log, true));
        try {
            assertTrue(HandItemConfig.get().forHand(class_1268.field_5808).isDefault());
        } finally {
            System.setErr(console);
        }
        assertTrue(HandItemConfig.get().forHand(class_1268.field_5810).isDefault());
        assertTrue(log.toString().contains("WARN handitem - Could not read"), log.toString());
    }
}
