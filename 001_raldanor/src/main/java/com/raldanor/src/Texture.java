/*
 * Registers four launcher images with the core texture map, each under an id and each read from a
 * path built on the one folder in Path.
 */
package com.raldanor.src;

/**
 * Registers the launcher's images under the ids its screens draw.
 */
public class Texture {
	static String Path = "assets/raldanor/launcher/textures/";

	public static void loadAllTextures() {
		com.raldanor.core.Texture.loadToMap("raldanor", Path + "raldanor.png");
		com.raldanor.core.Texture.loadToMap("staiduhar_beach", Path + "staiduhar_beach.png");
		com.raldanor.core.Texture.loadToMap("loginTile", Path + "loginTile.png");
		com.raldanor.core.Texture.loadToMap("launcher_background", Path + "launcher_background.png");
	}
}
