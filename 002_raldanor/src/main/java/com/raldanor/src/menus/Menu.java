/*
 * Base screen whose empty render and onWake hooks subclasses override.
 */
package com.raldanor.src.menus;

public class Menu {
    public void render(){}
    public void onWake(){}
}
