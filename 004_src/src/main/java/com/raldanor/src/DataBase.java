package com.raldanor.src;

import com.raldanor.core.Options;
import com.raldanor.core.tools.Fs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * The box amounts (part number to the amount in one box), kept in a file in the folder named by
 * the app parameter "dataBase", or in the app's data folder while that is unset.
 */
public class DataBase {

    public static HashMap<String, Float> boxItems = new HashMap<String, Float>();

    public static String Folder() {
        String folder = Options.get("dataBase");
        if (folder.equals("")) {
            folder = Options.appData;
        }
        return folder;
    }

    private static File Location() {
        return new File(Folder(), "boxItems");
    }

    /**
     * Loads the box amounts. A folder without the file gives none; false when the folder cannot
     * be made or the file cannot be read.
     */
    public static boolean getDB() {
        if (!Location().exists()) {
            boxItems = new HashMap<String, Float>();
            return new File(Folder()).isDirectory() || new File(Folder()).mkdirs();
        }
        Object read = Fs.Read(Location());
        if (!(read instanceof HashMap)) {
            return false;
        }
        boxItems = (HashMap<String, Float>) read;
        return true;
    }

    /**
     * Sets one amount and writes them all; callers may be iterating boxItems.
     */
    public static void UpdateBoxItem(String partNumber, float amount) {
        boxItems.put(partNumber, amount);
        try {
            Fs.Write(Location(), boxItems);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
