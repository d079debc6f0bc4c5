package com.raldanor.src.menus;

import com.raldanor.core.menus.Menu;
import com.raldanor.src.UI;

public class Home extends Menu {
	@Override
	public void wake(){
		UI.index = 10;
	}
}
