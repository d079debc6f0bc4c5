/*
 * Builds one enemy wave for a level: per-type counts come from sine-based formulas of the level,
 * each enemy is added to Game.entities, and Wave.enemies is set to the number spawned, which
 * Game.tick watches to advance the level and Game.ui checks to show the start button.
 */
package com.raldanor.src;

import com.raldanor.src.entites.EnemyCatapult;
import com.raldanor.src.entites.EnemyKnight;
import com.raldanor.src.entites.EnemyMage;
import com.raldanor.src.entites.EnemyShield;

public class Wave {
    public static int enemies = 0;

    public static void spawn(int level) {
        // Tops the bow slot up to 20 arrows without lowering a larger stock; Game.reset must have
        // built Game.slots first.
        if (Game.slots.get("0").amount < 20) {
            Game.slots.get("0").amount = 20;
        }
        enemies = 0;
        int _x = -21;
        int amount = 0;

        float x = level;

        // p * sin(x/k) + t
        float spacing = 0f;
        // Example at level 0: sin(-110/75) is about -0.995, so knights = ceil(0 - 198.9 + 200) =
        // 2.
        int knights = (int) Math.ceil((Math.sin(x / 3.0f) * 2) + Math.sin((x - 110.0f) / 75) * 200 + 200);
        int shields = (int) Math.ceil((Math.sin(x / 3.0f) * 2) + Math.sin((x - 140.0f) / 75) * 180 + 180);
        int catapults = (int) Math.ceil(6 * (Math.sin(0.1 * ((x - Math.PI * 5) - 10))) + 6);
        // Counts can be negative, e.g. mages at level 0 is ceil(-7.5) = -7, and a negative count
        // just runs its loop zero times.
        int mages = (int) Math.ceil(Math.sin(x/3.0f) * (x/20.0f) + (x-30.0f)/4.0f + (x*x)/1000.0f);

        if (level < 11) {
            catapults = 0;
        }
        if (level < 9) {
            shields = 0;
        }


        System.out.println("Spawning level " + level);
        System.out.println("Knights: " + knights);
        System.out.println("Shields: " + shields);
        System.out.println("Catapults: " + catapults);
        System.out.println("mages: " + mages);

        // With spacing at 0 the random term is zero, so enemies line up 0.5 units apart leftward
        // from x = -21, the offset carrying across knights, shields and mages; catapults instead
        // scatter up to 8 * amount units back.
        float addedBackDistance = 0;

        amount = knights;
        for (int i = 0; i < amount; i++) {
            enemies++;
            Game.entities.put(String.valueOf(Entity.index), new EnemyKnight(_x - (((float) (Math.random() * amount) * spacing) + addedBackDistance), 0));
            addedBackDistance += 0.5f;
        }
        amount = shields;
        for (int i = 0; i < amount; i++) {
            enemies++;
            Game.entities.put(String.valueOf(Entity.index), new EnemyShield(_x - (((float) (Math.random() * amount) * spacing) + addedBackDistance), 0));
            addedBackDistance += 0.5f;
        }
        amount = catapults;
        for (int i = 0; i < amount; i++) {
            enemies++;
            Game.entities.put(String.valueOf(Entity.index), new EnemyCatapult(_x - ((float) (Math.random() * amount) * 8), 0));
            addedBackDistance += 0.5f;
        }
        amount = mages;
        for (int i = 0; i < amount; i++) {
            enemies++;
            Game.entities.put(String.valueOf(Entity.index), new EnemyMage(_x - (((float) (Math.random() * amount) * spacing) + addedBackDistance), 0));
            addedBackDistance += 0.5f;
        }
    }
}
