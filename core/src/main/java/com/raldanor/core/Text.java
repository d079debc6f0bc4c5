package com.raldanor.core;

import com.raldanor.core.nautilus.Nautilus;
import com.raldanor.core.struc.Font;
import com.raldanor.core.tools.Download;
import com.raldanor.core.tools.Web;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InvisButton;

import java.io.File;

/**
 * Draws a string with a scalable font, measuring it first so that it can wrap at maxWidth and
 * align around a point. Static members below this form a separate fixed-grid sprite-sheet
 * renderer.
 */
public class Text {

	// Default values //

	/**
	 * Sets the default color
	 * @param r Red
	 * @param g Green
	 * @param b Blue
	 * @param a Alpha
	 */
	public static void SetDefaultColor(int r, int g, int b, int a) { dr = r; dg = g; db = b; da = a; }
	/**
	 * Sets the default color
	 * @param r Red
	 * @param g Green
	 * @param b Blue
	 */
	public static void SetDefaultColor(int r, int g, int b) { SetDefaultColor(r, g, b, 255); }
	/**
	 * Sets the default color
	 * @param l Luminance
	 * @param a Alpha
	 */
	public static void SetDefaultColor(int l, int a) { SetDefaultColor(l, l, l, a); }
	/**
	 * Sets the default color
	 * @param l Luminance
	 */
	public static void SetDefaultColor(int l) { SetDefaultColor(l, l, l); }

	/**
	 * These defaults are read only when a Text is created, so changing them has no effect on
	 * existing instances.
	 */
	public static float defaultCharacterSpacing = 0.05f;
	public static float defaultFontSize = 18;
	public static float defaultLineSpacing = 1.0f;
	public static float defaultSpaceWidth = 1.0f;
	public static int defaultHAlign = 1, defaultVAlign = 1;
	public static Font defaultFont = null;
	public static int dr = 0, dg = 0, db = 0, da = 255;

	// ---- //

	String text = "", renderText = "";
	Font textFont;
	float fontSize = defaultFontSize;
	float textureWidth = 0, textureHeight = 0;
	float width = 0, height = 0, maxWidth = 1280;
	int halign = defaultHAlign, valign = defaultVAlign; // 0: left, 1: center, 2: right
	int tr = 0, tg = 0, tb = 0, ta = 255;
	public static int left = 0, center = 1, right = 2;

	float characterSpacing = defaultCharacterSpacing;
	float lineSpacing = defaultLineSpacing, spaceWidth = defaultSpaceWidth;

	boolean wrapText = true;

	/**
	 * The font must be chosen before Set() runs, because Set() reads the font metrics. The default
	 * color is copied here, so a later SetDefaultColor leaves this instance unchanged.
	 */
	public Text(final String text) {
		if(defaultFont != null) {
			this.textFont = defaultFont;
		} else {
			this.textFont = Core.DefaultFont();
		}
		tr = dr; tg = dg; tb = db; ta = da;
		SetText(text);
		Set();
	}

	/**
	 * Measures the text without drawing it. The loop must stay in step with the one in Render, or
	 * Width()/Height() will not match what is drawn.
	 */
	private void Set() {

		this.textureWidth = this.textFont.Width();
		this.textureHeight = this.textFont.Height();
		renderText = ProcessString(text);

		width = 0; height = 0;

		// Rendering stuff

		float xIndex = 0;
		float yIndex = 0;

		// Only spaces separate words, so '\n' and '\t' stay inside a word and are handled per
		// character.
		String[] words = renderText.split(" ");
		// A word moves to a new line when it, plus one space, would pass maxWidth. A single word
		// wider than maxWidth still gets a line to itself.
		for (int w = 0; w < words.length; w++) {
			// Sort word wrapping
			if(wrapText && xIndex > 0 && xIndex + GetStringLength(words[w]) + spaceWidth * fontSize > maxWidth) {
				if(xIndex > width) {
					width = xIndex;
				}
				xIndex = 0;
				yIndex -= fontSize * lineSpacing;
			}
			char[] chars = words[w].toCharArray();
			for (int i = 0; i < chars.length; i++) {

				// A newline starts a new line only when wrapping is on. Otherwise it advances by
				// one space width.
				if(chars[i] == '\n') {
					if(wrapText) {
						if(xIndex > width) {
							width = xIndex;
						}
						xIndex = 0;
						yIndex -= fontSize * lineSpacing;
					} else {
						xIndex += spaceWidth * fontSize;
					}
				}

				if(chars[i] == '\t') {
					xIndex += spaceWidth * fontSize;
				}

				Font.Char charObj = this.textFont.getChar(chars[i]);
				if(charObj != null) {
					// Scales the glyph so that the tallest glyph in the font becomes fontSize
					// tall, keeping its aspect ratio. Example: largest height 32, glyph 16x8,
					// fontSize 18 gives 9 high and 4.5 wide.
					float charHeight = charObj.height() / this.textFont.LargestCharHeight() * fontSize;
					float charWidth = (charHeight / charObj.height()) * charObj.width();
					// The advance is split into two halves because Render draws each glyph centred
					// between them. In the example above it totals 4.5 + 2 * 0.9 = 6.3.
					xIndex += charWidth / 2 + (fontSize * characterSpacing);
					xIndex += charWidth / 2 + (fontSize * characterSpacing);
				}
			}
			if(words.length - 1 != w) {
				xIndex += spaceWidth * fontSize;
			}
		}
		if(xIndex > width) {
			width = xIndex;
		}
		if(width == 0) {
			width = xIndex;
		}
		// Lines go down into negative y, so height is the drop plus one line. Two lines at
		// fontSize 18 with lineSpacing 1 give 18 + 18 = 36.
		height = -yIndex + fontSize * lineSpacing;
		textChanged = false;
	}
	boolean textChanged = true;

	/**
	 * Renders the text
	 * @param x X position
	 * @param y Y position
	 */
	public void Render(float x, float y) {
		selectedIndex = -1;
		if(textChanged || text.contains("%")) {
			Set();
		}
		// Returns before translating, so there is no translation to restore.
		if(renderText.equals("")) {
			return;
		}
		float lastTransX = Options.translateX;
		float lastTransY = Options.translateY;
		Options.translate(x, y);

		if(halign == 1) {
			Options.translate(-width / 2, 0);
		}
		if(halign == 2) {
			Options.translate(-width, 0);
		}
		// Lines extend below the origin, so a vertical center shifts up by half the height.
		if(valign == 1) {
			Options.translate(0, height / 2);
		}
		if(valign == 2) {
			Options.translate(0, height);
		}
		if(Core.debugMenu) {
			RenderObjects.setColor(255, 100, 100);
			RenderObjects.drawRect(width / 2, -height / 2, width, height, 0);
			RenderObjects.setColor(155, 255, 155);
			RenderObjects.drawRect(maxWidth / 2, -height / 2, maxWidth, height, 0);
		}

		// Rendering stuff

		float xIndex = 0;
		float yIndex = 0;

		int arrayIndex = 0;

		String[] words = renderText.split(" ");
		for (int w = 0; w < words.length; w++) {
			// Sort word wrapping
			if(wrapText && xIndex > 0 && xIndex + GetStringLength(words[w]) + spaceWidth * fontSize > maxWidth) {
				if(xIndex > width) {
					width = xIndex;
				}
				xIndex = 0;
				yIndex -= fontSize * lineSpacing;
			}
			char[] chars = words[w].toCharArray();
			for (int i = 0; i < chars.length; i++) {

				if(chars[i] == '\n') {
					if(wrapText) {
						if(xIndex > width) {
							width = xIndex;
						}
						xIndex = 0;
						yIndex -= fontSize * lineSpacing;
					} else {
						xIndex += spaceWidth * fontSize;
					}
				}

				if(chars[i] == '\t') {
					xIndex += spaceWidth * fontSize;
				}

				Font.Char charObj = this.textFont.getChar(chars[i]);
				if(charObj != null) {
					float charHeight = charObj.height() / this.textFont.LargestCharHeight() * fontSize;
					// Offset of the glyph's baseline from its bottom, scaled the same way as
					// charHeight.
					float charDept = (charObj.originY() - charObj.height()) / this.textFont.LargestCharHeight() * fontSize;
					float charWidth = (charHeight / charObj.height()) * charObj.width();
					xIndex += charWidth / 2 + (fontSize * characterSpacing);
					RenderObjects.setColor(tr, tg, tb, ta);
					RenderObjects.drawImageFromSheet(this.textFont.Texture(), xIndex, yIndex - fontSize / 1.2f + charHeight / 2 + charDept,
							charWidth, charHeight, charObj.x(), charObj.y(), charObj.width(), charObj.height(), 1, 0);
					xIndex += charWidth / 2 + (fontSize * characterSpacing);
				}
				arrayIndex++;
			}
			arrayIndex++;
			if(words.length - 1 != w) {
				xIndex += spaceWidth * fontSize;
			}
		}
		if(xIndex > width) {
			width = xIndex;
		}
		if(width == 0) {
			width = xIndex;
		}
		height = -yIndex + fontSize * lineSpacing;
		// Restores the translation saved above, so that the alignment offsets do not leak into
		// later draws.
		Options.setTranslate(lastTransX, lastTransY);
	}

	int selectedIndex = -1;

	/**
	 * Get the last selected index
	 * @return Last index
	 */
	public int GetSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Calculate the width and height manually
	 */
	public void Calculate() {
		Set();
	}

	/**
	 * Whether it allows word wrapping
	 */
	public void AllowWrap(boolean val) {
		wrapText = val;
		textChanged = true;
	}

	/**
	 * Sets the text
	 * @param text Text
	 */
	public void SetText(String text) {
		this.text = text;
		textChanged = true;
	}

	/**
	 * Sets the font
	 * @param font Font
	 */
	public void SetFont(Font font) {
		this.textFont = font;
		textChanged = true;
	}

	/**
	 * Defines the size of the text
	 */
	public void FontSize(float font) {
		fontSize = font;
		textChanged = true;
	}

	/**
	 * Defines maximum width for word wrapping
	 */
	public void MaxWidth(float max) {
		maxWidth = max;
		textChanged = true;
	}

	/**
	 * Sets the amount of space between each line.
	 * @param lineSpacing Line spacing (multiplier to font size)
	 */
	public void SetLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
		textChanged = true;
	}

	/**
	 * Sets the width of a space character (' ')
	 * @param spaceWidth Space width (multiplier to font size)
	 */
	public void SetSpaceWidth(float spaceWidth) {
		this.spaceWidth = spaceWidth;
		textChanged = true;
	}

	/**
	 * Defines horizontal alignment
	 * @param horizontal 'left', 'center' or 'right'
	 */
	public void Align(int horizontal) {
		this.halign = horizontal;
	}

	/**
	 * Defines alignment
	 * @param horizontal 'left', 'center' or 'right'
	 * @param vertical 'bottom', 'center' or 'top'
	 */
	public void Align(int horizontal, int vertical) {
		this.Align(horizontal);
		this.valign = vertical;
	}

	/**
	 * Get the width
	 * @return Width of the text
	 */
	public float Width() {
		return width;
	}

	/**
	 * Get the height
	 * @return Height of the text
	 */
	public float Height() {
		return height;
	}

	/**
	 * Gets the default width of a space character (' ')
	 * @return Space width
	 */
	public float GetSpaceWidth() {
		return spaceWidth;
	}

	/**
	 * Gets the amount of space between each line
	 * @return Line height
	 */
	public float GetLineHeight() {
		return lineSpacing;
	}

	/**
	 * Gets the size of the font
	 * @return Font size
	 */
	public float GetFontSize() {
		return fontSize;
	}

	/**
	 * Defines the color of the text
	 * @param v Luminance
	 */
	public void Color(int v) {
		Color(v, 255);
	}

	/**
	 * Defines the color of the text
	 * @param v Luminance
	 * @param a Alpha
	 */
	public void Color(int v, int a) {
		Color(v, v, v, a);
	}

	/**
	 * Defines the color of the text
	 * @param r Red
	 * @param g Green
	 * @param b Blue
	 */
	public void Color(int r, int g, int b) {
		Color(r, g, b, 255);
	}

	/**
	 * Defines the color of the text
	 * @param r Red
	 * @param g Green
	 * @param b Blue
	 * @param a Alpha
	 */
	public void Color(int r, int g, int b, int a) {
		tr = r;
		tg = g;
		tb = b;
		ta = a;
	}

	// Tools //

	/**
	 * Processes the string.
	 * Adds fps counter, random characters, app name, etc. to the string.
	 * @param val Value
	 * @return Processed string
	 */
	private String ProcessString(String val) {
		String text = val;
		// replaceAll treats its pattern as a regex and its replacement as a replacement string,
		// where '$' and '\' are special; the account names, typed by users, go in with replace.
		text = text.replaceAll("%version%", Options.applicationVersion);
		text = text.replaceAll("%appid%", Options.applicationID);
		text = text.replaceAll("%title%", Options.title);
		text = text.replaceAll("%fps%", String.valueOf(Options.fps));
		text = text.replaceAll("%aricore%", "Raldanor Core v" + Core.Version());
		text = text.replaceAll("%aricoreversion%", Core.Version());
		// Backslashes become '/' before use as a replacement, since replaceAll would otherwise
		// read each one as an escape.
		text = text.replaceAll("%appdataloc%", new File(Options.appData).getAbsolutePath().replace("\\", "/"));
		text = text.replaceAll("%downloadprogress%", String.valueOf(Math.round(Download.progress * 100)) + "%");

		// With no account data, %displayname% and %username% stay in the text unchanged.
		if(Nautilus.accountData != null) {
			if(Nautilus.accountData.get("displayname") != null) {
				text = text.replace("%displayname%", Nautilus.accountData.get("displayname").toString());
			} else {
				text = text.replaceAll("%displayname%", "User");
			}
			if(Nautilus.accountData.get("username") != null) {
				text = text.replace("%username%", Nautilus.accountData.get("username").toString());
			} else {
				text = text.replaceAll("%username%", "Unknown User");
			}
		}
		// Each occurrence gets its own random character, because replaceFirst handles one
		// occurrence at a time.
		while(text.contains("%junk%")) {
			String setOfCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-=[];,./!@#%^&*()_+{}|:<>?";
			// The index runs from 0 to length - 1 inclusive.
			int randomInt = (int) Math.round(Math.random() * (setOfCharacters.length() - 1));
			text = text.replaceFirst("%junk%", String.valueOf(setOfCharacters.charAt(randomInt)));
		}
		return text;
	}

	/**
	 * Get the pixel length of a string
	 * @param val Value
	 * @return Pixel Length
	 */
	public float GetStringLength(final String val) {
		// Measures a single word with the same per-glyph advance as Set() and Render, so that wrap
		// decisions agree with the drawn width. With wrapping on, it measures up to the first '\n'.
		float xIndex = 0;

		char[] chars = val.toCharArray();
		for (int i = 0; i < chars.length; i++) {

			if(chars[i] == '\n') {
				if(wrapText) {
					return xIndex;
				} else {
					xIndex +=spaceWidth * fontSize;
				}
			}

			if(chars[i] == '\t') {
				xIndex +=spaceWidth * fontSize;
			}

			Font.Char charObj = this.textFont.getChar(chars[i]);
			if(charObj != null) {
				float charHeight = charObj.height() / this.textFont.LargestCharHeight() * fontSize;
				float charWidth = (charHeight / charObj.height()) * charObj.width();
				xIndex +=charWidth / 2 + (fontSize * characterSpacing);
				xIndex +=charWidth / 2 + (fontSize * characterSpacing);
			}
		}
		return xIndex;
	}

	// ---------------------------------------------------------------------------------------- //
	// Static sprite-sheet text rendering

	public static String font = "textAtlas_01";

	public static boolean doBackground = false;
	public static boolean invisBackground = false;
	public static int r = 0;
	public static int g = 0;
	public static int b = 0;
	public static int a = 255;

	public static void setColor(int val) {
		setColor(val, val, val);
	}
	public static void setColor(int val, int val2, int val3) {
		r = val;
		g = val2;
		b = val3;
		a = 255;
	}
	public static void setColor(int val, int val2, int val3, int val4) {
		setColor(val, val2, val3);
		a = val4;
	}

	/**
	 * Grid renderer: positions are in cells of fontSize, and each character advances by its
	 * getLocation width. position 0 shifts down half a cell, 1 centers, 2 right-aligns.
	 */
	public static void render(String text, float x, float y, float fontSize, int maxWidth, int position) {
		text = text.replaceAll("%version%", Options.applicationVersion);
		text = text.replaceAll("%appid%", Options.applicationID);
		text = text.replaceAll("%title%", Options.title);
		if(Nautilus.accountData != null) {
			if(Nautilus.accountData.get("displayname") != null) {
				text = text.replace("%displayname%", Nautilus.accountData.get("displayname").toString());
			} else {
				text = text.replaceAll("%displayname%", "User");
			}
			if(Nautilus.accountData.get("username") != null) {
				text = text.replace("%username%", Nautilus.accountData.get("username").toString());
			} else {
				text = text.replaceAll("%username%", "Unknown User");
			}
		}
		text = text.replaceAll("%fps%", String.valueOf(Options.fps));
		text = text.replaceAll("%aricore%", "Raldanor Core v" + Core.Version());
		text = text.replaceAll("%aricoreversion%", Core.Version());
		text = text.replaceAll("%downloadprogress%", String.valueOf(Math.round(Download.progress * 100)) + "%");
		while(text.contains("%junk%")) {
			String setOfCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-=[];,./!@#%^&*()_+{}|:<>?";
			int randomInt = (int) Math.round(Math.random() * (setOfCharacters.length() - 1));
			text = text.replaceFirst("%junk%", String.valueOf(setOfCharacters.charAt(randomInt)));
		}

		float xIndex = 0;
		float yIndex = 0;

		float length = 0;
		char[] string = text.toCharArray();

		// Advances stop being added once the running total passes maxWidth. Alignment therefore
		// uses at most maxWidth plus one character.
		for (int i = 0; i < string.length; i++) {
			float[] location = getLocation(string[i]);
			if (length <= maxWidth) {
				length += location[2];
			}
		}

		// Starts half a cell right, so the first glyph, drawn around its center, begins at x.
		float xOffset = (fontSize / 2);
		float yOffset = 0;

		if (position == 0) {
			yOffset -= fontSize / 2;
		}

		if (position == 1) {
			xOffset -= (length * fontSize) / 2;
		}

		if (position == 2) {
			xOffset -= (length * fontSize);
		}

		// Keep line breaks as their own chunks when splitting on spaces
		text = text.replaceAll("\n", "\n ");
		String[] chunks = text.split(" ");
		for (int i = 0; i < chunks.length; i++) {

			char[] letters = chunks[i].toCharArray();
			float widthOfWord = 0;

			for (int w = 0; w < letters.length; w++) {
				float[] location = getLocation(letters[w]);
				widthOfWord += location[2];
			}

			// Moves the chunk to a new line when it would reach maxWidth on the current one.
			if (xIndex + widthOfWord >= maxWidth) {
				xIndex = 0;
				yIndex -= 1;
			}

			boolean overFlow = false;

			// Still too wide after the move, so the word alone exceeds maxWidth. It is drawn faded
			// and cut off.
			if (xIndex + widthOfWord > maxWidth) {
				overFlow = true;
			}

			String link = "";
			if (chunks[i].startsWith("http://")) {
				link = chunks[i];
			}
			if (chunks[i].startsWith("https://")) {
				link = chunks[i];
			}

			if (doBackground) {
				float backX = xIndex;
				for (int w = 0; w < letters.length; w++) {
					float[] location = getLocation(letters[w]);

					RenderObjects.setColor(0);
					if (invisBackground) {
						RenderObjects.setColor(0, 0, 0, 0);
					}
					RenderObjects.drawRect(x + (backX * fontSize) + xOffset, y + (yIndex * fontSize) + yOffset, fontSize + 5,
							fontSize + 5, 0);
					RenderObjects.setColor(255);

					backX += location[2];
				}
			}

			for (int w = 0; w < letters.length; w++) {
				float[] location = getLocation(letters[w]);

				boolean control = false;
				if (letters[w] == '\n') {
					xIndex = 0;
					yIndex -= 1;
					control = true;
				}

				if (letters[w] == '\t') {
					xIndex += 1;
					control = true;
				}

				if (!control) {
					if (link == "") {
						RenderObjects.setColor(r, g, b, a);
						if (overFlow) {
							RenderObjects.setColor(r, g, b, a - 80);
						}
					} else {
						RenderObjects.setColor(0, 100, 200);
					}

					if (!overFlow) {
						RenderObjects.drawImageFromSheet(font, x + (xIndex * fontSize) + xOffset, y + (yIndex * fontSize) + yOffset,
								fontSize, fontSize, (location[0] * 8), (location[1] * 8), 16, 128, 0);
					} else {
						// Near the limit, three dots are drawn 0.3 cells apart. The jump of 10
						// then puts the rest of the word past maxWidth, so nothing more of it is
						// drawn.
						if (xIndex < maxWidth - 2) {
							RenderObjects.drawImageFromSheet(font, x + (xIndex * fontSize) + xOffset, y + (yIndex * fontSize) + yOffset,
									fontSize, fontSize, (location[0] * 8), (location[1] * 8), 16, 128, 0);
						} else if (xIndex >= maxWidth - 2 && xIndex < maxWidth) {
							location = getLocation('.');
							RenderObjects.drawImageFromSheet(font, x + (xIndex * fontSize) + xOffset, y + (yIndex * fontSize) + yOffset,
									fontSize, fontSize, (location[0] * 8), (location[1] * 8), 16, 128, 0);
							xIndex += 0.3;
							RenderObjects.drawImageFromSheet(font, x + (xIndex * fontSize) + xOffset, y + (yIndex * fontSize) + yOffset,
									fontSize, fontSize, (location[0] * 8), (location[1] * 8), 16, 128, 0);
							xIndex += 0.3;
							RenderObjects.drawImageFromSheet(font, x + (xIndex * fontSize) + xOffset, y + (yIndex * fontSize) + yOffset,
									fontSize, fontSize, (location[0] * 8), (location[1] * 8), 16, 128, 0);
							xIndex += 10;
						}
					}
					// Each linked glyph gets its own invisible button, created anew on every call.
					if (link != "") {
						Button button = new InvisButton();
						button.Set("", x + (xIndex * fontSize) + xOffset, y + (yIndex * fontSize) + yOffset, fontSize,
								fontSize);
						button.Render();

						if (button.IsClicked()) {
							Web.open(chunks[i]);
						}
					}
					xIndex += location[2];
				}
			}
			link = "";
			// Adds one cell for the space the split removed, except at the start of a line.
			if (xIndex != 0) {
				xIndex += 1;
			}
		}
	}

	/**
	 * Returns {column source value, row source value, advance in cells}. For 'A' (65) that is {65,
	 * 4, 1}. '.', ':', 'l' and 'i' advance half a cell, and '-' advances 0.8.
	 */
	static float[] getLocation(char val) {
		float[] location = new float[3];

		location[0] = 0;
		location[1] = 0;
		location[2] = 1;

		int ascii = val;

		location[0] = ascii;
		location[1] = ascii / 16;

		switch (String.valueOf(val)) {
		default:
			break;
		case ".":
			location[2] = 0.5f;
			break;
		case ":":
			location[2] = 0.5f;
			break;
		case "l":
			location[2] = 0.5f;
			break;
		case "i":
			location[2] = 0.5f;
			break;
		case "-":
			location[2] = 0.8f;
			break;
		}

		return location;
	}
}
