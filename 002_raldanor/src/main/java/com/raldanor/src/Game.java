package com.raldanor.src;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Debug;
import com.raldanor.core.tools.Tools;
import com.raldanor.core.ui.Button;
import com.raldanor.core.window.KeyboardInput;
import com.raldanor.core.window.Mouse;
import com.raldanor.src.entites.Arrow;
import com.raldanor.src.entites.Boulder;
import com.raldanor.src.entites.Cannon;
import com.raldanor.src.entites.EnemyCatapult;
import com.raldanor.src.entites.EnemyKnight;
import com.raldanor.src.entites.EnemyShield;
import com.raldanor.src.entites.Knight;
import com.raldanor.src.entites.Mine;
import com.raldanor.src.entites.SpikedWall;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_P;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_S;

/**
 * Holds the match state as statics shared by entities and menus. tick updates it and render draws
 * it. The slots and entities maps stay null until reset runs.
 */
public class Game {
    public static HashMap<String, Slot> slots;
    public static HashMap<String, Entity> entities;
    public static float deltaTime = 0;
    private static long last_time = System.nanoTime();
    // ground
    public static float floor = -8.0f;
    // selected slot
    public int slotID = 0;
    // allow to spawn (if user menu is focused, don't allow to spawn something unexpected)
    public static boolean allowSpawn = false;
    public static boolean _allowSpawn = false;
    // timer for slots that have a time out
    public float spawnTimer = 0.0f;
    public static int coins = 0;
    // health of royal castle
    public static int lives = 0;
    public static int oglives = 1;
    // which level the game is on
    public static int level = 0;

    /**
     * Rebuilds both maps and restores the starting values. Slot keys must be the decimal text of
     * the slot index, because tick looks slots up with String.valueOf(slotID) and ui parses keys
     * back with Integer.parseInt.
     */
    public static void reset() {
        slots = new HashMap<>();
        entities = new HashMap<>();
        // Writes the fields of Engine.game rather than this instance, so Engine.game must be set
        // before reset is called.
        Engine.game.slotID = 0;
        Engine.game.spawnTimer = 2.0f;

        coins = 10;
        lives = 50;
        oglives = 50;
        level = 0;
        // A wave left unfinished must not carry over, or the wave button never shows again.
        Wave.enemies = 0;
        Engine.game.lastEnemies = 0;
        Slot slot = new Slot("0", 0, "bowarrow", 0.2f, 20, 1);
        slots.put(slot.name, slot);
        // Slot 0 is the only slot that starts stocked, with 20 arrows. The others keep the default
        // purchaseAmount of 1.
        slots.get("0").purchaseAmount = 5;
        slot = new Slot("1", 1, "spiked_wall", 0.5f, 0, 12);
        slots.put(slot.name, slot);
        slot = new Slot("2", 2, "mine", 1.0f, 0, 50);
        slots.put(slot.name, slot);
        slot = new Slot("3", 3, "boulder", 1.0f, 0, 140);
        slots.put(slot.name, slot);
        slot = new Slot("4", 4, "knight", 0.1f, 0, 5);
        slots.put(slot.name, slot);
        slot = new Slot("5", 5, "cannon", 1.0f, 0, 200);
        slots.put(slot.name, slot);
    }

    public void start() {
        // initialize the slots and entities maps
        // before they are used
        reset();
        // The key is read from Entity.index before the constructor runs, because Java evaluates
        // the arguments of put left to right.
        entities.put(String.valueOf(Entity.index), new EnemyCatapult(-21, -6));
        for (int i = 0; i < 150; i++) {
            // The random part spans -321 to -21, so clamping piles the lowest draws at -300. A
            // draw of 0.995 gives -319.5, which is stored as -300.
            entities.put(String.valueOf(Entity.index), new EnemyKnight(Tools.clampVar(-(float) Math.random() * 300 - 21, -300, -21), -6));
        }
        for (int i = 0; i < 50; i++) {
            entities.put(String.valueOf(Entity.index), new EnemyShield(Tools.clampVar(-(float) Math.random() * 300 - 21, -300, -21), -6));
        }

        RenderObjects.useMaps = true;
    }

    public int lastEnemies = 0;

    public void tick() {
        Options.setTranslate(Options.widthOfScreen / 2f, Options.heightOfScreen / 2f);
        if (KeyboardInput.isKeyDown(GLFW_KEY_P)) {
            lives = 0;
        }
        // The level advances only on the tick where enemies drops from above zero to zero or
        // below, so it rises once per cleared wave.
        if (Wave.enemies <= 0 && lastEnemies > 0) {
            level++;
        }
        lastEnemies = Wave.enemies;
        // loop through all of the entities and call
        // their tick function
        try {
            // A concurrent modification ends this loop early, so entities after that point miss
            // this tick.
            for (Map.Entry<String, Entity> me : entities.entrySet()) {
                me.getValue().tick();
            }
        }
        // catches any time entities list is modified while is
        // is being iterated over
        catch (ConcurrentModificationException e) {
        }

        // if in game menu (0)
        if (UI.index == 0) {
            // if spawn timer less than or equal to 0 then user can spawn another item
            if (spawnTimer <= 0) {

                Slot slot = slots.get(String.valueOf(slotID));
                // The placement point is converted from screen to world: offset by the translate
                // set above, divided by scl, with y negated because screen y grows downward.
                if (Mouse.left && allowSpawn) {
                    // place down an item if selected slorID has items in it
                    if (slot.amount > 0) {
                        // restart timer
                        spawnTimer = slot.timeOut;
                        // create a new entity
                        placeEntity(slot.itemId, (float) (Mouse.x - Options.translateX) / Options.scl, -(float) (Mouse.y - Options.translateY) / Options.scl);
                        // decrease item amount
                        slot.amount--;
                    }
                }
            }
            // if the timer is greater than 0 then decrease time
            else {
                // The timer drops by deltaTime / 1000 per tick, so a timeOut of 0.2 expires after
                // 200 units of summed deltaTime.
                spawnTimer -= Game.deltaTime / 1000;
            }
            // Only checked while the in-game menu (0) is shown.
            if (lives <= 0) {
                UI.index = 5;
            }
            if (KeyboardInput.isKeyDown(GLFW_KEY_S)) {
                UI.index = 4;
            }
        }
        // the slotID of 3 is the bolder. When 3 is selected the user drops the bolder
        // then the boulder is placed right in front of the castle's sloped edge
        if (slotID == 3) {
            // Runs on every tick, not only in menu 0. Picking slot 3 drops one boulder at once and
            // selects slot 0 again, so slot 3 never stays selected.
            if (slots.get(String.valueOf(slotID)).amount > 0) {
                entities.put(String.valueOf(Entity.index), new Boulder(17, -5, -10, 5));
                // decrease item amount and place back to slot 0 in toolbar
                Slot slot = slots.get(String.valueOf(slotID));
                slot.amount--;
                slotID = 0;
            } else {
                slotID = 0;
            }
        }

        // eventually, the entities that are playing dead will need to be removed from the entities list
        // we will create a new list of Ids of all entities that are dead. This list will be used to remove the
        // entities without really affecting FPS
        ArrayList<String> toRemove = new ArrayList<>();
        // catches any time entities list is modified while is
        // is being iterated over
        try {
            // loop through all the entities and look for any entities that are dead
            for (Map.Entry<String, Entity> me : entities.entrySet()) {
                // add id to list if dead
                if (me.getValue().dead)
                    toRemove.add(me.getKey());
            }
        } catch (Exception e) {
        }
        // loop through the list but only go up to 10 times to not affect fps
        // (you could change the the range but I recommend keeping to 10 or lower or else you risk affecting fps)
        for (int i = 0; i < Tools.setLargest(toRemove.size(), 10); i++) {
            entities.remove(toRemove.get(i));
        }
    }

    public void render() {
        Debug.Fields.put("Entities", entities.size());
        Debug.Fields.put("Wave", level);
        floor = -7.0f;
        // _allowSpawn starts true each frame, and ui() clears it while the pointer is over the
        // wave button or the slotbar. It is copied into allowSpawn only at the end of render, so
        // tick acts on the previous frame's result.
        _allowSpawn = true;

        // render sky and other environment aspects
        RenderObjects.setColor(222, 251, 255);
        RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
        RenderObjects.setColor(255);
        RenderObjects.drawImage("background", 0, 0, Options.widthOfScreen, Options.widthOfScreen, 0);



        try {
            // loop through every entity that exists and call their
            // render function
            for (Map.Entry<String, Entity> me : entities.entrySet()) {
                // Dead entities still in the map are skipped here, so they vanish from view before
                // tick removes them.
                if (!me.getValue().dead)
                    me.getValue().render();
            }
        }
        // catches any time entities list is modified while is
        // is being iterated over
        catch (ConcurrentModificationException e) {
        }

        // render ground
        RenderObjects.setColor(255);
        // Drawn after the entities so the ground covers anything below the floor line.
        RenderObjects.drawImage("ground", 0f, floor * Options.scl - Options.scl, 40f * Options.scl, 40f * Options.scl, 0);

        // render castle
        float castleSize = 8f * Options.scl;
        RenderObjects.setColor(255);
        RenderObjects.drawImage("castle", 16f * Options.scl, -3f * Options.scl, castleSize, castleSize, 0);
        // if the user is on in-game menu (0) and slot selected is bow n' arrow
        // (0) then render a arrow trajectory tron so user can see where arrow
        // will land
        if (UI.index == 0) {
            if (slotID == 0) {
                // Only shown while slot 0 (arrows) is selected.
                renderArrowTrag();
            }
            ui();
        }
        allowSpawn = _allowSpawn;
    }

    boolean slotDown = true;
    Button waveButton = new Button();

    public void ui() {
        // The button only appears between waves. Hovering it blocks spawning, so a click on it
        // does not also place an item.
        if (Wave.enemies <= 0) {
            waveButton.Set("Start New Wave", 0, (int) Options.scl * -8, (int) Options.scl * 12, (int) Options.scl);
            waveButton.Render();
            if (waveButton.IsHovering()) {
                _allowSpawn = false;
            }
            if (waveButton.IsClicked()) {
                Wave.spawn(level);
            }
        }
        // render money amount at top-left
        RenderObjects.setColor(255);
        RenderObjects.drawImage("coin", -Options.widthOfScreen / 2f + (Options.scl / 4), Options.heightOfScreen / 2f - Options.scl / 4, Options.scl / 2, Options.scl / 2, 0);
        Text.render(coins + " Coins", -Options.widthOfScreen / 2f + (Options.scl / 4) + (Options.scl / 2), Options.heightOfScreen / 2f - (Options.scl / 8), Options.scl / 3f, 1000, Text.left);
        Text.render("Wave: " + level, -Options.widthOfScreen / 2f, Options.heightOfScreen / 2f - 24, 12, 100, Text.left);
        Text.render("Entities: " + entities.size(), -Options.widthOfScreen / 2f, Options.heightOfScreen / 2f - 48, 12, 100, Text.left);


        // render current integrity of castle
        if (oglives != 0) {
            // The guard above prevents division by zero. With lives 25 and oglives 50 the text
            // reads 50%.
            Text.render("integrity " + (int) (((float) lives / oglives) * 100) + "%", 16f * Options.scl, 0, 12, 100, Text.center);
        }
        // render slotbar (at top center)
        RenderObjects.setColor(0, 0, 0, 150);
        // The bar is 20 * scl wide, centered, and 1.5 * scl tall. The hover test below uses the
        // same bounds, comparing mouse y against negated layout y because the two axes point
        // opposite ways.
        RenderObjects.drawRect(0, (Options.heightOfScreen / 2.0f) - Options.scl, Options.scl * 20, (int) (Options.scl * 1.5), 0);
        // turn off user's ability to spawn things if user selects something from
        // slotbar at the top center
        if (Mouse.x - Options.translateX > -(Options.scl * 20) / 2 && Mouse.x - Options.translateX < (Options.scl * 20) / 2
                && Mouse.y - Options.translateY < -Options.heightOfScreen / 2f + Options.scl + ((Options.scl * 1.5)) / 2
                && Mouse.y - Options.translateY > -Options.heightOfScreen / 2f + Options.scl - ((Options.scl * 1.5)) / 2) {
            _allowSpawn = false;
        }
        // get menu ui var
        float x = 0;
        float y = Options.heightOfScreen / 2.0f - Options.scl;
        // for each slot in slots hashmap
        int index = -6;
        // Slots are laid out from -6 * 1.5 * scl in steps of 1.5 * scl, in HashMap iteration
        // order, which the map does not promise to match key order.
        for (Map.Entry<String, Slot> me : slots.entrySet()) {
            // for each slot in slotbar set the x position and y position of those slots
            boolean hover = false;
            if (Mouse.x - Options.translateX < x + index * (Options.scl * 1.5) + (Options.scl * 1.2) / 2
                    && Mouse.x - Options.translateX > x + index * (Options.scl * 1.5) - (Options.scl * 1.2) / 2
                    && Mouse.y - Options.translateY < -y + (Options.scl * 1.2) / 2
                    && Mouse.y - Options.translateY > -y - (Options.scl * 1.2) / 2) {
                hover = true;
                if (Mouse.clicked) {
                    // The selection only changes on a click inside the slot's 1.2 * scl square.
                    slotID = Integer.parseInt(me.getKey());
                }
            }
            RenderObjects.setColor(0, 0, 0, 100);
            if (hover) {
                RenderObjects.setColor(255, 255, 255, 200);
            }
            RenderObjects.drawRoundedRect((int) (x + index * (Options.scl * 1.5)), y, 0, (Options.scl * 1.2), (Options.scl * 1.2), 10, 3);

            RenderObjects.setColor(255, 255, 255, 100);
            if (hover) {
                RenderObjects.setColor(255, 255, 255, 255);
            }
            RenderObjects.drawImage(me.getValue().texture, (int) (x + index * (Options.scl * 1.5)), y, Options.scl, Options.scl, 0);
            RenderObjects.setColor(255);
            Text.render(String.valueOf(me.getValue().amount), (int) (x + index * (Options.scl * 1.5)), y, Options.scl / 3, 100, Text.center);
            index += 1;
        }
    }

    /**
     * Ids with no case here place nothing. The boulder is spawned from tick instead.
     */
    public static void placeEntity(int _id, float _x, float _y) {
        switch (_id) {
            case 0:
                entities.put(String.valueOf(Entity.index), new Arrow(_x, _y));
                break;
            case 1:
                entities.put(String.valueOf(Entity.index), new SpikedWall(_x, _y));
                break;
            case 2:
                entities.put(String.valueOf(Entity.index), new Mine(_x, _y));
                break;
            case 4:
                entities.put(String.valueOf(Entity.index), new Knight(_x, _y));
                break;
            case 5:
                entities.put(String.valueOf(Entity.index), new Cannon(_x, _y));
                break;
        }
    }

    public void renderArrowTrag() {
        Arrow.startX = Options.scl * 14.5f;
        Arrow.startY = -Options.scl * 4.7f;
        // Distance in world units from the bow start point to the pointer, stored on Arrow and
        // passed to getArrowTrag.
        Arrow.publicDistance = Tools.distance(0, 0, (float) (Mouse.x - Options.translateX - Arrow.startX) / Options.scl, (float) (Mouse.y - Options.translateY + Arrow.startY) / Options.scl);
        // Samples 40 one-unit steps leftward from the start point. Points with y at -5 or lower
        // are not drawn.
        for (float i = 0; i < 40f; i += 1) {
            float _y = Arrow.getArrowTrag(i, Arrow.publicDistance);
            if (_y > -5.0f) {
                RenderObjects.drawRect(-i * Options.scl + Arrow.startX, _y * Options.scl + Arrow.startY, (Options.scl / 8), (Options.scl / 8), 0);
            }
        }
    }

}
