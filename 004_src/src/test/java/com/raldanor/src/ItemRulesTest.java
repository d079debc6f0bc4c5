package com.raldanor.src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.raldanor.core.Options;
import com.raldanor.src.menus.ReadFromExcel;

import java.nio.file.Path;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the sheet rests on: adding and merging items, their order, box multipliers. */
class ItemRulesTest {

    @BeforeEach
    void blank() {
        Item.reset();
    }

    @Test
    void aKnownPartChangesItsCountAndGoesAtZeroOrLess() {
        Item.add("A", "Acme", 2, "first");
        Item.add("A", "Other", 3, "second");
        assertEquals(5, Item.items.get("A").amount);
        assertEquals("Acme", Item.items.get("A").vendor);
        assertEquals("first", Item.items.get("A").desc);

        Item.add("A", "", -5, "");
        assertFalse(Item.items.containsKey("A"));
        assertEquals(List.of(), Item.order);

        Item.add("B", "", 0, "");
        assertFalse(Item.items.containsKey("B"));
        assertEquals(List.of(), Item.order);
    }

    @Test
    void ordersByPartNumberOrVendor() {
        Item.add("C", "Beta", 1, "");
        Item.add("A", "Gamma", 1, "");
        Item.add("B", "Alpha", 1, "");
        assertEquals(List.of("C", "A", "B"), Item.order);
        Item.OrderList("partno");
        assertEquals(List.of("A", "B", "C"), Item.order);
        Item.OrderList("vendor");
        assertEquals(List.of("B", "C", "A"), Item.order);
    }

    @Test
    void excelRowsTakeTheStoredBoxMultipliers(@TempDir Path home) throws Exception {
        Options.appData = home + "/";
        DataBase.UpdateBoxItem("BOX", 12);
        DataBase.boxItems.clear();

        Item.add("BOX", "Acme", 1, "");
        ReadFromExcel.addRows((JSONObject) new JSONParser().parse("{\"sheets\":[{\"name\":\"Items\",\"content\":["
                + "[{\"value\":\"Part\"},{\"value\":\"Vendor\"},{\"value\":\"Amount\"}],"
                + "[{\"value\":\"BOX\"},{\"value\":\"Acme\"},{\"value\":\"3\"},{\"value\":\"boxed\"}],"
                + "[{\"value\":\"LOOSE\"},{\"value\":\"Beta\"},{\"value\":\"2.5\"}],"
                + "[{\"value\":\"\"},{\"value\":\"\"},{\"value\":\"4\"}],"
                + "[]]}]}"));

        assertEquals(List.of("BOX", "LOOSE"), Item.order);
        assertEquals(37, Item.items.get("BOX").amount);
        assertEquals(2, Item.items.get("LOOSE").amount);
        assertEquals("", Item.items.get("LOOSE").desc);
    }
}
