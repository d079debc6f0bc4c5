/*
 * Heavy rolling rock, three units square with 100 damage, that starts with a given force. It spins
 * in the air and rolls with its speed on the ground, and removes itself once stopped left of 0 or
 * outside x -200 to 21.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.src.Entity;
import com.raldanor.src.Game;

public class Boulder extends Entity{
    public Boulder(float _x, float _y, float _forceX, float _forceY){
        super(_x, _y);
        
        width = 3;
        height = 3;

        damage = 100;
        
        forceX = _forceX;
        forceY = _forceY;
    }
    
    int rotation = 0;
    
    @Override
    public void tick(){
        super.tick();
        
        if(hitGround){
            slipperiness = .999f;
            // Spin follows horizontal force: with forceX -10 and deltaTime 16, rotation grows by
            // 8; rotation is an int, so the compound assignment truncates.
            rotation -= (Game.deltaTime)*forceX*.05;
        }else{
            rotation += Game.deltaTime/4;
        }
        
        // Removal happens if it has nearly stopped (forceX above -0.5) while left of 0, or when x
        // is outside -200 to 21.
        if(forceX > -.5 && x < 0 || x < -200 || x > 21) remove();
    }
    
    @Override
    public void render(){
        super.render();
        
        RenderObjects.setColor(255f);
        RenderObjects.drawImage("boulder", x*Options.scl, y*Options.scl, Options.scl*3, Options.scl*3, rotation);
    }
    
}
