/*
 * Simulates a simple 2D body. Each tick it checks overlap against every other live hitbox entity
 * in Game.entities and, depending on both teams, pushes apart or deals damage. It then integrates
 * its forces over Game.deltaTime and applies drag, gravity and a floor clamp. damage() applies
 * hits with a short cooldown, and remove() only marks the entity dead, which stops its own tick
 * and makes others ignore it.
 */
package com.raldanor.src;

import com.raldanor.core.tools.Tools;

import java.util.Map;

public class Entity {

    /**
     * Incremented by each constructor, which gives ids in creation order.
     */
    public static int index = 0;

    public int id = 0;
    public float x = 0, y = 0, forceX = 0, forceY = 0, width = 1, height = 1;
    public float slipperiness = .99999f;
    public boolean noAI = false, hitGround = false, useHitbox = true, useGravity = true;
    public int team = 0, collideType = 0;
    public boolean takeDamage = true, damageDelt = false;
    public int health = 5, damage = 1, mass = 1;
    public boolean dead = false;
    public float damageTime = 0;

    public Entity(float startX, float startY) {
        x = startX;
        y = startY;
        id = index;
        index++;
    }

    public void tick() {
        damageDelt = false;
        if (noAI || dead) return;
        for(Map.Entry<String, Entity> entity : Game.entities.entrySet()){
            Entity other = entity.getValue();

            if (other.id != id && other.useHitbox && !other.dead) {
                float largestValue = 0;
                largestValue = Tools.setSmallest(largestValue, width);
                largestValue = Tools.setSmallest(largestValue, height);
                largestValue = Tools.setSmallest(largestValue, other.width);
                largestValue = Tools.setSmallest(largestValue, other.height);
                if (Tools.distance(x, y, other.x, other.y) < largestValue / 2) {
                    // These pairs push away: teams 1 and 2 against each other, or this entity in
                    // team 1 or 0 against team 0. Only the 1-versus-2 pairs also deal damage.
                    if (other.team == 1 && team == 2 || other.team == 2 && team == 1
                     || other.team == 0 && team == 1 || other.team == 0 && team == 0) {
                        double angle = Math.atan2(other.y - y, other.x - x);
                        // angle points from this entity toward the other, so subtracting this
                        // 2-unit vector moves this one away.
                        double dx = (2 * Math.cos(angle));
                        double dy = (2 * Math.sin(angle));
                        if (other.team == 2) {
                            dx /= mass;
                            dy /= mass;
                        }
                        forceX -= dx;
                        forceY -= dy;
                        if (other.team == 1 && team == 2 || other.team == 2 && team == 1)
                            this.damageDelt = other.damage(damage);
                    } else if(other.team == 1 && team == 1 || other.team == 2 && team == 2
                     || other.team == 0 && team == 2 || other.team == 2 && team == 0){
                         continue;
                    }else {
                        // damageDelt holds only the result of the latest damage call made in this
                        // loop.
                        this.damageDelt = other.damage(damage);
                    }
                }
            }
        }

        if(health <= 0){
            this.remove();
        }

        // Forces are in units per second: forceX of 5 over a 16 ms delta moves x by 0.08.
        x += forceX * (Game.deltaTime / 1000f);
        y += forceY * (Game.deltaTime / 1000f);
        forceX *= slipperiness;
        forceY *= slipperiness;
        // Values within ±0.000001 snap to zero, so repeated drag settles at rest.
        if (forceX < .000001 && forceX > -.000001)
            forceX = 0;
        if (forceY < .000001 && forceY > -.000001)
            forceY = 0;

        if (y - height / 2 > Game.floor) {
            if (useGravity) {
                // With a 16 ms delta, gravity subtracts 0.152 from forceY each tick.
                forceY -= .095 * (Game.deltaTime / 10f);
                slipperiness = .99999f;
            }
        } else {
            y = Game.floor + height / 2;
            forceY = 0;
            hitGround = true;
            // On the floor, slipperiness halves the horizontal force every tick.
            slipperiness = .5f;
        }

        if (damageTime > 0)
            damageTime -= Game.deltaTime / 1000f;
    }

    public void render() {

    }

    public boolean damage(int damage) {
        boolean dealt = false;
        if (damage > 0) {
            if (damageTime <= 0) {
                health -= damage;
                // Grants 0.3 s of immunity, which tick() counts down at its end.
                damageTime = .3f;
                dealt = true;
            }
        }
        return dealt;
    }

    public void remove() {
        dead = true;
    }

}
