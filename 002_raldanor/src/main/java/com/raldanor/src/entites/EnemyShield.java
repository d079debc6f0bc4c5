/*
 * Knight variant with 10 health and 5 to 8 coins, which draws a shield overlay while its health is
 * above 5. Movement and animation come from EnemyKnight.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;

public class EnemyShield extends EnemyKnight{
    public float speed = 0;
    public int spriteX = 1;
    
    public float lastSpriteX = 0;
    public float lastSpriteY = 0;
    
    public EnemyShield(float _x, float _y){
        super(_x, _y);
        
        
        
        health = 10;
        
        minCoinDrop = 5;
        maxCoinDrop = 8;
        
    }
    
    @Override
    public void tick(){
        super.tick();
        
       
    }
    
    @Override
    public void render(){
        super.render();
        // The overlay is drawn half a unit to the right using sheet cell (4, 0), with the colour
        // set by the parent render.
        if(health > 5){
            RenderObjects.drawImageFromSheet("enemies", (float)(x+.5)*Options.scl, y*Options.scl, Options.scl, Options.scl, 4, 0, 16, 16, 0);
        }
    }
}
