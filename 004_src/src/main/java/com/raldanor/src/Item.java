package com.raldanor.src;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * One line of the sheet, and the sheet itself: the items by part number and their display order.
 */
public class Item {

    public static HashMap<String, Item> items = new HashMap<String, Item>();
    public static ArrayList<String> order = new ArrayList<String>();

    public String partNumber;
    public String vendor;
    public int amount;
    public String desc;

    public static void reset() {
        items.clear();
        order.clear();
    }

    /**
     * A new part number adds an item; a known one only changes its count by amount. An item whose
     * count is 0 or less is removed.
     */
    public static void add(String partNumber, String vendor, int amount, String desc) {
        Item item = items.get(partNumber);
        if (item == null) {
            item = new Item();
            item.partNumber = partNumber;
            item.vendor = vendor;
            item.desc = desc;
            items.put(partNumber, item);
            order.add(partNumber);
        }
        item.amount += amount;
        if (item.amount <= 0) {
            items.remove(partNumber);
            order.remove(partNumber);
        }
    }

    /**
     * Sorts the display order by "partno" or by "vendor".
     */
    public static void OrderList(String orderBy) {
        if (orderBy.equals("partno")) {
            order.sort(Comparator.comparing((String key) -> items.get(key).partNumber));
        } else if (orderBy.equals("vendor")) {
            order.sort(Comparator.comparing((String key) -> items.get(key).vendor));
        }
    }
}
