package com.raldanor.src;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.core.Harness;

import org.junit.jupiter.api.Test;

class TitleTest {
    @Test
    void playOpensModes() {
        Harness.start();
        Harness.waitFor("the title", () -> UI.index == 1);
        Harness.click(((com.raldanor.src.menus.TitleScreen) Engine.ui.title).play);
        assertEquals(2, UI.index);
    }
}
