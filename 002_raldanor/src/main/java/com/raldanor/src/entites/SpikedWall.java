/*
 * Defensive wall with 20 health that loses one health on each tick in which damageDelt is set. It
 * draws as a one-unit square.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.src.Entity;

public class SpikedWall extends Entity{
    public SpikedWall(float _x, float _y){
        super(_x, _y);
        health = 20;
    }
    
    @Override
    public void tick(){
        super.tick();
        
        if(damageDelt){
            health--;
        }
    }
    
    @Override
    public void render(){
        super.render();
        
        RenderObjects.setColor(255f);
        RenderObjects.drawImage("spiked_wall", x*Options.scl, y*Options.scl, Options.scl, Options.scl , 0);
    }
}
