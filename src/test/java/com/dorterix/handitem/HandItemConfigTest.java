/*
 * Starts one game whose config holds out-of-range, NaN and infinite main-hand values and no
 * off-hand block, then checks that loading clamps them and that closing the editor writes the live
 * settings back to the file. Both tests share that game, and the second changes the settings the
 * first reads.
 */
package com.dorterix.handitem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1268;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The loading test must run first, before the editor's nudge moves offsetX away from its clamped
 * value.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HandItemConfigTest {

    private static Path gameDir;

    @BeforeAll
    static void start() throws Exception {
        // The asserts below expect 5 to clamp to 2, NaN to become 0, 100 to become 8, 0 to become
        // 0.05 and -Infinity to become 1.
        gameDir = Game.start("{\"mainHand\": {\"offsetX\": 5, \"offsetY\": NaN, \"scaleX\": 100, \"scaleY\": 0, \"scaleZ\": -Infinity}}");
    }

    @Test
    @Order(1)
    void loadingClampsEachValueAndGivesAMissingHandTheDefaults() {
        HandSettings main = HandItemConfig.get().forHand(class_1268.field_5808);
        assertEquals(2f, main.offsetX);
        assertEquals(0f, main.offsetY);
        assertEquals(8f, main.scaleX);
        assertEquals(0.05f, main.scaleY);
        assertEquals(1f, main.scaleZ);
        assertTrue(HandItemConfig.get().forHand(class_1268.field_5810).isDefault());
    }

    @Test
    @Order(2)
    void closingTheEditorSavesTheSettings() throws Exception {
        // The left-arrow key (263) moves offsetX off the clamped 2. The test expects Escape (256)
        // to save, so the file must hold the nudged values and not the loaded ones.
        Game.run("key 91", "tick", "frame", "key 263", "key 256");
        assertNotEquals(2f, HandItemConfig.get().forHand(class_1268.field_5808).offsetX);
        Gson gson = new Gson();
        HandItemConfig saved = gson.fromJson(Files.readString(gameDir.resolve("config/handitem.json")), HandItemConfig.class);
        // Comparing JSON trees checks every serialised field without relying on an equals method
        // in HandItemConfig.
        assertEquals(gson.toJsonTree(HandItemConfig.get()), gson.toJsonTree(saved));
    }
}
