/*
 * Exports the sheet. Wake asks for a target path, builds the workbook as JSON from Item.order on
 * the calling thread, and hands only that JSON to a new thread, which writes the file. Render
 * shows PARSEXL.status each frame and goes back once that thread has ended, so writing never holds
 * up drawing. saveThread stays -1 while no export runs, which keeps Render from going back before
 * Wake has started one.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.parseXL.PARSEXL;
import com.raldanor.core.parseXL.PARSEXLJ;
import com.raldanor.core.tools.ThreadManager;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.io.File;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Writes the current sheet to an Excel file, one row per item (part number, vendor, amount,
 * description) in the order shown, then goes back to the sheet.
 */
public class ItemsSave extends Menu {

    private int saveThread = -1;

    @Override
    public void Wake() {
        // Cleared first, so a finished thread id from an earlier visit is not taken as this export
        // ending.
        saveThread = -1;
        String path;
        // The filter string lives on the memory stack, which is freed when the block closes, so
        // the dialog must be called inside it.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filter = stack.mallocPointer(1);
            filter.put(stack.UTF8("*.xlsx")).flip();
            // Offers items.xlsx in the documents folder; the path is null when the dialog is
            // cancelled.
            path = TinyFileDialogs.tinyfd_saveFileDialog("Save Excel File", Options.documents + "items.xlsx", filter, "Excel Files");
        }
        if (path == null) {
            Engine.app.ui.goBack();
            return;
        }
        // Made absolute, so getParent below has a folder even for a bare file name.
        File file = new File(path).getAbsoluteFile();

        PARSEXLJ.start(true);
        PARSEXLJ.newFile();
        PARSEXLJ.setFileLocation(file.getParent() + "/", file.getName());
        PARSEXLJ.newSheet("Items");
        for (String partNumber : Item.order) {
            Item item = Item.items.get(partNumber);
            PARSEXLJ.AddRow(new PARSEXLJ.Cell[] {new PARSEXLJ.Cell(item.partNumber), new PARSEXLJ.Cell(item.vendor), new PARSEXLJ.Cell(item.amount), new PARSEXLJ.Cell(item.desc)});
        }
        PARSEXLJ.AppendSheet();
        PARSEXLJ.AppendFile();
        // The JSON is built here, so the worker thread only writes the file and never reads Item.
        final String json = PARSEXLJ.JSON();

        saveThread = ThreadManager.Create("Excel Export", new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PARSEXL.SaveFile(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        ThreadManager.Start(saveThread);
    }

    @Override
    public void Render() {
        RenderObjects.setColor(230);
        RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
        Text.setColor(0);
        Text.render("Saving Excel File: " + PARSEXL.status, 0, 0, Options.scl, 100, Text.center);

        // Only true after Wake started a thread; a cancelled dialog has already gone back from
        // Wake.
        if (saveThread != -1 && !ThreadManager.IsAlive(saveThread)) {
            saveThread = -1;
            Engine.app.ui.goBack();
        }
    }

    @Override
    public void Leave() {
    }
}
