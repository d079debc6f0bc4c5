/*
 * Arrow that follows a fixed parabola from a launch point held in static fields, sticks where it
 * lands, then disappears after a delay. Callers must set startX, startY (in pixels) and
 * publicDistance before constructing, because the constructor reads them. Each tick rewrites y
 * from getArrowTrag before the base physics run. render samples the same curve one unit behind to
 * turn the sprite along its path.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.tools.Tools;
import com.raldanor.src.Entity;
import com.raldanor.src.Game;

public class Arrow extends Entity{
    public static float startX = 0;
    public static float startY = 0;
    public static float publicDistance = 0;
    float distance = 0;
    float toX = 0;
    float toY = 0;
    float timer = 20;
    public Arrow(float _x, float _y){
        super(_x, _y);
        distance = publicDistance;
        toX = _x;
        toY = 0;
        
        // Position is taken from the static launch point divided by scl, not from the constructor
        // arguments.
        x = (startX)/Options.scl;
        y = (startY)/Options.scl;
        
        width = 0.3f;
        height = 0.3f;
        
        forceX = -15;
        
        useHitbox = false;
        
        damage = 3;
    }
    
    @Override
    public void tick(){
        if(!noAI){
            // Horizontal offset from the launch point drives the curve; the -5 shifts the whole
            // arc down.
            y = getArrowTrag(startX/Options.scl - x, distance) - 5;
        }
        
        super.tick();

        if(hitGround){
            noAI = true;
        }
        
        // Once grounded, the arrow counts timer down by deltaTime/1000 per tick and removes itself
        // at zero.
        if(noAI){
            timer -= Game.deltaTime/1000;
            if(timer <= 0){
                remove();
            }
        }
        
        if(damageDelt){
            remove();
        }
    }
    
    @Override
    public void render(){
        super.render();

        float _x = x-1;
        float _y = getArrowTrag(startX/Options.scl - _x, distance)-5;
        
        // The angle from the point one unit behind to the current point is the curve's direction.
        double angle = Math.atan2(y-_y, x-_x);
        
        float rotation = (float) Math.toDegrees(angle);
        RenderObjects.setColor(255f);
        RenderObjects.drawImage("arrow", x*Options.scl, y*Options.scl, Options.scl/2, Options.scl/2 , rotation);
    }
    /**
     * Height is factor*_x - _x²/8, where factor = clamp(distance, 0, 25)/8; for distance 16,
     * factor is 2, so _x = 8 gives 16 - 8 = 8 (the peak) and the arc falls back to 0 at _x = 16.
     */
    public static float getArrowTrag(float _x, float distance){
        float factor = Tools.clampVar(distance, 0, 25)/8.0f;
        float gravity = 1.0f;
        return (float) (factor*_x - .5*gravity*(_x*_x/4));
    }
}
