/*
 * Redeclares Wake and Render as abstract, so every boot animation must implement both.
 */
package com.raldanor.core.window;

import com.raldanor.core.menus.Menu;

public abstract class BootAnimation extends Menu {
    @Override
    public abstract void Wake();
    @Override
    public abstract void Render();
}
