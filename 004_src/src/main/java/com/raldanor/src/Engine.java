package com.raldanor.src;

import com.raldanor.core.Options;
import com.raldanor.core.Texture;
import com.raldanor.core.struc.Application;

/**
 * The items sheet app: registers the images its screens draw, builds the screens once and routes
 * each frame to the one shown.
 */
public class Engine extends Application {

    public static Engine app;
    public UI ui = new UI();

    @Override
    public void Start() {
        Texture.loadToMap("file", "assets/items/file.png");
        Texture.loadToMap("excel", "assets/items/excel.png");
        ui.loadMenus();
    }

    @Override
    public void Tick() {
        // One sixtieth of the screen width, e.g. about 17 for a 1024 px window.
        Options.scl = Options.widthOfScreen / 60;
    }

    @Override
    public void Render() {
        Options.setTranslate(Options.widthOfScreen / 2, Options.heightOfScreen / 2);
        ui.render();
    }

    @Override
    public void Quit() {
    }
}
