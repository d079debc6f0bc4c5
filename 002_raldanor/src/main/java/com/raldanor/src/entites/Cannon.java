/*
 * Friendly cannon that drives left while enemies remain and, once x is below 1, halts and fires a
 * CannonBall every 4 seconds. Each shot kicks the cannon back with +6 x and +4 y force. Both
 * movement and firing depend on Wave.enemies being positive, so with no enemies it idles.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.src.Game;
import com.raldanor.src.Wave;

public class Cannon extends Friendly{
    public float speed = 0;
    public int spriteX = 0;
    
    public float lastSpriteX = 0;
    public float lastSpriteY = 0;
    
    public float fireTimer = 0;
    
    public Cannon(float _x, float _y){
        super(_x, _y);
        
        speed = .3f;
        
        slipperiness = 0.9999f;
        
        damage = 4;
        health = 5;
        
    }
    
    
    
    @Override
    public void tick(){
        super.tick();
        
        if(x < 1){
            speed = 0;

            if(Wave.enemies > 0){   
                // The fire timer advances only while enemies exist, so it holds its value between
                // waves.
                fireTimer += Game.deltaTime/1000;
                if(fireTimer > 4){
                    fireTimer = 0;
                    forceX += 6;
                    forceY += 4;
                    // The ball starts at the cannon's position with force (-20, 0.5).
                    Game.entities.put(String.valueOf(index), new CannonBall(x, y, -20, .5f));
                }
            }
            
           
        }else{
            speed = .3f;

        if(Wave.enemies > 0){    
            if(hitGround && !noAI){
                // Push is applied per tick, not scaled by deltaTime, and only while grounded.
                forceX -= speed;
            }
        }
        }
        
        
    }
    
    @Override
    public void render(){
        super.render();
        RenderObjects.setColor(255f);
        // Two adjacent sheet cells, spriteX and spriteX+1 on row 2, are drawn side by side to form
        // one two-unit-wide cannon.
        RenderObjects.drawImageFromSheet("enemies", x*Options.scl, y*Options.scl, Options.scl, Options.scl, spriteX, 2, 16, 16, 0);
        RenderObjects.drawImageFromSheet("enemies", x*Options.scl+Options.scl, y*Options.scl, Options.scl, Options.scl, spriteX+1, 2, 16, 16, 0);
    }
}
