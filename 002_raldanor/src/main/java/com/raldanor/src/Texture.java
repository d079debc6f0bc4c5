/*
 * Registers every game image with the core texture loader under a string key, the same keys that
 * Game and Slot later pass to RenderObjects.drawImage.
 */
package com.raldanor.src;

public class Texture {
    // path that textures may live
    static String Path = "assets/raldanor/game/textures/";

    // load all game textures into the texture map
    public static void loadAllTextures(){
        loadToMap("castle", Path + "castle.png");
        loadToMap("ground", Path + "ground.png");
        loadToMap("spiked_wall", Path + "spiked_wall.png");
        loadToMap("mine", Path + "mine.png");
        loadToMap("background", Path + "background.png");
        loadToMap("bowarrow", Path + "bowarrow.png");
        loadToMap("coin", Path + "coin.png");
        loadToMap("arrow", Path + "arrow.png");
        loadToMap("enemies", Path + "enemies.png");
        loadToMap("boulder", Path + "boulder.png");
        loadToMap("logo", Path + "logo.png");
        loadToMap("knight", Path + "knight.png");
        loadToMap("cannon", Path + "cannon.png");
        // mode_classic reuses castle.png, so the same image is loaded a second time under another
        // key.
        loadToMap("mode_classic", Path + "castle.png");
    }

    // load texture from path
    public static void loadToMap(String id, String path) {
        com.raldanor.core.Texture.loadToMap(id, path);
    }

    // load texture from url
    public static void urlToMap(String id, String path) {
        // Always passes true as the core loader's third argument, so callers of this wrapper
        // cannot choose it.
        com.raldanor.core.Texture.urlToMap(id, path, true);
    }
}
