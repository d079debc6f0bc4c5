package com.raldanor.core.parseXL;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.Core;
import com.raldanor.core.Harness;
import com.raldanor.core.Options;
import com.raldanor.core.parseXL.PARSEXLJ.Cell;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The core's Excel import and export through PARSEXL.jar (the stand-in built in stubs/). */
class ParseXLTest {
	static final Path STAND_IN = Path.of("../../stubs/target/PARSEXL.jar");
	static Path jar;

	@BeforeAll
	static void start() {
		Harness.start();
		jar = Path.of(Options.container, "assets", "PARSEXL.jar");
	}

	static void install() throws Exception {
		if (!Files.exists(jar)) {
			Files.createDirectories(jar.getParent());
			Files.copy(STAND_IN, jar);
		}
	}

	@Test
	void importWithoutJarOpensInstallerThatDownloadsIt() throws Exception {
		Files.deleteIfExists(jar);
		PARSEXL.ImportFile(new File("any.xlsx"));
		assertEquals(10, Core.ui);

		// The blank placeholder font runs the installer's text long, which pushes its buttons below
		// Fallen Walls' short window: the user reaches the download button with Tab and presses Enter.
		Harness.focus("Download ParseXL");
		Harness.key("Return");
		Harness.waitFor("the download", () -> Core.ui == 0);
		assertEquals(-1, Files.mismatch(jar, STAND_IN));
		assertTrue(PARSEXL.installed());
	}

	@Test
	void sheetSavedWithPARSEXLJImportsBackWithItsCells() throws Exception {
		install();
		File dir = new File(Options.appData, "sheets");
		PARSEXLJ.start(true);
		PARSEXLJ.newFile();
		PARSEXLJ.setFileLocation(dir.getPath(), "stock.xlsx");
		PARSEXLJ.AddStyle("head", new int[] { 255, 255, 255 }, new int[] { 0, 0, 128 }, "thin", new int[] { 0, 0, 0 });
		PARSEXLJ.newSheet("Stock");
		PARSEXLJ.AddRow(new Cell[] { new Cell("Item", "head"), new Cell("Boxes", "head") });
		PARSEXLJ.AddRow(new Cell[] { new Cell("Bolts"), new Cell(12) });
		PARSEXLJ.CellWidths(new int[] { 20, 8 });
		PARSEXLJ.AutoFilter(0, 0, 1, 1);
		PARSEXLJ.AppendSheet();
		PARSEXLJ.AppendFile();
		Files.deleteIfExists(new File(dir, "stock.xlsx").toPath());
		PARSEXL.SaveFile(PARSEXLJ.JSON());
		assertTrue(new File(dir, "stock.xlsx").exists());

		PARSEXL.ImportFile(new File(dir, "stock.xlsx"));
		JSONObject sheet = (JSONObject) ((JSONArray) PARSEXL.importJSON.get("sheets")).get(0);
		assertEquals("Stock", sheet.get("name"));
		assertEquals(List.of(List.of("Item", "Boxes"), List.of("Bolts", "12")), values((JSONArray) sheet.get("content")));
	}

	@Test
	void fileThatIsNotExcelFailsWithBanner() throws Exception {
		install();
		File notExcel = new File(Options.appData, "notes.xlsx");
		Files.writeString(notExcel.toPath(), "not a workbook");
		PARSEXL.ImportFile(notExcel);
		assertTrue(Harness.banners().contains("Failed to read Excel File"));
	}

	static List<List<Object>> values(JSONArray content) {
		return ((List<?>) content).stream().map(row -> ((List<?>) row).stream().map(cell -> ((JSONObject) cell).get("value")).toList()).toList();
	}
}
