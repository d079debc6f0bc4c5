/*
 * Stationary mine with 100 damage that removes itself after dealing damage once. It draws
 * half-size and a third of a unit below its position.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.src.Entity;

public class Mine extends Entity{
    public Mine(float _x, float _y){
        super(_x, _y);
        damage = 100;
    }
    
    @Override
    public void tick(){
        super.tick();
        if(damageDelt){
            remove();
        }
    }
    
    @Override
    public void render(){
        super.render();
        RenderObjects.setColor(255f);
        RenderObjects.drawImage("mine", x*Options.scl, y*Options.scl-(Options.scl/3), Options.scl/2, Options.scl/2 , 0);
    }
}
