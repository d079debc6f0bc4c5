/*
 * Friendly knight that walks left toward enemies while any remain in the wave. It animates by
 * distance moved and stands still when Wave.enemies is zero. It mirrors EnemyKnight with the
 * direction reversed.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.tools.Tools;
import com.raldanor.src.Wave;

public class Knight extends Friendly{
    public float speed = 0;
    public int spriteX = 1;
     
    public float lastSpriteX = 0;
    public float lastSpriteY = 0;
    
    public Knight(float _x, float _y){
        super(_x, _y);
        
        // Raw speed lies in [0.5, 1.1), so the clamp does not change it.
        speed = (float) (Math.random()*.6+.5);
        speed = Tools.clampVar(speed, .3f, 1.2f);
        damage = (int) Math.ceil(Math.random()*4);
        health = 5;
    }
    
    @Override
    public void tick(){
        super.tick();
        if(Wave.enemies > 0){
            
            if(hitGround && !noAI){
                // Push is applied per tick while grounded and active.
                forceX -= speed;
            }

            if(Tools.distance(x, y, lastSpriteX, lastSpriteY) > .2){
                lastSpriteX = x;
                lastSpriteY = y;
                spriteX++;
                if(spriteX > 3){
                   spriteX = 0;
               }
            }

        }
    
    }
    
    @Override
    public void render(){
        super.render();
        RenderObjects.setColor(255f);
        // A negative width mirrors the shared enemy sprite so the knight faces left.
        RenderObjects.drawImageFromSheet("enemies", x*Options.scl, y*Options.scl, -Options.scl, Options.scl, spriteX, 0, 16, 16, 0);
    }
}
