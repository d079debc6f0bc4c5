package com.raldanor.core.struc;

import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;

import java.util.ArrayList;
import java.util.HashMap;

public class UI {
	
	public ArrayList<Integer> history = new ArrayList<Integer>();
	//This is a stack. Not a queue!	
	public int index = 0;
	/**
	 * Starts at a value no menu is expected to use, so the first render counts as a change and
	 * wakes the menu.
	 */
	public int lastIndex = -100;
	Menu active;
	
	public HashMap<Integer,Menu> menus = new HashMap<Integer,Menu>();
	
	public void render() {
		boolean newWake = false;
		if(index != lastIndex) {
			// The old menu leaves before the new one becomes active, and the new index is pushed
			// at position 0.
			if(menus.get(lastIndex) != null) menus.get(lastIndex).Leave();
			lastIndex = index;
			active = menus.get(index);
			history.add(0,index);
			newWake = true;
		}
		Text.setColor(255);
		if(!(active==null)){
			if(newWake) active.Wake();
			active.Render();
		}
	}
	
	public void goTo(int id) {
		index = id;
	}
	
	public void goBack() {
		// Drops the current entry and returns to the one below it. This needs at least two
		// entries; the target comes off too, as render pushes it again.
		history.remove(0);
		index = history.remove(0);
	}
	
}
