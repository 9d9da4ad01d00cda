package com.dorterix.handitem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HandItemEditorTest {

    @Test
    void openKeyOpensTheEditorInAWorldWithNoScreenOpen() throws Exception {
        Game.start(null);
        assertEquals("screen: HandEditorScreen\n", Game.run("key 91", "tick"));
        // With the editor open the key goes to it: nothing is left for the binding to open after Escape.
        assertEquals("screen: none\n", Game.run("key 91", "key 256", "tick"));
        // Out of a world the key opens nothing, so nothing prints.
        assertEquals("", Game.run("leave", "key 91", "tick"));
    }
}
