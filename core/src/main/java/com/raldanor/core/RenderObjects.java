/*
 * Immediate-mode OpenGL drawing helpers for rectangles, textured quads, sprite-sheet cells,
 * rounded rectangles and lines, placed with the translation held in Options. Most draw calls first
 * cull against the screen size. When useMaps is on, they then record a text entry for the shape in
 * map, and they return before any GL call when render is false. Textured calls resolve the id
 * through Texture and skip rebinding when it matches lastImage. Only calls that run to the end add
 * to drawTime, and debug_reset clears the object and bind counters.
 */
package com.raldanor.core;

import java.util.HashSet;

import org.lwjgl.opengl.GL11;

public class RenderObjects {
	/**
	 * One-shot flags read by drawImage, which clears both only after a completed draw; a call that
	 * returns early leaves them set for the next drawImage.
	 */
	public static boolean renderTextureInCenter = false;
	public static boolean allowStretch = false;
	/**
	 * Compared by reference, so an equal string held in a different object still causes a rebind.
	 */
	public static String lastImage = "";
	public static int mapsFPS = 60;
	public static float mapsIdleTime = 0;
	public static boolean useMaps = true;
	public static boolean showPaused = false;
	public static boolean render = true;
	public static long mapsProcessTime = 0;

	public static void ForceMapUpdate() {
		RenderObjects.resetMap = true;
	}

	public static boolean resetMap = false;
	/**
	 * A set, so identical draws within a frame collapse into one entry.
	 */
	public static HashSet<String> map = new HashSet<String>();
	public static long mapsLastState = 0;
	public static float renderTimer = 0;
	public static long drawTime = 0;
	public static long renderTime = 0;
	public static int debug_objects = 0;
	public static int debug_binds = 0;

	public static void debug_reset() {
		debug_objects = 0;
		debug_binds = 0;
	}

	public static void setColor(float l) {
		setColor(l, l, l);
	}

	public static void setColor(float l, float a) {
		setColor(l, l, l, a);
	}

	public static void setColor(float r, float g, float b) {
		setColor(r, g, b, 255f);
	}

	/**
	 * Channels use a 0–255 scale: setColor(128) gives about 0.502 grey at full alpha.
	 */
	public static void setColor(float r, float g, float b, float a) {
		GL11.glColor4d(r / 255, g / 255, b / 255, a / 255);
	}

	/**
	 * x and y are the center, since the vertices are placed at ±width/2 and ±height/2.
	 */
	public static void drawRect(float x, float y, float width, float height, float rot) {
		long startTime = System.nanoTime();
		// Culling compares against the full width, not half, and ignores the Off translation and
		// rotation. With widthOfScreen 800, no translation and width 100, x = 890 still passes
		// (790 ≤ 800) although the left edge sits at 840.
		if (x + Options.translateX - width > Options.widthOfScreen) {
			return;
		}
		if (x + Options.translateX + width < 0f) {
			return;
		}
		if (y + Options.translateY - height > Options.heightOfScreen) {
			return;
		}
		if (y + Options.translateY + height < 0f) {
			return;
		}

		if (useMaps) {
			// The entry records the final position, including both translations, as
			// rect(x,y,w,h,rot).
			map.add("rect(" + (x + Options.translateX + Options.translateXOff) + "," + (y + Options.translateY + Options.translateYOff) + "," + width + "," + height + "," + rot + ")");
		}

		if (!render) {
			return;
		}

		debug_objects += 1;
		GL11.glDisable(GL11.GL_TEXTURE_2D);

		GL11.glPushMatrix();
		// Translation is applied only after culling and mapping so that both of those see the
		// caller's untouched values. glTranslatef then makes the rotation turn about the center.
		x += Options.translateX + Options.translateXOff;
		y += Options.translateY + Options.translateYOff;

		GL11.glTranslatef(x, y, 0);
		GL11.glRotatef(rot, 0f, 0f, 1f);

		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(-width / 2, -height / 2);
		GL11.glVertex2f(-width / 2, height / 2);
		GL11.glVertex2f(width / 2, height / 2);
		GL11.glVertex2f(width / 2, -height / 2);
		GL11.glEnd();

		GL11.glPopMatrix();
		drawTime += System.nanoTime() - startTime;
	}

	public static void drawImage(String textureID, float x, float y, float width, float height, float rot) {
		long startTime = System.nanoTime();
		if (x + Options.translateX - width > Options.widthOfScreen) {
			return;
		}
		if (x + Options.translateX + width < 0f) {
			return;
		}
		if (y + Options.translateY - height > Options.heightOfScreen) {
			return;
		}
		if (y + Options.translateY + height < 0f) {
			return;
		}

		// Unknown ids are loaded from Texture's list if present there; otherwise they become
		// "air", which draws nothing.
		if (!Texture.textures.containsKey(textureID)) {
			if (Texture.InLoadList(textureID)) {
				Texture.LoadFromList(textureID);
			} else {
				textureID = "air";
			}
		}
		if (textureID.equals("air")) {
			return;
		}
		// A texture still loading is drawn as the "core_asset_loading" placeholder instead.
		if (!Texture.textures.get(textureID).loaded) {
			textureID = "core_asset_loading";
		}
		if (useMaps) {
			map.add("image(" + textureID + "," + (x + Options.translateX + Options.translateXOff) + "," + (y + Options.translateY + Options.translateYOff) + "," + width + "," + height + "," + rot + ")");
		}

		if (!render) {
			return;
		}

		debug_objects += 1;
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

		GL11.glPushMatrix();
		x += Options.translateX + Options.translateXOff;
		y += Options.translateY + Options.translateYOff;

		GL11.glTranslatef(x, y, 0);
		GL11.glRotatef(rot, 0f, 0f, 1f);
		float imgRatio = 1;
		try {
			// If binding fails, "textAtlas_01" is bound instead, while lastImage still holds the
			// requested id.
			if (textureID != lastImage) {
				lastImage = textureID;
				debug_binds++;
				try {
					Texture.textures.get(textureID).bind();
				} catch (Exception e) {
					Texture.textures.get("textAtlas_01").bind();
				}
			}
			// Stays 1 if any lookup fails; only the centered mode uses it.
			imgRatio = ((float) Texture.textures.get(textureID).width / (float) Texture.textures.get(textureID).height);
		} catch (Exception e) {

		}
		if (!renderTextureInCenter) {
			// V runs from 0 to height/width, so the image keeps its horizontal fit. A 200×100 quad
			// samples only v 0–0.5, while a taller quad samples past 1, where the texture's wrap
			// mode decides the result.
			if (!allowStretch) {
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glTexCoord2f(0f, height / width);
				GL11.glVertex2f(-width / 2, -height / 2);
				GL11.glTexCoord2f(0f, 0f);
				GL11.glVertex2f(-width / 2, height / 2);
				GL11.glTexCoord2f(1f, 0f);
				GL11.glVertex2f(width / 2, height / 2);
				GL11.glTexCoord2f(1f, height / width);
				GL11.glVertex2f(width / 2, -height / 2);
				GL11.glEnd();
			} else {
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glTexCoord2f(0f, 1);
				GL11.glVertex2f(-width / 2, -height / 2);
				GL11.glTexCoord2f(0f, 0);
				GL11.glVertex2f(-width / 2, height / 2);
				GL11.glTexCoord2f(1, 0);
				GL11.glVertex2f(width / 2, height / 2);
				GL11.glTexCoord2f(1, 1);
				GL11.glVertex2f(width / 2, -height / 2);
				GL11.glEnd();
			}
		} else {
			GL11.glBegin(GL11.GL_QUADS);
			// V spans 0.5 ± val around the middle. For a 64×32 image (ratio 2) on a 100×50 quad,
			// val = (50*2/2)/100 = 0.5 and v covers 0–1; on a 100×100 quad val is 1 and v covers
			// −0.5 to 1.5.
			float val = (((height * imgRatio) / 2) / width);
			GL11.glTexCoord2f(0f, 0.5f + val);
			GL11.glVertex2f(-width / 2, -height / 2);
			GL11.glTexCoord2f(0f, 0.5f - val);
			GL11.glVertex2f(-width / 2, height / 2);
			GL11.glTexCoord2f(1f, 0.5f - val);
			GL11.glVertex2f(width / 2, height / 2);
			GL11.glTexCoord2f(1f, 0.5f + val);
			GL11.glVertex2f(width / 2, -height / 2);
			GL11.glEnd();
		}

		GL11.glPopMatrix();
		renderTextureInCenter = false;
		allowStretch = false;
		drawTime += System.nanoTime() - startTime;
	}

	/**
	 * Picks a cell from a square sheet of sheetSize pixels divided into spritesInRow cells per
	 * row, with imageX and imageY in pixels. With sheetSize 256 and 8 per row, cells are 32 pixels
	 * wide. Then imageX 64 and imageY 32 give u from 0.25 to (64+32−0.1)/256 ≈ 0.3746 and v from
	 * 0.125 to 0.25.
	 */
	public static void drawImageFromSheet(String textureID, float x, float y, float width, float height, float imageX, float imageY, float spritesInRow, int sheetSize, float rot) {
		long startTime = System.nanoTime();
		if (x + Options.translateX - width > Options.widthOfScreen) {
			return;
		}
		if (x + Options.translateX + width < 0f) {
			return;
		}
		if (y + Options.translateY - height > Options.heightOfScreen) {
			return;
		}
		if (y + Options.translateY + height < 0f) {
			return;
		}
		if (y + Options.translateY + height < 0f) {
			return;
		}

		if (!Texture.textures.containsKey(textureID)) {
			if (Texture.InLoadList(textureID)) {
				Texture.LoadFromList(textureID);
			} else {
				textureID = "air";
			}
		}
		if (textureID.equals("air")) {
			return;
		}
		if (!Texture.textures.get(textureID).loaded) {
			textureID = "core_asset_loading";
		}
		if (useMaps) {
			// The entry omits spritesInRow and sheetSize, so it does not fully describe the cell.
			map.add("imageFromSheet(" + textureID + "," + (x + Options.translateX + Options.translateXOff) + "," + (y + Options.translateY + Options.translateYOff) + "," + width + "," + height + "," + imageX + "," + imageY + "," + rot + ")");
		}

		if (!render) {
			return;
		}

		debug_objects += 1;
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

		GL11.glPushMatrix();
		x += Options.translateX + Options.translateXOff;
		y += Options.translateY + Options.translateYOff;

		GL11.glTranslatef(x, y, 0);
		GL11.glRotatef(rot, 0f, 0f, 1f);
		try {
			if (textureID != lastImage) {
				lastImage = textureID;
				debug_binds++;
				try {
					Texture.textures.get(textureID).bind();
				} catch (Exception e) {
					Texture.textures.get("textAtlas_01").bind();
				}
			}
		} catch (Exception e) {

		}
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(imageX / sheetSize, (imageY + (sheetSize / spritesInRow)) / sheetSize);
		GL11.glVertex2f(-width / 2, -height / 2);
		GL11.glTexCoord2f(imageX / sheetSize, imageY / sheetSize);
		GL11.glVertex2f(-width / 2, height / 2);
		// Only the right edge is pulled in by 0.1 pixel, which keeps its sampling inside the cell;
		// the bottom edge is not.
		GL11.glTexCoord2f((imageX + (sheetSize / spritesInRow) - 0.1f) / sheetSize, imageY / sheetSize);
		GL11.glVertex2f(width / 2, height / 2);
		GL11.glTexCoord2f((imageX + (sheetSize / spritesInRow) - 0.1f) / sheetSize, (imageY + (sheetSize / spritesInRow)) / sheetSize);
		GL11.glVertex2f(width / 2, -height / 2);
		GL11.glEnd();

		GL11.glPopMatrix();
		drawTime += System.nanoTime() - startTime;
	}

	/**
	 * Takes an explicit pixel rectangle instead of a grid cell. For a 512×256 texture, imageX 128,
	 * imageY 64, imageW 64 and imageH 32 give u 0.25–0.375 and v 0.25–0.375.
	 */
	public static void drawImageFromSheet(String textureID, float x, float y, float width, float height, float imageX, float imageY, float imageW, float imageH, int widthbyheight, float rot) {
		long startTime = System.nanoTime();
		if (x + Options.translateX - width > Options.widthOfScreen) {
			return;
		}
		if (x + Options.translateX + width < 0f) {
			return;
		}
		if (y + Options.translateY - height > Options.heightOfScreen) {
			return;
		}
		if (y + Options.translateY + height < 0f) {
			return;
		}
		if (y + Options.translateY + height < 0f) {
			return;
		}

		if (!Texture.textures.containsKey(textureID)) {
			if (Texture.InLoadList(textureID)) {
				Texture.LoadFromList(textureID);
			} else {
				textureID = "air";
			}
		}
		if (textureID.equals("air")) {
			return;
		}
		if (!Texture.textures.get(textureID).loaded) {
			textureID = "core_asset_loading";
		}
		if (useMaps) {
			map.add("imageFromSheet(" + textureID + "," + (x + Options.translateX + Options.translateXOff) + "," + (y + Options.translateY + Options.translateYOff) + "," + width + "," + height + "," + imageX + "," + imageY + "," + imageW + "," + imageH + "," + rot + ")");
		}

		if (!render) {
			return;
		}

		debug_objects += 1;
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

		GL11.glPushMatrix();
		x += Options.translateX + Options.translateXOff;
		y += Options.translateY + Options.translateYOff;

		GL11.glTranslatef(x, y, 0);
		GL11.glRotatef(rot, 0f, 0f, 1f);

		// Used only if the size lookups below fail.
		float sheetSizeW = 128;
		float sheetSizeH = 128;
		try {
			if (textureID != lastImage) {
				lastImage = textureID;
				debug_binds++;
				try {
					Texture.textures.get(textureID).bind();
					sheetSizeW = Texture.textures.get(textureID).width;
					sheetSizeH = Texture.textures.get(textureID).height;
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {

		}
		// The read inside the bind branch runs only when the texture changed, so the size is read
		// again here for repeated draws of the same texture.
		try {
			sheetSizeW = Texture.textures.get(textureID).width;
			sheetSizeH = Texture.textures.get(textureID).height;
		} catch (Exception e) {

		}
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(imageX / sheetSizeW, (imageY + (imageH)) / sheetSizeH);
		GL11.glVertex2f(-width / 2, -height / 2);
		GL11.glTexCoord2f(imageX / sheetSizeW, imageY / sheetSizeH);
		GL11.glVertex2f(-width / 2, height / 2);
		GL11.glTexCoord2f((imageX + imageW) / sheetSizeW, imageY / sheetSizeH);
		GL11.glVertex2f(width / 2, height / 2);
		GL11.glTexCoord2f((imageX + imageW) / sheetSizeW, (imageY + (imageH)) / sheetSizeH);
		GL11.glVertex2f(width / 2, -height / 2);
		GL11.glEnd();
		GL11.glPopMatrix();
		drawTime += System.nanoTime() - startTime;
	}

	/**
	 * Unlike the other calls, it adds translation straight into the coordinates rather than using
	 * glTranslatef, and it does not rotate. offset is the corner radius. A center fan, four edge
	 * strips offset thick and four quarter pies at the inner corners tile the shape. The fan and
	 * each pie add to debug_objects too, so one call counts six.
	 */
	public static void drawRoundedRect(double x, double y, double z, double width, double height, double offset, int arcSeg) {
		long startTime = System.nanoTime();
		if (x + Options.translateX - width > Options.widthOfScreen) {
			return;
		}
		if (x + Options.translateX + width < 0f) {
			return;
		}
		if (y + Options.translateY - height > Options.heightOfScreen) {
			return;
		}
		if (y + Options.translateY + height < 0f) {
			return;
		}
		if (useMaps) {
			map.add("roundRect(" + (x + Options.translateX + Options.translateXOff) + "," + (y + Options.translateY + Options.translateYOff) + "," + width + "," + height + "," + offset + "," + arcSeg + ")");
		}

		if (!render) {
			return;
		}

		debug_objects += 1;
		double wsize = width / 2;
		double hsize = height / 2;

		GL11.glDisable(GL11.GL_TEXTURE_2D);

		GL11.glPushMatrix();
		x += (Options.translateX + Options.translateXOff);
		y += (Options.translateY + Options.translateYOff);

		drawQuadFan(x, y, z, wsize - offset, hsize - offset);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex3d(x - wsize + offset, y + hsize - offset, z);
		GL11.glVertex3d(x + wsize - offset, y + hsize - offset, z);
		GL11.glVertex3d(x + wsize - offset, y + hsize, z);
		GL11.glVertex3d(x - wsize + offset, y + hsize, z);
		GL11.glEnd();

		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex3d(x - wsize + offset, y - hsize + offset, z);
		GL11.glVertex3d(x + wsize - offset, y - hsize + offset, z);
		GL11.glVertex3d(x + wsize - offset, y - hsize, z);
		GL11.glVertex3d(x - wsize + offset, y - hsize, z);
		GL11.glEnd();

		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex3d(x - wsize, y - hsize + offset, z);
		GL11.glVertex3d(x - wsize + offset, y - hsize + offset, z);
		GL11.glVertex3d(x - wsize + offset, y + hsize - offset, z);
		GL11.glVertex3d(x - wsize, y + hsize - offset, z);
		GL11.glEnd();

		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex3d(x + wsize - offset, y - hsize + offset, z);
		GL11.glVertex3d(x + wsize, y - hsize + offset, z);
		GL11.glVertex3d(x + wsize, y + hsize - offset, z);
		GL11.glVertex3d(x + wsize - offset, y + hsize - offset, z);
		GL11.glEnd();
		// Rounded corners
		drawPie(x + wsize - offset, y + hsize - offset, z, offset, 0, 90, arcSeg);
		drawPie(x - wsize + offset, y + hsize - offset, z, offset, 90, 180, arcSeg);
		drawPie(x - wsize + offset, y - hsize + offset, z, offset, 180, 270, arcSeg);
		drawPie(x + wsize - offset, y - hsize + offset, z, offset, 270, 360, arcSeg);

		GL11.glPopMatrix();
		drawTime += System.nanoTime() - startTime;
	}

	/**
	 * Fan from the center round the four corners, repeating the first corner to close, covering a
	 * 2w × 2h rectangle. It takes positions as given and is not timed or culled.
	 */
	public static void drawQuadFan(double x, double y, double z, double w, double h) {
		if (!render) {
			return;
		}
		debug_objects += 1;
		GL11.glBegin(GL11.GL_TRIANGLE_FAN);
		GL11.glVertex3d(x, y, z);
		GL11.glVertex3d(x - w, y - h, z);
		GL11.glVertex3d(x + w, y - h, z);
		GL11.glVertex3d(x + w, y + h, z);
		GL11.glVertex3d(x - w, y + h, z);
		GL11.glVertex3d(x - w, y - h, z);
		GL11.glEnd();
	}

	public static void drawPie(double x, double y, double z, double r, double start, double end, int seg) {
		if (!render) {
			return;
		}
		debug_objects += 1;
		double rx;
		double ry;
		// Angles are in degrees, converted with 3.1416 as pi; start 0, end 90 and seg 3 give rim
		// vertices at 0, 30, 60 and 90 degrees. seg 0 makes ang infinite, and the single rim
		// vertex then gets NaN coordinates.
		double ang = (end - start) / seg;
		GL11.glBegin(GL11.GL_TRIANGLE_FAN);
		GL11.glVertex3d(x, y, z);
		for (int i = 0; i <= seg; i++) {
			rx = r * Math.cos(((start + (ang * i)) * 3.1416) / 180);
			ry = r * Math.sin(((start + (ang * i)) * 3.1416) / 180);
			GL11.glVertex3d(x + rx, y + ry, z);
		}
		GL11.glEnd();
	}

	/**
	 * No culling is done. The map entry adds translation to the start point only and writes the
	 * weight after "ss". glTranslatef shifts both ends, and the line width set here stays in GL
	 * state after the call.
	 */
	public static void drawLine(float x, float y, float x2, float y2, float weight) {
		long startTime = System.nanoTime();
		if (useMaps) {
			map.add("line(" + (x + Options.translateX + Options.translateXOff) + "," + (y + Options.translateY + Options.translateYOff) + "," + x2 + "," + y2 + ",ss" + weight + ")");
		}

		if (!render) {
			return;
		}
		debug_objects += 1;
		GL11.glDisable(GL11.GL_TEXTURE_2D);

		GL11.glPushMatrix();

		GL11.glTranslatef(Options.translateX + Options.translateXOff, Options.translateY + Options.translateYOff, 0);
		GL11.glRotatef(0, 0f, 0f, 1f);

		GL11.glLineWidth(weight);
		GL11.glBegin(GL11.GL_LINE_STRIP);
		GL11.glVertex2f(x, y);
		GL11.glVertex2f(x2, y2);
		GL11.glEnd();

		GL11.glPopMatrix();
		drawTime += System.nanoTime() - startTime;
	}
}
