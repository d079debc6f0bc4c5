/*
 * A clickable button element drawn once per frame through Render. Render hit-tests the mouse
 * against a box centred on x,y, sets hover and a one-frame pressed flag (from a click, or from
 * Enter while selected), then calls design to draw. Set places the button and registers it in the
 * inherited elements list. CheckBox and InvisButton reuse this input logic and override only
 * design.
 */
package com.raldanor.core.ui;

import com.raldanor.core.Core;
import com.raldanor.core.Engine;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.tools.Tools;
import com.raldanor.core.window.KeyboardInput;
import com.raldanor.core.window.Mouse;

import org.lwjgl.glfw.GLFW;

public class Button extends UIElement {
    
    protected String text = "";
    /**
     * x and y mark the centre. The hit test and drawing use width/2 and height/2 on each side.
     */
    protected float x = 0, y = 0, width = 140, height = 50;
    protected boolean hover = false;
    protected boolean allowHold = false;
    protected Text textObj;
    /**
     * Fill colour r,g,b and text colour tr,tg,tb. In dark mode each channel is drawn as 255 minus
     * the stored value.
     */
    protected int r = 230, g = 230, b = 230, tr = 0, tg = 0, tb = 0;
    /**
     * Zero means the text size is derived from height in design.
     */
    protected float fontSize = 0;
    
    /**
     * The initializer reads Core.LightMode, and Setup then overwrites it with the constructor's
     * choice.
     */
    protected boolean lightMode = Core.LightMode();
    
    protected boolean pressed = false;
    
    public Button() {
        Setup(Core.LightMode());
    }
    
    public Button(boolean lightMode) {
        Setup(lightMode);
    }
    
    private void Setup(boolean lightMode) {
        this.lightMode = lightMode;
        textObj = new Text("");
        textObj.Align(1, 1);
    }
    
    public void Render() {
        // pressed is cleared on every call, so IsClicked reports only a press seen during the most
        // recent Render.
        pressed = false;
        
        // The y test adds y and subtracts heightOfScreen, which flips the mouse axis. With
        // heightOfScreen 600, no translation, y 100 and height 50, a mouse y from 475 to 525 hits.
        if(Mouse.x - Options.translateX - x <= 0 + width / 2
            && Mouse.x - Options.translateX - x >= 0 - width / 2
            && Mouse.y + Options.translateY - Options.heightOfScreen + y <= 0 + height / 2
            && Mouse.y + Options.translateY - Options.heightOfScreen + y >= 0 - height / 2) {
            Mouse.cursorTexture = "pointer";
            hover = true;
            // Engine.blockButtons stops presses but not hover or the pointer cursor.
            if(Mouse.clicked
                && !Engine.blockButtons) {
                pressed = true;
            }
        }
        else {
            hover = false;
        }
        
        // selected is inherited state. Enter presses a selected button even when the mouse is
        // elsewhere.
        if(selected
            && KeyboardInput.isPressed(GLFW.GLFW_KEY_ENTER)) {
            pressed = true;
        }
        
        design();
    }
    
    protected void design() {
        float lineHeight = height;
        // Clamping to the range 1..height makes lineHeight equal to height, or 1 when height is
        // below 1.
        lineHeight = Tools.clampVar(lineHeight, 1, height);
        
        // A shadow in the inverted fill colour at alpha 80, drawn full size behind the face.
        RenderObjects.setColor(255 - r, 255 - g, 255 - b, 80);
        RenderObjects.drawRoundedRect(x,
                                      y - height / 2 + lineHeight / 2, 0,
                                      width, lineHeight,
                                      lineHeight / 8, 3);
        
        RenderObjects.setColor(r, g, b);
        if(hover) {
            // The fill is brightened by 10 per channel only for this draw and restored below.
            // Without the restore, the colour would creep upward every hovered frame.
            r += 10;
            g += 10;
            b += 10;
            RenderObjects.drawRect(x, y, 0, 0, 0);
        }
        
        if(lightMode)
            RenderObjects.setColor(r, g, b);
        else
            RenderObjects.setColor(255 - r, 255 - g, 255 - b);
        // The face is shrunk by lineHeight/8 so the shadow shows as a rim. With a 140×50 button,
        // the face is 133.75×43.75 with corner radius 6.25.
        RenderObjects.drawRoundedRect(x,
                                      y - height / 2 + lineHeight / 2, 0,
                                      width - lineHeight / 8,
                                      lineHeight - lineHeight / 8,
                                      lineHeight / 8, 3);
        if(hover) {
            r -= 10;
            g -= 10;
            b -= 10;
        }
        
        if(selected) {
            RenderObjects.setColor(255, 255, 255, 150);
            // The selection overlay is drawn last and lineHeight/8 larger than the button, so it
            // covers the face and shadow.
            RenderObjects.drawRoundedRect(x,
                                          y - height / 2 + lineHeight / 2, 0,
                                          width + lineHeight / 8,
                                          lineHeight + lineHeight / 8,
                                          lineHeight / 8, 3);
        }
        
        float padding = 0;
        padding = height / 3;
        
        // The default text size is two thirds of height, so 50 gives about 33.3, unless FontSize
        // set a non-zero value.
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
    
    public boolean IsClicked() {
        return pressed;
    }
    
    /**
     * Reads the live left button against the hover from the last Render. It stays true on every
     * frame the button is held, unlike IsClicked.
     */
    public boolean IsDown() {
        if(hover
            && Mouse.left)
            return true;
        return false;
    }
    
    public boolean IsHovering() {
        return hover;
    }
    
    public void Set(String _text, float _x, float _y, float _width,
                    float _height) {
        // Adds this element to elements on each call, then stores the label and geometry.
        elements.add(this);
        
        text = _text;
        x = _x;
        y = _y;
        width = _width;
        height = _height;
    }
    
    public void LightMode(boolean value) {
        lightMode = value;
    }
    
    public void SetColor(int _r, int _g, int _b) {
        r = _r;
        g = _g;
        b = _b;
    }
    
    public void SetTextColor(int _r, int _g, int _b) {
        tr = _r;
        tg = _g;
        tb = _b;
    }
    
    public void FontSize(float fontSize) {
        this.fontSize = fontSize;
    }
}
