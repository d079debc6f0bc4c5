/*
 * Lists each vendor of the sheet once, in the order its first item appears in Item.order, under a
 * Vendors heading at the top left. The list is built in Wake, so items added while this screen is
 * shown appear only on the next visit.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.src.Item;

import java.util.ArrayList;

/**
 * The vendors of the current sheet, each once, in the sheet's order.
 */
public class Vendors extends Menu {

    private ArrayList<String> vendors;

    @Override
    public void Wake() {
        vendors = new ArrayList<String>();
        for (String partNumber : Item.order) {
            // Keeps only a vendor's first appearance, so the list follows the sheet's order rather
            // than sorting by name.
            if (!vendors.contains(Item.items.get(partNumber).vendor)) {
                vendors.add(Item.items.get(partNumber).vendor);
            }
        }
    }

    @Override
    public void Render() {
        RenderObjects.setColor(230);
        RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);

        Text.setColor(0);
        float y = Options.heightOfScreen / 2 - Options.scl * 4;
        Text.render("Vendors", -Options.widthOfScreen / 2 + Options.scl, y, Options.scl * 1.5f, 100, Text.left);
        for (String vendor : vendors) {
            // Each vendor line sits 1.5 scl below the one before, starting under the heading.
            y -= Options.scl * 1.5f;
            Text.render(vendor, -Options.widthOfScreen / 2 + Options.scl, y, Options.scl, 100, Text.left);
        }
    }

    @Override
    public void Leave() {
    }
}
