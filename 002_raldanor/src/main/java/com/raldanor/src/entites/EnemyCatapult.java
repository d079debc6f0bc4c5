/*
 * Siege enemy that drives right until x 2 and then cycles a three-frame throwing animation,
 * launching an EnemyFireRock at the top of each swing. Movement and shooting both run only while
 * grounded. spriteY is the animation frame and aniUp its direction; shootTimer times each frame.
 */
package com.raldanor.src.entites;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.tools.Tools;
import com.raldanor.src.Game;

public class EnemyCatapult extends Enemy{
    public float speed = 0;
    public int spriteY = 0;
        
    public float lastSpriteX = 0;
    public float lastSpriteY = 0;
    
    public float shootTimer = 0;
    public boolean aniUp = true;
    
    public EnemyCatapult(float _x, float _y){
        super(_x, _y);
        
        // The raw speed lies in [2.5, 5.5), and the clamp narrows it to [3, 4].
        speed = Tools.clampVar((float) (Math.random()*3+2.5), 3, 4);
        
        damage = 60;
        health = 50;
        width = 3;
        height = 1;
        
        minCoinDrop = 15;
        maxCoinDrop = 40;
        
        mass = 2;
    }
    
    @Override
    public void tick(){
        super.tick();
        
        
        if(hitGround){
            slipperiness = .95f;
            
            if(x < 2){
                forceX += (Game.deltaTime/1000)*speed;
                
                // The walking frame alternates between 0 and 1 every 0.2 units moved, not over
                // time.
                if(Tools.distance(x, y, lastSpriteX, lastSpriteY) > .2){
                    lastSpriteX = x;
                    lastSpriteY = y;
                    
                    spriteY++;
                    if(spriteY > 1){
                        spriteY = 0;
                    }
                }
            }else{
                
                // The throw cycle uses frames 1 to 3, so a leftover walking frame 0 is lifted to
                // 1.
                if(spriteY <= 1){
                    spriteY = 1;
                }
                shootTimer += Game.deltaTime/1000;
                
                if(aniUp){
                     // Going up, frame 1 waits 2 seconds and frame 2 waits 0.5; reaching 3 throws
                     // the rock and reverses. Going down, 3 waits 2 seconds and 2 waits 0.5, so
                     // one cycle is about 5 seconds.
                     if((shootTimer > 2 && spriteY == 1) || (shootTimer > .5 && spriteY == 2) || (shootTimer > 2 && spriteY == 3)){
                        shootTimer = 0;
                    
                        spriteY++;
                        if(spriteY >= 3){
                            aniUp = false;
                            // The rock starts two units above the catapult with force (10, 4).
                            Game.entities.put(String.valueOf(index), new EnemyFireRock(x, y + 2, 10, 4));
                        }
                    }
                }else{
                    if((shootTimer > 2 && spriteY == 1) || (shootTimer > .5 && spriteY == 2) || (shootTimer > 2 && spriteY == 3)){
                        shootTimer = 0;

                        spriteY--;
                        if(spriteY <= 1){
                            aniUp = true;
                        }
                    }
                }
                
            }
        }
    }
    
    @Override
    public void render(){
        super.render();
        RenderObjects.setColor(255f);
        // The square sprite is width units on each side and is raised by width/3 units; it uses
        // column 7 of the sheet, row spriteY.
        RenderObjects.drawImageFromSheet("enemies", x*Options.scl, (y+(width/3))*Options.scl, Options.scl*width, Options.scl*width, 7, spriteY, 8, 8, 0);
    }
}
