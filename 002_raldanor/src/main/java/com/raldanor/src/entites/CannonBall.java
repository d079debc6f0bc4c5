/*
 * Friendly cannon ball launched by Cannon. It ignores the hitbox flag, adds 8 per second to forceY
 * after each physics step, and sets its health to 0 on touching ground.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.src.Game;

public class CannonBall extends Friendly{
    int spriteY = 0;
    float aniTimer = 8;
    public CannonBall(float _x, float _y, float _forceX, float _forceY){
        super(_x, _y);
        
        width = .4f;
        height = .4f;
        
        damage = 20;
        health = 2;
        
        useHitbox = false;
        
        forceX = _forceX;
        forceY = _forceY;
    }
    
    int rotation = 0;
    
    @Override
    public void tick(){
        // Above y 40, forceY is forced to -100 before the physics step, which sends the ball back
        // down.
        if(y > 40){
            forceY = -100;
        }
        
        super.tick();
        
        // Slipperiness is reset every tick after the base tick.
        slipperiness = 0.9999f;
        forceY +=  (8)*Game.deltaTime/1000;
        
        if(hitGround){
            health = 0;
        }
    }
    
    @Override
    public void render(){
        super.render();
        
        RenderObjects.setColor(255f);
        RenderObjects.drawImageFromSheet("enemies", x*Options.scl, y*Options.scl, Options.scl, Options.scl, 2, 2, 16, 16, 0);
    }
    
}
