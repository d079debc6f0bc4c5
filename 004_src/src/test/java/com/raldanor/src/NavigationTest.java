/*
 * Ordered tests that share one app, started once by start() on a first run. Test 1 opens the sheet
 * (25), adds an item and presses Back on the nav bar, then opens application params (10) and
 * presses Main Menu; both return to the main menu (0). Test 2 clicks a title-screen button, so it
 * needs test 1 to finish on the main menu. It then routes to id 99, which has no screen, and
 * leaves it through that screen's own control.
 */
package com.raldanor.src;

import static com.raldanor.src.Screen.h;
import static com.raldanor.src.Screen.scl;
import static com.raldanor.src.Screen.w;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.raldanor.core.Harness;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The bar on every screen (back, main menu) and a screen id that does not exist. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NavigationTest {

    @BeforeAll
    static void start() {
        Screen.start();
    }

    @Test
    @Order(1)
    void backAndMainMenu() {
        Screen.click(Harness.member(Engine.app.ui.titleScreen, "newSheetButton"));
        Screen.shown("the sheet", 25);
        Item.add("K-1", "Kay", 1, "");
        // The nav bar is drawn in a frame translated to (w/2, 0), so its buttons are clicked
        // relative to that point and not to the canvas centre.
        Screen.click(Engine.app.ui.navBar.back, w() / 2, 0);
        Screen.shown("the main menu", 0);
        // Back passed over the blank-sheet step (20), which would have wiped the sheet.
        assertEquals(1, Item.order.size());

        Screen.click(Harness.member(Engine.app.ui.titleScreen, "paramsButton"));
        Screen.shown("application params", 10);
        Screen.click(Engine.app.ui.navBar.mainMenu, w() / 2, 0);
        Screen.shown("the main menu", 0);
    }

    @Test
    @Order(2)
    void unknownScreenShowsItsMessageAndBack() {
        Screen.click(Harness.member(Engine.app.ui.titleScreen, "paramsButton"));
        Screen.shown("application params", 10);
        Engine.app.ui.goTo(99);
        // The unknown id is still drawn under its own id, and lastIndex reaches 99 only once that
        // frame is drawn.
        Screen.shown("screen 99", 99);
        assertFalse(Engine.app.ui.showNavBar);
        // With the nav bar hidden, this canvas point is where the unknown screen's back control
        // sits. Waiting on index 10 checks that it returns to the params screen it came from.
        Harness.click(20 + scl() * 12, h() - scl() * 4 - 20);
        Harness.waitFor("application params", () -> Engine.app.ui.index == 10);
    }
}
