/*
 * Draws a line chart of float points, centred on a given position. Points live in four parallel
 * lists (x, y, label and colour) that AddPoint appends to together. Render translates to the
 * position and draws the background panels. It then fixes the axis maxima, draws grid lines and
 * tick labels through RenderDetails, and draws one connected line per distinct colour. Labelled
 * points get an invisible hover button that sets Mouse.hoverText. SetSize has to be called first,
 * otherwise width and height stay 0.
 */
package com.raldanor.core.graph;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.tools.Tools;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InvisButton;
import com.raldanor.core.window.Mouse;

import java.util.ArrayList;

public class TimeGraph {

	float width = 0, height = 0;
	float x = 0, y = 0;
	
	/**
	 * Fixed axis maxima; a value of 0 or less makes model derive that axis from the data.
	 */
	float maxColumns = 0, maxRows = 0;
	
	String rowLabel = "", columnLabel = "";
	
	/**
	 * column holds x values and row holds y values; index i in all four lists describes the same
	 * point.
	 */
	ArrayList<Float> column = new ArrayList<Float>();
	ArrayList<Float> row = new ArrayList<Float>();
	ArrayList<String> labels = new ArrayList<String>();
	ArrayList<int[]> color = new ArrayList<int[]>();
	
	public TimeGraph(float maxColumns, float maxRows) {
		Start(maxColumns, maxRows, "", "");
	}
	
	public TimeGraph(float maxColumns, float maxRows, String rowLabel, String columnLabel) {
		Start(maxColumns, maxRows, rowLabel, columnLabel);
	}
	
	private void Start(float maxColumns, float maxRows, String rowLabel, String columnLabel) {
		this.maxRows = maxRows;
		this.maxColumns = maxColumns;
		this.rowLabel = rowLabel;
		this.columnLabel = columnLabel;
	}
	
	public void SetMaxes(float maxColumns, float maxRows) {
		this.maxRows = maxRows;
		this.maxColumns = maxColumns;
	}
	
	public void SetLabels(String row, String column) {
		rowLabel = row;
		columnLabel = column;
	}
	
	public void Clear() {
		// Clear swaps in new lists rather than emptying the old ones.
		column = new ArrayList<Float>();
		row = new ArrayList<Float>();
		labels = new ArrayList<String>();
		color = new ArrayList<int[]>();
	}
	
	public void AddPoint(float x, float y) {
		AddPoint(x, y, "");
	}
	
	public void AddPoint(float x, float y, String label) {
		AddPoint(x, y, label, 255, 0, 0);
	}
	
	public void AddPoint(float x, float y, String label, int r, int g, int b) {
		column.add(x);
		row.add(y);
		labels.add(label);
		color.add(new int[] {r, g, b});
	}
	
	public void Render(float x, float y) {
		
		this.x = x;
		this.y = y;
		
		model();
	}
	
	public void SetSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
	
	private void model() {
		
		// The inner panel is smaller than the outer one by a tenth of Options.scl.
		float padding = (Options.scl / 10f);
		
		// The translation is undone at the end with negated offsets, and the catch does not
		// return, so the undo runs even when drawing fails.
		Options.translate(x, y);
		
		RenderObjects.setColor(0f);
		RenderObjects.drawRect(0, 0, width, height, 0);
		
		RenderObjects.setColor(200f);
		RenderObjects.drawRect(0, 0, width - padding, height - padding, 0);
		
		try {
			
			float largestRow = maxRows;
			float largestColumn = maxColumns;
			
			for (int i = 0; i < column.size(); i++) {
				
				float c = column.get(i);
				float r = row.get(i);
				
				if (maxRows <= 0) {
					if (r > largestRow) {
						largestRow = r;
					}
				}
				
				if (maxColumns <= 0) {
					if (c > largestColumn) {
						largestColumn = c;
					}
				}
			}
			
			// Only a derived y maximum gets the margin, for example a largest y of 40 becomes 42;
			// the x maximum gets none.
			if (maxRows <= 0) {
				largestRow += largestRow*.05; // plus 5%
			}
			
			// one line per distinct color
			ArrayList<int[]> colorList = new ArrayList<int[]>();
			
			// int[] equality is by reference, so colours are compared by value, and first
			// appearance decides drawing order.
			for (int i = 0; i < color.size(); i++) {
				boolean found = false;
				for (int l = 0; l < colorList.size(); l++) {
					if (colorIsSame(colorList.get(l), color.get(i))) {
						found = true;
					}
				}
				if (!found) {
					colorList.add(color.get(i));
				}
			}
			
			RenderDetails(largestColumn, largestRow, padding);
			
			for (int l = 0; l < colorList.size(); l++) {
			
				int colindex = 0;
				float lastX = 0, lastY = 0;
				
				// colindex counts the points drawn in this colour, so a segment is drawn only from
				// the second point on; points beyond the maxima are skipped and not joined.
				for (int i = 0; i < column.size(); i++) {
					
					int[] col = color.get(i);
					
					if (colorIsSame(col, colorList.get(l))) {
					
						float c = column.get(i);
						float r = row.get(i);
						String label = labels.get(i);
						
						
						
						if (c <= largestColumn && r <= largestRow) {
							
							float canvasWidth = width - padding;
							float canvasHeight = height - padding;
							
							// The marker scales with width, for example 2 units on a 300-wide
							// graph.
							float pointSize = (width/150f);
							
							// Maps into centred coordinates, for example c=5, largestColumn=10 and
							// canvasWidth=100 give 50 - 50 = 0, the centre.
							float pointX = (c/largestColumn)*canvasWidth - canvasWidth/2f;
							float pointY = (r/largestRow)*canvasHeight - canvasHeight/2f;
							
							RenderObjects.setColor(col[0], col[1], col[2]);
							
							if (colindex > 0) {
								RenderObjects.drawLine(lastX, lastY, pointX, pointY, pointSize/2f);
							}
							
							RenderObjects.drawRect(pointX, pointY, pointSize, pointSize, 0);
							
							if (!label.equals("")) {
								
								// A fresh invisible 5x5 button is made at each labelled point on
								// every render to test hovering.
								Button button = new InvisButton();
								button.Set("", pointX, pointY, 5, 5);
								button.Render();
								
								if (button.IsHovering()) {
									Mouse.hoverText = label;
								}
							}
							
							lastX = pointX;
							lastY = pointY;
							colindex++;
						}
					}
				}
				
				colindex = 0;
			}
			
		} catch (Exception e) {
			// Any exception while drawing data replaces it with an error message.
			Text.setColor(255);
			Text.render("Error Creating Data", 0, 0, width/Options.scl, 1000, Text.center);
		}

		Options.translate(-x, -y);
		
	}
	
	private void RenderDetails(float largestColumn, float largestRow, float padding) {
		
		Text text = new Text("");
		text.MaxWidth(width);
		text.Align(0, 0);
		text.Color(0);
		
		// Tick spacing follows strict thresholds, for example 42 exceeds 10 but not 50, giving 2
		// and ticks at 0, 2 and so on up to 42.
		float interval = .1f;
		if (largestColumn > 1) {
			interval = .5f;
		}
		if (largestColumn > 2) {
			interval = 1f;
		}
		if (largestColumn > 10) {
			interval = 2f;
		}
		if (largestColumn > 50) {
			interval = 10f;
		}
		if (largestColumn > 100) {
			interval = 20f;
		}
		if (largestColumn > 200) {
			interval = 50f;
		}
		if (largestColumn > 500) {
			interval = 100f;
		}
		if (largestColumn > 1000) {
			interval = 500f;
		}
		if (largestColumn > 10000) {
			interval = 1000f;
		}
		if (largestColumn > 100000) {
			interval = 10000f;
		}
		// The font size is the tick count passed through Tools.clampVar with bounds Options.scl/4
		// and Options.scl.
		text.FontSize(Tools.clampVar(largestColumn/interval, Options.scl/4f, Options.scl));
		
		for (float i = 0; i <= Math.ceil(largestColumn); i += interval) {
			// A tick's x offset starts at the inner panel's left edge and adds its fraction of the
			// padded width; grid line thickness is 10*(height/width).
			float indexX = -width/2f+padding/2f+(i/largestColumn*(width - padding));
			RenderObjects.setColor(150f);
			RenderObjects.drawRect(indexX, 0, 10*(height/width), height, 0);
			
			// Rounds to three decimals and drops a trailing ".0", so 2.0 prints "2" while 0.5
			// stays "0.5".
			String t = String.valueOf(Math.round(i*1000f)/1000f);
			
			if (t.endsWith(".0")) {
				t = t.substring(0, t.length() - 2);
			}
			
			text.SetText(t);
			
			text.Render(indexX, -height/2f - (Options.scl/2f));
		}
		
		interval = .1f;
		if (largestRow > 1) {
			interval = .5f;
		}
		if (largestRow > 2) {
			interval = 1f;
		}
		if (largestRow > 10) {
			interval = 2f;
		}
		if (largestRow > 50) {
			interval = 10f;
		}
		if (largestRow > 100) {
			interval = 20f;
		}
		if (largestRow > 200) {
			interval = 50f;
		}
		if (largestRow > 500) {
			interval = 100f;
		}
		if (largestRow > 1000) {
			interval = 500f;
		}
		if (largestRow > 10000) {
			interval = 1000f;
		}
		if (largestRow > 100000) {
			interval = 10000f;
		}
		text.FontSize(Tools.clampVar(largestRow/interval, Options.scl/4f, Options.scl));
		
		for (float i = 0; i <= Math.ceil(largestRow); i += interval) {
			float indexY = -height/2f+padding/2f+(i/largestRow*(height - padding));
			RenderObjects.setColor(150f);
			RenderObjects.drawRect(0, indexY, width, 10*(height/width), 0);
			
			String t = String.valueOf(Math.round(i*1000f)/1000f);
			
			if (t.endsWith(".0")) {
				t = t.substring(0, t.length() - 2);
			}
			
			text.SetText(t);
			// Calculate is called before Width so the label can be right-aligned to the left of
			// the graph.
			text.Calculate();
			
			text.Render(-width/2f - (Options.scl/2f) - text.Width()/2f, indexY);
		}
		
	}
	
	/**
	 * Only the first three entries (r, g, b) are compared.
	 */
	private boolean colorIsSame(int[] c1, int[] c2) {
		boolean result = true;
		for (int i = 0; i < 3; i++) {
			if (c1[i] != c2[i]) {
				result = false;
			}
		}
		return result;
	}
	
	
}
