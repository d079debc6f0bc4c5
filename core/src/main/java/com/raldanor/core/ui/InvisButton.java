/*
 * A Button with no visible body. design draws only a translucent white rectangle while hovered or
 * selected, when showHover allows it, and then the label. Hit testing and press detection come
 * unchanged from Button.
 */
package com.raldanor.core.ui;

import com.raldanor.core.RenderObjects;

public class InvisButton extends Button {

    boolean showHover = true;
    
    public InvisButton() {}
    
    /**
     * Passing false hides both the hover and the selection highlight, leaving only the text.
     */
    public InvisButton(boolean showSelect) {
        showHover = showSelect;
    }
    
    @Override
    protected void design() {
        if((hover || selected)
            && showHover) {
            RenderObjects.setColor(255, 255, 255, 100);
            RenderObjects.drawRect(x, y, width, height, 0);
        }
        float padding = 0;
        padding = height / 3;
        
        // The text size defaults to two thirds of height, as in Button, unless FontSize set a
        // non-zero value.
        float textSize = height - padding;
        if(fontSize != 0)
            textSize = fontSize;
        textObj.SetText(text);
        textObj.Color(tr, tg, tb, 255);
        if(lightMode == false)
            textObj.Color(255 - tr, 255 - tg, 255 - tb, 255);
        textObj.FontSize(textSize);
        textObj.Render(x, y);
    }

}
