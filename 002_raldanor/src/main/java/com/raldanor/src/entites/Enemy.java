/*
 * Base for hostile units: it sets team 1 and charges Game.lives when a unit passes x 14. On
 * removal it scatters coins and decrements Wave.enemies. Subclasses that spawn extra enemies must
 * increment Wave.enemies themselves to keep the count balanced.
 */
package com.raldanor.src.entites;

import com.raldanor.core.tools.Tools;
import com.raldanor.src.Entity;
import com.raldanor.src.Game;
import com.raldanor.src.Wave;

public class Enemy extends Entity{
    
    public boolean drops = true;
    
    public int minCoinDrop = 5;
    public int maxCoinDrop = 10;
    
    
    public Enemy(float _x, float _y){
        super(_x, _y);
        
        team = 1;
    }
    
    
    
    @Override
    public void tick(){
        super.tick();
        
        if(x > 14){
            // The unit's damage value is also what it costs the player in lives on breaking
            // through.
            Game.lives-=damage;
            drops = false;
            remove();
        }
    }
    
    @Override
    public void render(){
        super.render();
    }
    
    @Override
    public void remove(){
        // Drops and the wave decrement happen only while dead is false.
        if(!dead){
            if(drops){
                // Rounding a random value up to max and then clamping piles low rolls at the
                // minimum: with min 5 and max 10, a roll of 0.2 gives 2, which is clamped to 5.
                float amount = Math.round(Math.random()*maxCoinDrop);
                amount = Tools.clampVar(amount, minCoinDrop, maxCoinDrop);
                for(int i = 0; i < amount; i++){
                    // Each coin gets a random horizontal force in [-5, 5) and an upward force in
                    // [0, 5).
                    float forceX = (float) Math.random()*10-5;
                    float forceY = (float) Math.random()*5;
                    Game.entities.put(String.valueOf(Entity.index), new Coin(x, y, forceX, forceY));
                }
            }
            Wave.enemies--;
        }
        
        
        super.remove();
    }
}
