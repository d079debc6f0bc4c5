/*
 * Shop overlay drawn over the running game: a coin counter in the top-left corner and one tile per
 * entry of Game.slots, laid out in a row five scaled units apart. Each render both draws the tiles
 * and handles clicks, spending Game.coins to raise a slot's amount.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.window.Mouse;
import com.raldanor.src.Engine;
import com.raldanor.src.Game;
import com.raldanor.src.Slot;

import java.util.Map;

public class Store extends Menu {

    @Override
    public void onWake() {
        super.onWake();
        Engine.renderGameBehindUI = true;
        Engine.tickGameBehindUI = true;
    }

    @Override
    public void render() {
        RenderObjects.drawImage("coin", (-Options.widthOfScreen/2f) + (Options.scl/4f), Options.heightOfScreen/2f - (Options.scl/4f), Options.scl/2f,Options.scl/2f, 0);
        Text.render(Game.coins + " Coins", (-Options.widthOfScreen/2f) + (Options.scl/4f) + (Options.scl/2f), Options.heightOfScreen/2f - (Options.scl/8f), Options.scl/3f, 1000, Text.left);

        float x = 0;
        float y = Options.heightOfScreen/2f - Options.scl*5f;
        // Tiles start at index -3, so the first tile is centered 15 scaled units left of center
        // and the next ones at -10, -5, 0 and onward.
        int index = -3;
        for (Map.Entry<String, Slot> me : Game.slots.entrySet()) {
            boolean hover = false;
            // The hover area is a 4 by 4 scaled-unit box around the tile center; the mouse is
            // offset by the current translation and tested against -y.
            if(Mouse.x - Options.translateX < (x) + ((index)*(Options.scl * 5)) + (Options.scl*4)/2f && Mouse.x - Options.translateX > (x) + ((index)*(Options.scl * 5)) - (Options.scl*4)/2f && Mouse.y - Options.translateY < (-y) + (Options.scl*4)/2f && Mouse.y - Options.translateY > (-y) - (Options.scl*4)/2f){
                hover = true;
                // A click buys only when the player can afford it: with 30 coins, price 10 and
                // purchaseAmount 5, coins drop to 20 and amount rises by 5. This happens before
                // drawing, so the same frame shows the new values.
                if(Mouse.clicked && Game.coins >= me.getValue().price){
                    Game.coins -= me.getValue().price;
                    me.getValue().amount+=me.getValue().purchaseAmount;
                }
            }
            RenderObjects.setColor(0, 0, 0, 100);
            // A hovered tile turns grey when it is affordable and reddish when it is not.
            if(hover){
                if(Game.coins >= me.getValue().price)
                    RenderObjects.setColor(100, 100, 100, 200);
                else
                    RenderObjects.setColor(200, 100, 100, 200);
            }
            RenderObjects.drawRoundedRect((int) (x + ((index)*(Options.scl * 5))), y, 0,Options.scl*4, Options.scl*4, 10, 3);
            RenderObjects.setColor(200, 200, 200, 100);
            if(hover){
                RenderObjects.setColor(255);
            }
            RenderObjects.drawImage(me.getValue().texture, (int) (x + ((index)*(Options.scl * 5))), y, Options.scl*3, Options.scl*3, 0);
            Text.render(String.valueOf(me.getValue().amount), (int) (x + ((index)*(Options.scl * 5))), y, Options.scl/3f, 100, Text.center);
            RenderObjects.setColor(255);
            // The price label sits at the lower-left corner of the icon area.
            RenderObjects.drawImage("coin", (int) (x + ((index)*(Options.scl * 5))) - (Options.scl*3)/2, y - (Options.scl*3)/2, Options.scl/2f,Options.scl/2f, 0);
            Text.render(me.getValue().price + " Coins", (int) (x + ((index)*(Options.scl * 5))) - (Options.scl*3)/2 + (Options.scl/2f), y - (Options.scl*3)/2 + ((Options.scl/3f)/2f), Options.scl/3f, 1000, Text.left);
            index++;
        }
    }
}
