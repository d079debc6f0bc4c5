/*
 * Floating enemy with gravity off that drifts right, adding 20 per second to forceX under heavy
 * damping (slipperiness 0.5). Its damage is a random 1 to 4, and it has 5 health.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.tools.Tools;
import com.raldanor.src.Game;

public class EnemyGhost extends Enemy{
    public float speed = 0;
    public int spriteX = 1;
    
    public EnemyGhost(float _x, float _y){
        super(_x, _y);
        
        speed = (float) (Math.random()*.6+.5);
        speed = Tools.clampVar(speed, .3f, 1.2f);
        // The ceiling of random*4 yields 1 to 4.
        damage = (int) Math.ceil(Math.random()*4);
        health = 5;
        useGravity = false;
    }

    @Override
    public void tick(){
        super.tick();
    
        // Slipperiness is reapplied after each base tick.
        slipperiness = 0.5f;
        forceX += (Game.deltaTime/1000)*20;
    }
    
    @Override
    public void render(){
        super.render();
        RenderObjects.setColor(255f);
        // spriteX is never changed here, so the sheet cell stays column 1, row 0.
        RenderObjects.drawImageFromSheet("enemies", x*Options.scl, y*Options.scl, Options.scl, Options.scl, spriteX, 0, 16, 16, 0);
    }
}
