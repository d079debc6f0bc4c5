/*
 * Stands in for PARSEXL.jar, the outside Excel tool that the core's parseXL code
 * (com.raldanor.core.parseXL.PARSEXL) runs as "java ... -jar PARSEXL.jar" and that
 * core/menus/ParseXLInstaller downloads. Built on Apache POI.
 *
 * Import, -DreadFile=<xlsx or xls> -DsaveLoc=<json>: writes the workbook to saveLoc as one set,
 * {"fileName", "fileDir", "sheets": [{"name", "content": [[{"value": text}, ...], ...]}]}, each
 * cell's text as Excel shows it ("" for an empty cell), and prints "SAVED: <saveLoc>".
 * Export, -DloadFile=<json>: reads the document PARSEXLJ builds, writes each set's workbook to
 * fileDir/fileName with its styles, column widths (in characters), merges and auto filter, and
 * prints "EXCELEXPORTDONE".
 * On a failure it prints the error, no marker, and exits with 1. -DnoWindow and -Dwin are taken
 * and ignored: this stand-in shows no window.
 */
package com.raldanor.stubs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ParseXL {

	public static void main(String[] args) {
		// POI logs through Log4j, which has no logging provider here and says so on standard
		// output, where the core looks for the markers: its simple logger writes errors to stderr.
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
		try {
			if (System.getProperty("readFile") != null)
				Import(new File(System.getProperty("readFile")), new File(System.getProperty("saveLoc")));
			else if (System.getProperty("loadFile") != null)
				Export(new File(System.getProperty("loadFile")));
			else
				throw new IllegalArgumentException("give -DreadFile and -DsaveLoc, or -DloadFile");
		} catch (Exception e) {
			System.out.println("ERROR: " + e);
			System.exit(1);
		}
	}

	static void Import(File excel, File saveLoc) throws Exception {
		JSONArray sheets = new JSONArray();
		DataFormatter formatter = new DataFormatter();
		try (Workbook book = WorkbookFactory.create(excel, null, true)) {
			FormulaEvaluator evaluator = book.getCreationHelper().createFormulaEvaluator();
			for (Sheet sheet : book) {
				JSONArray content = new JSONArray();
				for (int r = 0; r <= sheet.getLastRowNum(); r++) {
					Row row = sheet.getRow(r);
					JSONArray cells = new JSONArray();
					for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
						JSONObject cell = new JSONObject();
						cell.put("value", formatter.formatCellValue(row.getCell(c), evaluator));
						cells.add(cell);
					}
					content.add(cells);
				}
				JSONObject data = new JSONObject();
				data.put("name", sheet.getSheetName());
				data.put("content", content);
				sheets.add(data);
			}
		}
		JSONObject set = new JSONObject();
		set.put("fileName", excel.getName());
		set.put("fileDir", excel.getAbsoluteFile().getParent());
		set.put("sheets", sheets);
		// The core reads this back with a FileReader, so it is written in the same default charset.
		try (FileWriter out = new FileWriter(saveLoc)) {
			out.write(set.toJSONString());
		}
		System.out.println("SAVED: " + saveLoc.getAbsolutePath());
	}

	static void Export(File loadFile) throws Exception {
		JSONObject json;
		try (FileReader in = new FileReader(loadFile)) {
			json = (JSONObject) new JSONParser().parse(in);
		}
		boolean override = "true".equals(json.get("override"));
		for (Object item : (JSONArray) json.get("sets")) {
			JSONObject set = (JSONObject) item;
			File file = Paths.get(set.get("fileDir").toString(), set.get("fileName").toString()).toFile().getAbsoluteFile();
			if (file.exists() && !override)
				throw new IOException(file + " exists and override is false");
			try (XSSFWorkbook book = new XSSFWorkbook()) {
				Map<String, XSSFCellStyle> styles = Styles(book, (JSONArray) set.get("styles"));
				for (Object sheet : (JSONArray) set.get("sheets")) {
					JSONObject data = (JSONObject) sheet;
					Sheet(book.createSheet(data.get("name").toString()), data, styles);
				}
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					book.write(out);
				}
			}
			System.out.println("Wrote " + file);
		}
		System.out.println("EXCELEXPORTDONE");
	}

	static void Sheet(XSSFSheet sheet, JSONObject data, Map<String, XSSFCellStyle> styles) {
		JSONArray rows = (JSONArray) data.get("content");
		for (int r = 0; r < rows.size(); r++) {
			XSSFRow row = sheet.createRow(r);
			JSONArray cells = (JSONArray) rows.get(r);
			for (int c = 0; c < cells.size(); c++) {
				JSONObject cell = (JSONObject) cells.get(c);
				XSSFCell out = row.createCell(c);
				out.setCellValue(Objects.toString(cell.get("value"), ""));
				// No style, or an id the set does not define, keeps the default style.
				out.setCellStyle(styles.get(cell.get("style")));
			}
		}
		JSONArray widths = (JSONArray) data.get("cellWidth");
		for (int c = 0; c < widths.size(); c++)
			sheet.setColumnWidth(c, Integer.parseInt(widths.get(c).toString()) * 256);
		for (Object range : (JSONArray) data.get("cellMerges"))
			sheet.addMergedRegion(Range((JSONArray) range));
		for (Object range : (JSONArray) data.get("autoFilter"))
			sheet.setAutoFilter(Range((JSONArray) range));
	}

	/** x, y, x1, y1: columns x to x1 of rows y to y1. */
	static CellRangeAddress Range(JSONArray r) {
		return new CellRangeAddress(Int(r.get(1)), Int(r.get(3)), Int(r.get(0)), Int(r.get(2)));
	}

	static Map<String, XSSFCellStyle> Styles(XSSFWorkbook book, JSONArray list) {
		Map<String, XSSFCellStyle> styles = new HashMap<>();
		for (Object item : list) {
			JSONObject data = (JSONObject) item;
			XSSFCellStyle style = book.createCellStyle();
			XSSFFont font = book.createFont();
			font.setColor(Color(data.get("fontColor")));
			style.setFont(font);
			style.setFillForegroundColor(Color(data.get("backgroundColor")));
			style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			JSONObject grid = (JSONObject) data.get("gridOptions");
			if (grid != null) {
				style.setBorderTop(Line(grid, "top"));
				style.setTopBorderColor(Color(((JSONObject) grid.get("top")).get("color")));
				style.setBorderBottom(Line(grid, "bottom"));
				style.setBottomBorderColor(Color(((JSONObject) grid.get("bottom")).get("color")));
				style.setBorderLeft(Line(grid, "left"));
				style.setLeftBorderColor(Color(((JSONObject) grid.get("left")).get("color")));
				style.setBorderRight(Line(grid, "right"));
				style.setRightBorderColor(Color(((JSONObject) grid.get("right")).get("color")));
			}
			styles.put(data.get("id").toString(), style);
		}
		return styles;
	}

	/** A side's line by POI's border name, e.g. "thin", "medium", "dashed", "double". */
	static BorderStyle Line(JSONObject grid, String side) {
		return BorderStyle.valueOf(((JSONObject) grid.get(side)).get("line").toString().toUpperCase());
	}

	/** An opaque colour from [r, g, b], each 0 to 255. */
	static XSSFColor Color(Object rgb) {
		JSONArray c = (JSONArray) rgb;
		return new XSSFColor(new byte[] { (byte) 255, (byte) Int(c.get(0)), (byte) Int(c.get(1)), (byte) Int(c.get(2)) }, null);
	}

	static int Int(Object value) {
		return Integer.parseInt(value.toString());
	}
}
