/*
 * A check box built on Button's hit test and press logic. Its design draws a square box with a
 * checked or unchecked image and places the label to the right. The box does not keep its own
 * state: the caller passes the current value to Render(boolean) each frame and must flip it when
 * IsClicked is true.
 */
package com.raldanor.core.ui;

import com.raldanor.core.RenderObjects;

public class CheckBox extends Button {

    boolean value = false;
    
    public CheckBox() {
        SET();
    }
    
    public CheckBox(boolean lightMode) {
        super(lightMode);
        SET();
    }
    
    private void SET() {
        textObj.Align(0, 1);
        // The label colour starts at black. In dark mode it is drawn as white through the
        // 255-minus rule in design.
        tr = 0;
        tg = 0;
        tb = 0;
    }
    
    public void Render(boolean value) {
        this.value = value;
        super.Render();
    }
    
    protected void design() {
        // Frame grey levels are 120 for checked and 80 for unchecked in light mode, and 135 and
        // 175 in dark mode.
        if(value) {
            RenderObjects.setColor(120);
            if(lightMode == false)
                RenderObjects.setColor(135);
        }
        else {
            RenderObjects.setColor(80);
            if(lightMode == false)
                RenderObjects.setColor(175);
        }
        // The box is width×width, so height only sets the label size and the vertical extent of
        // the click area.
        RenderObjects.drawRect(x, y, width, width, 0);
        RenderObjects.setColor(50);
        if(lightMode == false)
            RenderObjects.setColor(205);
        // The inner square is 90% of width, leaving a frame of width/20 on each side.
        RenderObjects.drawRect(x, y, width - width / 10, width - width / 10, 0);
        RenderObjects.setColor(255);
        if(lightMode == false)
            RenderObjects.setColor(0);
        if(value)
            RenderObjects.drawImage("checkbox_checked", x, y, width - width / 8, width - width / 8, 0);
        else
            RenderObjects.drawImage("checkbox_unchecked", x, y, width - width / 8, width - width / 8, 0);
            
        if(selected) {
            RenderObjects.setColor(255, 255, 255, 100);
            if(lightMode == false)
                RenderObjects.setColor(0, 0, 0, 100);
            // The selection tint covers the image area, which is 7/8 of width.
            RenderObjects.drawRect(x, y, width - width / 8, width - width
                / 8, 0);
        }
        float padding = 0;
        padding = height / 3;
        
        float textSize = height - padding;
        if(fontSize != 0)
            textSize = fontSize;
        
        textObj.FontSize(textSize);
        textObj.SetText(text);
        textObj.Color(tr, tg, tb, 255);
        if(lightMode == false)
            textObj.Color(255 - tr, 255 - tg, 255 - tb, 255);
        // The label starts at x + width/2 + width/8, just past the box's right edge. For width 20
        // it starts at x + 12.5.
        textObj.Render(width / 2 + width / 8 + x, y);
    }

}
