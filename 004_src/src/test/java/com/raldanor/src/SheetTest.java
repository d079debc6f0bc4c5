/*
 * Builds a sheet through the sheet screen's input strip. The tests run in order and share the
 * Items menu kept in sheet. input types into a field of that strip, and add clicks its Add button
 * and waits for a condition on the model, Item.items and Item.order. Later tests depend on the
 * items the earlier ones leave behind.
 */
package com.raldanor.src;

import static com.raldanor.src.Screen.h;
import static com.raldanor.src.Screen.scl;
import static com.raldanor.src.Screen.w;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.Harness;
import com.raldanor.core.ui.InputField;
import com.raldanor.src.menus.Items;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A sheet made by hand: a blank sheet, items added, sorted, and a card's Box Count. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SheetTest {

    /**
     * Set by newBlankSheetIsEmpty, the first test; the later tests read it and so must run after
     * it.
     */
    static Items sheet;

    @BeforeAll
    static void start() {
        Screen.start();
    }

    @Test
    @Order(1)
    void newBlankSheetIsEmpty() {
        // Adding an item before opening a new sheet lets the emptiness check below show that the
        // blank sheet wiped it.
        Item.add("OLD-1", "Old", 5, "left over");
        Screen.click(Harness.member(Engine.app.ui.titleScreen, "newSheetButton"));
        Screen.shown("the sheet", 25);
        assertTrue(Item.order.isEmpty());
        sheet = (Items) Engine.app.ui.slots;
    }

    @Test
    @Order(2)
    void addItems() {
        input(sheet.productID, "X-9");
        input(sheet.vendor, "Acme");
        input(sheet.amount, "3");
        input(sheet.description, "bolts");
        add(() -> Item.items.containsKey("X-9"));
        assertEquals(3, Item.items.get("X-9").amount);
        assertEquals("bolts", Item.items.get("X-9").desc);
        // Hovering tints the button for the frame only.
        assertTrue((int) Harness.member(Harness.member(sheet, "addButton"), "r") <= 240);

        // The part number stays: a new amount changes that item's count.
        input(sheet.amount, "4");
        // The part number field still holds X-9, so the amount 4 is added to the count of 3,
        // giving 7.
        add(() -> Item.items.get("X-9").amount == 7);

        input(sheet.amount, "x");
        add(() -> Harness.banners().contains("The amount must be a number"));
        // The field is emptied so that the next add runs with no amount.
        Screen.clear(sheet.amount, w() / 2, strip());

        add(() -> Harness.banners().contains("There must be a amount for this item"));

        // Clearing the part number with a valid amount of 1 isolates the missing-part-number
        // banner.
        Screen.clear(sheet.productID, w() / 2, strip());
        input(sheet.amount, "1");
        add(() -> Harness.banners().contains("You should enter a part number"));

        input(sheet.productID, "A-1");
        input(sheet.vendor, "Zeta");
        // A-1 is added with the amount 1 still in the field and goes after X-9, so order is
        // insertion order.
        add(() -> Item.order.equals(List.of("X-9", "A-1")));

        // At 0 the item is removed.
        input(sheet.amount, "-1");
        // The amount -1 takes A-1's count from 1 to 0, and it leaves both the map and the order.
        add(() -> Item.order.equals(List.of("X-9")));

        input(sheet.vendor, "Zeta");
        input(sheet.amount, "2");
        // A-1 is made anew after its removal, so it goes to the end again and takes the vendor
        // typed just before.
        add(() -> Item.order.equals(List.of("X-9", "A-1")));
        assertEquals("Zeta", Item.items.get("A-1").vendor);
    }

    @Test
    @Order(3)
    void sortByPartNumberAndVendor() {
        // The sort controls sit at the right edge near the top. Sorting by part number gives A-1
        // before X-9.
        Harness.click(w() - scl() * 8, h() - scl() * 9);
        Harness.waitFor("the part number order", () -> Item.order.equals(List.of("A-1", "X-9")));
        Harness.click(w() - scl() * 8, h() - scl() * 10);
        // Sorting by vendor puts X-9 (Acme) before A-1 (Zeta).
        Harness.waitFor("the vendor order", () -> Item.order.equals(List.of("X-9", "A-1")));
    }

    @Test
    @Order(4)
    void boxCountOpensBoxAmountsWithThePart() {
        float opHeight = scl() * 10 + 10;
        // The click point follows the card's layout. With scl 20 and h 800: opHeight = 210, y =
        // (int)(400 - 105 - 320) = -25, and the click y = 400 - 25 + 105 - 10 - 74 = 396, at x =
        // 50.
        int y = (int) (h() / 2 - opHeight / 2 - scl() * 16);
        Harness.click(10 + scl() * 2, h() / 2 + y + opHeight / 2 - 10 - scl() * 3.7f);
        Screen.shown("box amounts", 28);
        // Box Count carries the card's part number over, with a box amount of 1 and a field keyed
        // by X-9.
        assertEquals(1f, DataBase.boxItems.get("X-9"));
        assertTrue(((Map<?, ?>) Harness.member(Engine.app.ui.boxAmounts, "fields")).containsKey("X-9"));
    }

    /** The centre of the input strip at the top of the sheet. */
    static float strip() {
        // With h 800 and scl 20, this is 640.
        return h() - scl() * 8;
    }

    static void input(InputField field, String text) {
        Screen.type(field, w() / 2, strip(), text);
    }

    static void add(java.util.function.BooleanSupplier then) {
        // The Add button is reached by its member name and clicked in the strip's frame (w/2,
        // strip()).
        Screen.click(Harness.member(sheet, "addButton"), w() / 2, strip());
        Harness.waitFor("the sheet to change", then);
    }
}
