/*
 * Runs the Excel import, the export and the ParseXL installer through the window in a fixed order,
 * each test building on the sheet the one before left. Setup copies the jar at STAND_IN into the
 * container's assets and writes stock.xlsx with a heading row and two parts. It also gives B-1 a
 * box amount of 12, so an import yields 3 × 12 = 36 for B-1 and 5 for N-2. File dialogs are
 * answered through Screen.answer, given the dialog's title, a key combination and the path to
 * enter.
 */
package com.raldanor.src;

import static com.raldanor.src.Screen.h;
import static com.raldanor.src.Screen.scl;
import static com.raldanor.src.Screen.w;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.Core;
import com.raldanor.core.Harness;
import com.raldanor.core.Options;
import com.raldanor.core.parseXL.PARSEXL;
import com.raldanor.core.parseXL.PARSEXLJ;
import com.raldanor.core.parseXL.PARSEXLJ.Cell;
import com.raldanor.core.ui.Button;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Sheets from and to Excel files, picked in the file dialogs, with the box multipliers, and ParseXL's installer. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExcelTest {

    static final Path STAND_IN = Path.of("../../stubs/target/PARSEXL.jar");
    static File stock;
    static Path jar;

    @BeforeAll
    static void start() throws Exception {
        Screen.start();
        jar = Path.of(Options.container, "assets", "PARSEXL.jar");
        // The assets folder is made first because Files.copy needs the parent to exist.
        Files.createDirectories(jar.getParent());
        Files.copy(STAND_IN, jar, java.nio.file.StandardCopyOption.REPLACE_EXISTING);

        stock = new File(Options.appData, "excel/stock.xlsx");
        PARSEXLJ.start(true);
        PARSEXLJ.newFile();
        PARSEXLJ.setFileLocation(stock.getParent(), stock.getName());
        PARSEXLJ.newSheet("Stock");
        PARSEXLJ.AddRow(new Cell[] {new Cell("Part"), new Cell("Vendor"), new Cell("Boxes"), new Cell("Description")});
        PARSEXLJ.AddRow(new Cell[] {new Cell("B-1"), new Cell("Acme"), new Cell(3), new Cell("bolts")});
        PARSEXLJ.AddRow(new Cell[] {new Cell("N-2"), new Cell("Beta"), new Cell(5), new Cell("nuts")});
        PARSEXLJ.AppendSheet();
        PARSEXLJ.AppendFile();
        PARSEXL.SaveFile(PARSEXLJ.JSON());
        // Written to the data base file, which ReadFromExcel reloads on every import.
        DataBase.UpdateBoxItem("B-1", 12);
    }

    @Test
    @Order(1)
    void sheetFromExcel() {
        // OLD-1 is in the sheet beforehand but absent from Item.order afterwards, so opening from
        // the title starts a fresh sheet instead of adding to it.
        Item.add("OLD-1", "Old", 1, "");
        Object fromExcel = Harness.member(Engine.app.ui.titleScreen, "fromExcelButton");
        // The title's button is clicked at its own x and y, offset by w() / 2 and h() / 2 because
        // the title draws from the centre.
        Screen.answer(w() / 2 + (float) Harness.member(fromExcel, "x"), h() / 2 + (float) Harness.member(fromExcel, "y"),
                "Open Excel File", "ctrl+l", stock.getPath());
        Screen.shown("the sheet", 25);
        // The heading row holds text under Boxes, so it is skipped.
        assertEquals(List.of("B-1", "N-2"), Item.order);
        assertEquals(36, Item.items.get("B-1").amount);
        assertEquals(5, Item.items.get("N-2").amount);
    }

    @Test
    @Order(2)
    void addFromExcel() {
        addFromExcel(stock);
        // Adding the same file again doubles each amount (B-1: 36 + 36 = 72, N-2: 5 + 5 = 10), and
        // the order keeps one entry per part.
        Harness.waitFor("the second import", () -> Item.items.get("B-1").amount == 72);
        Screen.shown("the sheet", 25);
        assertEquals(List.of("B-1", "N-2"), Item.order);
        assertEquals(10, Item.items.get("N-2").amount);
    }

    @Test
    @Order(3)
    void saveExcelFileReadsBackWithTheItems() throws Exception {
        File saved = new File(Options.appData, "excel/saved.xlsx");
        Screen.answer(w() - scl() * 8, h() - scl() * 6, "Save Excel File", "ctrl+a", saved.getPath());
        Harness.waitFor("the saved file", saved::exists);
        Screen.shown("the sheet", 25);

        PARSEXL.ImportFile(saved);
        JSONObject sheet = (JSONObject) ((JSONArray) PARSEXL.importJSON.get("sheets")).get(0);
        List<?> rows = ((List<?>) sheet.get("content")).stream().map(row -> ((List<?>) row).stream().map(cell -> ((JSONObject) cell).get("value")).toList()).toList();
        // Amounts read back as text, such as "72", in the sheet's order.
        assertEquals(List.of(List.of("B-1", "Acme", "72", "bolts"), List.of("N-2", "Beta", "10", "nuts")), rows);
    }

    /** The installer opens over the sheet; both its buttons lie inside the window. */
    @Test
    @Order(4)
    void addFromExcelWithoutParseXLInstallsItByMouse() throws Exception {
        // With the jar deleted, the next import finds no ParseXL.
        Files.delete(jar);
        addFromExcel(notExcel());
        Harness.waitFor("the installer", () -> Core.ui == 10);
        float scl = Options.DefaultScale();
        // The installer draws from the canvas centre, moved up to the top line of its box.
        float originY = h() / 2 + Math.min(scl * 25, h()) / 2 - scl;
        Button download = Harness.button("Download ParseXL");
        for (Button button : List.of(download, Harness.button("Download Later")))
            assertTrue(originY + (float) Harness.member(button, "y") - scl * 0.75f >= 0, "a button below the window");
        // The installer makes its buttons anew each frame: the click goes where this one was drawn.
        Harness.click(w() / 2 + (float) Harness.member(download, "x"), originY + (float) Harness.member(download, "y"));
        Harness.waitFor("the download", () -> Core.ui == 0);
        // A mismatch of -1 means the installed jar has exactly the bytes of the one at STAND_IN.
        assertEquals(-1, Files.mismatch(jar, STAND_IN));
    }

    @Test
    @Order(5)
    void aFileThatIsNotExcelFailsWithABanner() throws Exception {
        // With the jar back in place, the text file is read and fails, which shows the banner.
        addFromExcel(notExcel());
        Harness.waitFor("the banner", () -> Harness.banners().contains("Failed to read Excel File"));
    }

    static void addFromExcel(File file) {
        Screen.answer(scl() * 7, h() - scl() * 12, "Open Excel File", "ctrl+l", file.getPath());
    }

    static File notExcel() throws Exception {
        File notExcel = new File(Options.appData, "excel/notes.xlsx");
        // Plain text under an .xlsx name, so only its contents make it fail as a workbook.
        Files.writeString(notExcel.toPath(), "not a workbook");
        return notExcel;
    }
}
