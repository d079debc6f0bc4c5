/*
 * Builds up in static fields the JSON document that PARSEXL.SaveFile passes to the child. Calls
 * must nest: start, then for each workbook newFile, setFileLocation and AddStyle, then for each
 * sheet newSheet, AddRow, CellWidths, CellMerge and AutoFilter, then AppendSheet, and after the
 * sheets AppendFile. JSON() then serialises the document and Clear resets all four fields. A sheet
 * or file method called outside its open scope uses a null field and throws.
 */
package com.raldanor.core.parseXL;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class PARSEXLJ {
	
	public static JSONObject json;
	public static JSONObject currentFileData;
	public static JSONObject currentSheetData;
	public static JSONArray currentSheetDataContent;
	
	// Put the override as a string "true" "false"
	public static void start(boolean overrideExistingFiles) {
		// Replaces any earlier document; sets is the list that AppendFile adds to.
		json = new JSONObject();
		json.put("override", String.valueOf(overrideExistingFiles));
		json.put("sets", new JSONArray());
	}
	
	public static void newFile() {
		currentFileData = new JSONObject();
		currentFileData.put("fileName", "");
		currentFileData.put("fileDir", "");
		currentFileData.put("sheets", new JSONArray());
		currentFileData.put("styles", new JSONArray());
	}
	public static void setFileLocation(String fileDir, String fileName) {
		currentFileData.put("fileName", fileName);
		currentFileData.put("fileDir", fileDir);
	}
	
	public static void newSheet(String name) {
		currentSheetData = new JSONObject();
		currentSheetData.put("name", name);
		currentSheetData.put("type", "");
		currentSheetData.put("content", new JSONArray());
		currentSheetData.put("cellWidth", new JSONArray());
		currentSheetData.put("cellMerges", new JSONArray());
		currentSheetData.put("autoFilter", new JSONArray());
		// Rows go into this separate array and are copied into content only by AppendSheet; until
		// then content stays an empty placeholder.
		currentSheetDataContent = new JSONArray();
	}
	
	/**
	 * Each Cell becomes {value, style}; an empty array still adds an empty row, and a null element
	 * throws.
	 */
	public static void AddRow(Cell[] rowDat) {
		JSONArray row = new JSONArray();
		for(int i = 0; i < rowDat.length; i++) {
			JSONObject cell = new JSONObject();
			cell.put("value", rowDat[i].value);
			cell.put("style", rowDat[i].style);
			row.add(cell);
		}
		currentSheetDataContent.add(row);
	}
	
	public static void AddStyle(String id, int[] font, int[] background) {
		// With line "", no gridOptions are built, so the null lineColor is never read.
		AddStyle(id,font,background,"",null);
	}
	
	// has grid
	public static void AddStyle(String id, int[] font, int[] background, String line, int[] lineColor) {
		// Adds the style to the open file's styles. font and background must have at least three
		// entries, of which only indexes 0 to 2 are used, and lineColor likewise when line is not
		// empty. The four sides get separate objects with the same content.
		JSONObject style = new JSONObject();
		style.put("id", id);
		style.put("fontColor", new JSONArray());
		style.put("backgroundColor", new JSONArray());
		if(!line.equals("")) {
			JSONObject gridOptions = new JSONObject();
			
			JSONObject side = new JSONObject();
			side.put("line", line);
			side.put("color", new JSONArray());
			for(int i = 0; i < 3; i++) {
				((JSONArray) side.get("color")).add(lineColor[i]);
			}
			gridOptions.put("top", side);
			
			side = new JSONObject();
			side.put("line", line);
			side.put("color", new JSONArray());
			for(int i = 0; i < 3; i++) {
				((JSONArray) side.get("color")).add(lineColor[i]);
			}
			gridOptions.put("bottom", side);
			
			side = new JSONObject();
			side.put("line", line);
			side.put("color", new JSONArray());
			for(int i = 0; i < 3; i++) {
				((JSONArray) side.get("color")).add(lineColor[i]);
			}
			gridOptions.put("left", side);
			
			side = new JSONObject();
			side.put("line", line);
			side.put("color", new JSONArray());
			for(int i = 0; i < 3; i++) {
				((JSONArray) side.get("color")).add(lineColor[i]);
			}
			gridOptions.put("right", side);
			
			style.put("gridOptions", gridOptions);
		}
		for(int i = 0; i < 3; i++) {
			((JSONArray) style.get("fontColor")).add(font[i]);
			((JSONArray) style.get("backgroundColor")).add(background[i]);
		}
		
		((JSONArray) currentFileData.get("styles")).add(style);
	}
	
	/**
	 * Replaces cellWidth completely, storing each width as a string, so {20, 8} gives ["20","8"].
	 */
	public static void CellWidths(int[] widths) {
		JSONArray row = new JSONArray();
		for(int i = 0; i < widths.length; i++) {
			row.add(String.valueOf(widths[i]));
		}
		currentSheetData.put("cellWidth", row);
	}
	/**
	 * Adds one entry of four strings in the order passed, so (0,0,3,0) gives ["0","0","3","0"].
	 */
	public static void CellMerge(int x, int y, int x1, int y1) {
		JSONArray row = new JSONArray();
		row.add(String.valueOf(x));
		row.add(String.valueOf(y));
		row.add(String.valueOf(x1));
		row.add(String.valueOf(y1));
		
		((JSONArray) currentSheetData.get("cellMerges")).add(row);
	}
	/**
	 * Same four-string format as CellMerge, added to autoFilter.
	 */
	public static void AutoFilter(int x, int y, int x1, int y1) {
		JSONArray row = new JSONArray();
		row.add(String.valueOf(x));
		row.add(String.valueOf(y));
		row.add(String.valueOf(x1));
		row.add(String.valueOf(y1));
		
		((JSONArray) currentSheetData.get("autoFilter")).add(row);
	}
	
	
	public static void AppendSheet() {
		currentSheetData.put("content", currentSheetDataContent);
		((JSONArray) currentFileData.get("sheets")).add(currentSheetData);
		// Clearing these makes a later AddRow or CellMerge without newSheet throw instead of
		// writing into a sheet already added.
		currentSheetData = null;
		currentSheetDataContent = null;
	}
	
	public static void AppendFile() {
		((JSONArray) json.get("sets")).add(currentFileData);
		// Sheets must be appended before this, because newFile afterwards starts a new object.
		currentFileData = null;
	}
	
	public static String JSON() {
		// start must have been called, or json is null and this throws.
		return json.toJSONString();
	}
	public static void Clear() {
		json = null;
		currentFileData = null;
		currentSheetData = null;
		currentSheetDataContent = null;
	}
	
	/**
	 * value is stored via String.valueOf, so 5 becomes "5" and null becomes "null"; the
	 * one-argument constructor sets an empty style.
	 */
	public static class Cell {
		public String style;
		public String value;
		public Cell(Object value, String style) {
			this.value = String.valueOf(value);
			this.style = style;
		}
		public Cell(Object value) {
			this.value = String.valueOf(value);
			this.style = "";
		}
	}
}
