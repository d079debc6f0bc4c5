/*
 * Drives the game from frame to frame. tick() refreshes screen size and scale, starts the
 * fixed-rate game thread while the main screen (UI.index 0) is shown or tickGameBehindUI is set,
 * and keeps the window at a fixed aspect. render() draws the game under the same condition and
 * draws the UI every frame. start() must run first, because it loads textures, starts the game and
 * creates the thread that tick() later starts.
 */
package com.raldanor.src;

import com.raldanor.core.Boot;
import com.raldanor.core.Options;
import com.raldanor.core.tools.ThreadManager;
import com.raldanor.core.tools.Tools;
import com.raldanor.core.window.KeyboardInput;
import com.raldanor.core.window.Mouse;
import com.raldanor.core.window.WindowManager;
import com.raldanor.src.entites.Coin;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_J;

public class Engine {

    public static Game game = new Game();
    public static UI ui = new UI();
    public int lastWidth = 0;
    public static boolean renderGameBehindUI = false;
    public static boolean tickGameBehindUI = false;
    /**
     * Target ticks per second; currentTPS holds the measured rate.
     */
    private static int TPS = 130;
    private static int currentTPS = 0;

    int gameThread;
    public static boolean gameThreadOn = false;

    public void start() {
        Texture.loadAllTextures();
        game.start();
        // The tick loop runs while the main screen is shown or tickGameBehindUI is set; when it
        // ends, a fresh thread is made and gameThreadOn cleared, so tick() starts it again.
        gameThread = ThreadManager.Create(new Thread(new Runnable() {
            @Override
            public void run() {
                // Shadows the static field and counts ticks within the current 250 ms window.
                int currentTPS = 0;
                long TPSCountStart = System.currentTimeMillis();
                long last_time = System.nanoTime();
                while ((UI.index == 0 || tickGameBehindUI) && Boot.run) {
                    long time = System.nanoTime();
                    Game.deltaTime = (int) ((time - last_time) / 1000000L);
                    last_time = time;
                    Game.deltaTime = Tools.setLargest(Game.deltaTime, 60f);

                    long startTime = System.currentTimeMillis();
                    // Integer division: 1000 / 130 is 7, so each tick aims for 7 ms.
                    long timePerTick = Math.round(1000 / TPS);
                    Engine.game.tick();
                    long endTime = System.currentTimeMillis();

                    currentTPS++;
                    // Every 250 ms the count is multiplied by 4 to give a per-second rate, so 30
                    // ticks in one window reports 120.
                    if (TPSCountStart + 250 < System.currentTimeMillis()) {
                        Engine.currentTPS = currentTPS * 4;
                        currentTPS = 0;
                        TPSCountStart = System.currentTimeMillis();
                    }

                    long tickTime = (endTime - startTime);
                    // Sleeps only for what remains of the tick budget: a 3 ms tick waits 4 ms, and
                    // a tick of 7 ms or more does not sleep.
                    long waitTime = timePerTick - tickTime;
                    if (waitTime > 0) {
                        try {
                            Thread.sleep(waitTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Passing this reuses the same Runnable, so the next start runs this loop again.
                gameThread = ThreadManager.Create(new Thread(this));
                gameThreadOn = false;
            }
        }));

        Mouse.drawCursor = false;
    }

    public void tick() {

        Options.widthOfScreen = WindowManager.window.Width();
        Options.heightOfScreen = WindowManager.window.Height();
        Options.scl = (Options.widthOfScreen / 40.0f);
        Options.scl = (Options.canvasWidth / Options.winWidth) * Options.scl;

        if (UI.index != 0 && !tickGameBehindUI) {
            Game._allowSpawn = false;
        } else {
            if (!gameThreadOn) {
                gameThreadOn = true;
                ThreadManager.Start(gameThread);
            }

            if (WindowManager.window.Width() != lastWidth) {
                WindowManager.window.setWindowSize(WindowManager.window.Width(),
                        Math.round((WindowManager.window.Width()) / 8f * 3.5f));
                lastWidth = WindowManager.window.Width();
            }

        }
        if(KeyboardInput.isPressed(GLFW_KEY_J)){


            for(int i = 0; i < 1000; i++){
                float forceX = (float)Math.random() * 10 - 5;
                float forceY = (float)Math.random() * 5;
                // The map key is read from Entity.index before the Coin is constructed, because
                // Java evaluates arguments left to right.
                Game.entities.put(String.valueOf(Entity.index), new Coin(0, 0, forceX, forceY));
            }

            
            return;
        }
    }

    public void render() {
		Options.setTranslate(Options.widthOfScreen / 2.0f, Options.heightOfScreen / 2.0f);
        if (UI.index == 0 || renderGameBehindUI) {
            game.render();
        }
        ui.render();
    }
    
}
