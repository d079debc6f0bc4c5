package com.raldanor.src.entites;

import com.raldanor.src.Entity;

/**
 * The player's side: team 2, which enemies (team 1) push and damage.
 */
public class Friendly extends Entity{
    public Friendly(float _x, float _y){
        super(_x, _y);
        team = 2;
    }
}
