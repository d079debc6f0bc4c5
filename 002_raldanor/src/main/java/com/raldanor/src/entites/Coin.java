/*
 * Coin dropped by defeated enemies; it is collected when the mouse hovers within its width, adding
 * one to Game.coins. While alive it bounces between the screen's half-width edges and is clamped
 * just beyond them.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.tools.Tools;
import com.raldanor.core.window.Mouse;
import com.raldanor.src.Entity;
import com.raldanor.src.Game;

public class Coin extends Entity{
    public Coin(float _x, float _y, float _forceX, float _forceY){
        super(_x, _y);
        useHitbox = false;
        width = .3f;
        height = .3f;

        damage = 0;

        forceX = _forceX;
        forceY = _forceY;
    }
    
    @Override
    public void tick(){
        super.tick();
        if(!dead){
            // The mouse position is converted to world units: the translate offset is subtracted,
            // then the result is divided by scl, with y negated because screen y runs opposite to
            // world y.
            float mx = (float) (Mouse.x-Options.translateX)/Options.scl;
            float my = (float) -(Mouse.y-Options.translateY)/Options.scl;

            // Coins are also auto-collected once the entity map holds over 1200 entries, which
            // caps the entity count.
            if(Tools.distance(mx, my, x, y) < width || Game.entities.size() > 1200){
                Game.coins++;
                remove();
            }
            
            // forceX is flipped only when moving outward, so a coin already heading back is not
            // reversed again.
            if(x*Options.scl < -Options.widthOfScreen/2 && forceX < 0) forceX = -forceX;
            if(x*Options.scl > Options.widthOfScreen/2 && forceX > 0) forceX = -forceX;
            
            // With widthOfScreen 800 and scl 40, x is held to ±412 px, that is ±10.3 units.
            x = Tools.clampVar(x*Options.scl, -Options.widthOfScreen/2-12, Options.widthOfScreen/2+12)/Options.scl;
        }
    }
    
    @Override
    public void render(){
        super.render();
        if(!dead){
            RenderObjects.setColor(255f);
            RenderObjects.drawImage("coin", x*Options.scl, y*Options.scl, Options.scl/3, Options.scl/3, 0);
        }
    }
}
