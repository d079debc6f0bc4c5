/*
 * Floating spell cast by EnemyMage, with gravity off, that travels on its starting force. Like
 * EnemyFireRock, it increments Wave.enemies so Enemy.remove stays balanced, and it loops animation
 * frames 8 to 10 after one pass.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.tools.Tools;
import com.raldanor.src.Game;
import com.raldanor.src.Wave;

public class EnemySpell extends Enemy{
    int spriteY = 0;
    float aniTimer = 8;
    public EnemySpell(float _x, float _y, float _forceX, float _forceY){
        super(_x, _y);
        
        width = 1;
        height = 1;

        // Random damage in [0, 12) is clamped to at least 4 and truncated, giving 4 to 11.
        damage = (int) Tools.clampVar((float) Math.random()*12, 4f, 15f);
        health = 1;
        
        useGravity = false;
        
        forceX = _forceX;
        forceY = _forceY;
        
        Wave.enemies++;
    }
    
    int rotation = 0;
    
    @Override
    public void tick(){
        super.tick();
        
        
        aniTimer += Game.deltaTime;
        
        // aniTimer starts above 0.5 and only increases, so the frame steps every tick.
        if(aniTimer > .5){
            spriteY++;
            if(spriteY > 10){
                spriteY = 8;
            }
        }
    }
    
    @Override
    public void render(){
        super.render();
        
        RenderObjects.setColor(255f);
        RenderObjects.drawImageFromSheet("enemies", x*Options.scl, y*Options.scl, Options.scl, Options.scl, 14, spriteY, 16, 16, 0);
    }
    
}
