/*
 * Starts the program for real, then goes from the title to the modes and back by mouse, then
 * presses the title's Play again by keyboard. Screen changes are checked through UI.index, and the
 * window's height is checked through Options.winHeight.
 */
package com.raldanor.src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.raldanor.core.Core;
import com.raldanor.core.Harness;
import com.raldanor.core.Options;
import com.raldanor.core.window.WindowManager;
import com.raldanor.src.menus.Modes;
import com.raldanor.src.menus.TitleScreen;

import org.junit.jupiter.api.Test;

class TitleTest {
    @Test
    void bootScreenThenTitlePlayOpensModesAndBackReturns() {
        Harness.start();
        // Checked straight after start with no wait: the boot menu must already be closed and
        // Core.status must read "Done".
        assertFalse(WindowManager.window.BootMenuActive());
        assertEquals("Done", Core.status);
        Harness.waitFor("the title", () -> UI.index == 1);
        Harness.click(((TitleScreen) Engine.ui.title).play);
        // Read without waitFor, so the switch to the modes must already have happened when
        // Harness.click returns.
        assertEquals(2, UI.index);
        Harness.click(((Modes) Engine.ui.modes).back);
        assertEquals(1, UI.index);
        // Each visit takes the screen's shape again; Tab focuses Play and Return presses it.
        Harness.waitFor("the title's shape", () -> Options.winHeight == 495);
        Harness.key("Tab");
        Harness.key("Return");
        Harness.waitFor("the modes", () -> UI.index == 2);
        // The modes take the same height, 495, as the title.
        Harness.waitFor("the modes' shape", () -> Options.winHeight == 495);
    }
}
