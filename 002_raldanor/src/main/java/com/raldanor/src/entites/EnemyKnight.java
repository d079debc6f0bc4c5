/*
 * Basic walking enemy that pushes right while grounded and steps its walk animation by distance
 * travelled. EnemyShield builds on it. Speed and damage are rolled once per instance.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.tools.Tools;

public class EnemyKnight extends Enemy{
    public float speed = 0;
    public int spriteX = 1;
    
    public float lastSpriteX = 0;
    public float lastSpriteY = 0;
    
    public EnemyKnight(float _x, float _y){
        super(_x, _y);
        
        // Raw speed is in [0.5, 1.1), already inside the [0.3, 1.2] clamp below.
        speed = (float) (Math.random()*.6+.5);
        
        minCoinDrop = 4;
        maxCoinDrop = 5;
        
        speed = Tools.clampVar(speed, .3f, 1.2f);
        damage = (int) Math.ceil(Math.random()*4);
        health = 5;
        
        
    }
    
    @Override
    public void tick(){
        super.tick();
        
        if(hitGround && !noAI){
            // Speed is added per tick, not scaled by deltaTime.
            forceX += speed;
        }
        
        // The frame advances every 0.2 units moved, cycling 0 to 3, so a halted knight keeps its
        // current frame.
        if(Tools.distance(x, y, lastSpriteX, lastSpriteY) > .2){
            lastSpriteX = x;
            lastSpriteY = y;
            
            spriteX++;
            if(spriteX > 3){
                spriteX = 0;
            }
        }
    }
    
    @Override
    public void render(){
        super.render();
        RenderObjects.setColor(255f);
        RenderObjects.drawImageFromSheet("enemies", x*Options.scl, y*Options.scl, Options.scl, Options.scl, spriteX, 0, 16, 16, 0);
    }
}
