/*
 * Imports an Excel file in two stages. Wake takes a path from the open dialog and starts a thread
 * that parses the file with PARSEXL and then adds its rows to Item. Meanwhile Render shows
 * PARSEXL.status until that thread ends, then switches to the sheet, screen 25. Because rows are
 * added on the import thread, Item changes while frames are drawn. Each amount is scaled by the
 * part's box amount from DataBase: 3 boxes of a part with 12 per box become 36.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.parseXL.PARSEXL;
import com.raldanor.core.tools.ThreadManager;
import com.raldanor.src.DataBase;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.io.File;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Adds the rows of an Excel file (part number, vendor, amount, description) to the current sheet,
 * each amount multiplied by the part's box amount, then shows the sheet.
 */
public class ReadFromExcel extends Menu {

    private int importThread = -1;

    @Override
    public void Wake() {
        // Cleared so a thread id left from an earlier visit is not taken as this import ending.
        importThread = -1;
        String path;
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filter = stack.mallocPointer(1);
            filter.put(stack.UTF8("*.xlsx")).flip();
            path = TinyFileDialogs.tinyfd_openFileDialog("Open Excel File", Options.documents, filter, "Excel Files", false);
        }
        // Cancelled: back to where the user came from.
        if (path == null) {
            Engine.app.ui.goBack();
            return;
        }
        final File excelFile = new File(path);
        // Cleared before the thread starts, so a failed parse leaves it null and the rows of an
        // earlier file are not added again.
        PARSEXL.importJSON = null;
        importThread = ThreadManager.Create("Excel Import", new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PARSEXL.ImportFile(excelFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (PARSEXL.importJSON != null) {
                    addRows(PARSEXL.importJSON);
                }
            }
        }));
        ThreadManager.Start(importThread);
    }

    /**
     * Rows without a part number or a numeric amount (a heading) are skipped.
     */
    private static void addRows(JSONObject workbook) {
        // Reloads the box amounts on every import, so amounts saved since the app started are
        // used. If the file cannot be read, getDB returns false, which is ignored, and the map
        // already in memory is kept.
        DataBase.getDB();
        for (Object sheet : (JSONArray) workbook.get("sheets")) {
            for (Object row : (JSONArray) ((JSONObject) sheet).get("content")) {
                JSONArray cells = (JSONArray) row;
                // cell gives "" past the end of a short row, so vendor and description may come
                // out empty.
                String partNumber = cell(cells, 0);
                try {
                    // A part with no box amount counts 1 per unit.
                    float multiplier = DataBase.boxItems.getOrDefault(partNumber, 1f);
                    // The product is truncated to an int, e.g. 2.5 * 3 gives 7. A heading's text
                    // in this column throws NumberFormatException, which skips the row.
                    int amount = (int) (Float.parseFloat(cell(cells, 2)) * multiplier);
                    if (!partNumber.equals("")) {
                        Item.add(partNumber, cell(cells, 1), amount, cell(cells, 3));
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * A column past the row's end reads as "" instead of throwing.
     */
    private static String cell(JSONArray cells, int index) {
        if (index >= cells.size()) {
            return "";
        }
        return String.valueOf(((JSONObject) cells.get(index)).get("value"));
    }

    @Override
    public void Render() {
        RenderObjects.setColor(230);
        RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
        Text.setColor(0);
        Text.render("Reading Excel File: " + PARSEXL.status, 0, 0, Options.scl, 100, Text.center);

        // Done: the sheet replaces this screen in the history.
        if (importThread != -1 && !ThreadManager.IsAlive(importThread)) {
            // Reset before leaving, so a later frame of this screen cannot repeat the switch.
            importThread = -1;
            Engine.app.ui.goBack();
            Engine.app.ui.goTo(25);
        }
    }

    @Override
    public void Leave() {
    }
}
