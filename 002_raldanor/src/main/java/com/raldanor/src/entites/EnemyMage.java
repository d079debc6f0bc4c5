/*
 * Ranged enemy that walks right to a random stopping point between -8 and 8, then casts an
 * EnemySpell once per second. The first spell comes about 4 seconds after arrival. While it walks,
 * it moves quickly far off to the left (x below -22) and slowly otherwise.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.tools.Tools;
import com.raldanor.src.Game;

public class EnemyMage extends Enemy{
    public float speed = 0;
    public int spriteX = 1;
    
    public float lastSpriteX = 0;
    public float lastSpriteY = 0;
    public float target = 0;
    public float shootTimer = 4;
    
    public EnemyMage(float _x, float _y){
        super(_x, _y);
        
        speed = .1f;
        
        damage = 20;
        health = 5;
        // The random value is already in [-8, 8); the clamp only bounds it.
        target = Tools.clampVar((float) (Math.random()*16-8), -8, 8);
        
        minCoinDrop = 20;
        maxCoinDrop = 35;
        
    }
    
    @Override
    public void tick(){
        super.tick();
        
        if(Tools.distance(x, y, lastSpriteX, lastSpriteY) > .2){
            lastSpriteX = x;
            lastSpriteY = y;
            
            spriteX++;
            if(spriteX > 3){
                spriteX = 0;
            }
        }
        
        slipperiness = .97f;
        
        // Speed is reassigned every tick, so the constructor's 0.1 has no lasting effect.
        if(x < -22){
            speed = .5f;
        }else{
            speed = .03f;
        }
        
        // Walking stops once x reaches target, and from then on only shootTimer runs.
        if(x >= target){
            if(shootTimer <= 0){
                // The spell starts half a unit above the mage with force (10, 0.2).
                Game.entities.put(String.valueOf(index), new EnemySpell(x, y+.5f, 10, .2f));
                shootTimer = 1;
            }else{
                shootTimer -= Game.deltaTime/1000;
            }
        }else{
        
            if(hitGround && !noAI){
                forceX += speed;
            }
        
        }
        
        
    }
    
    @Override
    public void render(){
        super.render();
        RenderObjects.setColor(255f);
        RenderObjects.drawImageFromSheet("enemies", x*Options.scl, y*Options.scl, Options.scl, Options.scl, spriteX, 1, 16, 16, 0);
    }
}
