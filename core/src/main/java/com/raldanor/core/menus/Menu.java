package com.raldanor.core.menus;

/** The base class of all menus.
 */
public abstract class Menu {
	public abstract void Wake();
	public abstract void Render();
	public abstract void Leave();
}
