/*
 * A single text field drawn once per frame through Render. While the left mouse button is down, a
 * position inside the field selects it (unless Engine.blockInputField is set) and a position
 * outside deselects it. Each change of selection clears the shared KeyboardTextInput.characters
 * buffer. While selected, _key handles paste, copy, backspace and Enter, and then any typed
 * characters from that buffer are appended to value and the buffer is emptied. design then draws
 * an underline, a selection tint, and either the tail of the value that fits (masked when
 * hideInput is set) with a blinking cursor, or the trimmed placeholder.
 */
package com.raldanor.core.ui;

import com.raldanor.Boot;
import com.raldanor.core.Core;
import com.raldanor.core.Engine;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.window.KeyboardInput;
import com.raldanor.core.window.KeyboardTextInput;
import com.raldanor.core.window.Mouse;

import java.time.LocalDateTime;

import org.lwjgl.glfw.GLFW;

public class InputField extends UIElement {
    
    /**
     * Raw text, which can include "\n" from Enter and pasted text. Masking happens only when
     * drawing.
     */
    String value = "";
    float x = 0, y = 0, width = 140, height = 50;
    
    protected String placeHolder = "";
    
    protected boolean lastState = false;
    
    /**
     * Per-key counters indexed by key code, shared by every InputField because the array is
     * static. Codes must be below 512.
     */
    protected static int[] keys = new int[512];
    
    protected boolean hideInput = false;
    
    Text textObj;
    /**
     * Value text colour, opaque by default. The placeholder colour below defaults to half alpha
     * (128).
     */
    protected int r = 0, g = 0, b = 0, a = 0xFF;
    protected int pr = 0, pg = 0, pb = 0, pa = 128;
    
    protected boolean lightMode = true;
    
    public InputField() {
        Setup(Core.LightMode(), "");
    }
    
    public InputField(String placeHolder) {
        Setup(Core.LightMode(), placeHolder);
    }
    
    public InputField(boolean lightMode) {
        Setup(lightMode, "");
    }
    
    public InputField(String placeHolder, boolean lightMode) {
        Setup(lightMode, placeHolder);
    }
    
    private void Setup(boolean lightMode, String placeHolder) {
        this.lightMode = lightMode;
        this.placeHolder = placeHolder;
        textObj = new Text("");
        textObj.Align(0, 1);
    }
    
    public void Render() {
        // Selection changes only while the left button is held, so moving the mouse away without
        // clicking keeps the field selected.
        if(Mouse.left) {
            if(Mouse.x - Options.translateX - x <= 0 + width / 2
                && Mouse.x - Options.translateX - x >= 0 - width / 2
                && Mouse.y + Options.translateY - Options.heightOfScreen + y
                    <= 0 + height / 2
                && Mouse.y + Options.translateY - Options.heightOfScreen + y
                    >= 0 - height / 2) {
                // Engine.blockInputField stops the field from gaining selection but not from
                // losing it.
                if(!Engine.blockInputField)
                    selected = true;
            }
            else {
                selected = false;
            }
        }
        
        if(selected != lastState) {
            // Characters typed before focus arrived, or while switching fields, are dropped rather
            // than landing in the newly selected field.
            KeyboardTextInput.characters = "";
            lastState = selected;
        }
        
        if(selected) {
            _key(GLFW.GLFW_KEY_V);
            _key(GLFW.GLFW_KEY_C);
            // Code 8 and GLFW_KEY_BACKSPACE are both handled as backspace.
            _key(8);
            _key(GLFW.GLFW_KEY_BACKSPACE);
            _key(GLFW.GLFW_KEY_ENTER);
            
            // Typed characters are appended after the special keys, so text pasted this frame
            // comes before characters typed this frame.
            value += KeyboardTextInput.characters;
            KeyboardTextInput.characters = "";
        }
        
        design();
    }
    
    public void design() {
        if(Core.debugMenu) {
            if(lightMode)
                RenderObjects.setColor(255.0f / 5.0f);
            else
                RenderObjects.setColor(255f / 5.0f * 4f);
            RenderObjects.drawRect(x, y, width, height, 0.0f);
        }
        if(lightMode) {
            RenderObjects.setColor(25f, 25f, 25f, 200);
        }
        else {
            RenderObjects.setColor(230f, 230f, 230f, 200);
        }
        
        // The underline is height/20 thick at the bottom edge. For height 50 it is 2.5 tall,
        // centred at y - 23.75.
        float lineHeight = height / 20f;
        RenderObjects.drawRect(x, y - height / 2 + lineHeight / 2, width,
                               lineHeight, 0.0f);
        
        if(selected) {
            RenderObjects.setColor(0, 0, 0, 100);
            if(!lightMode)
                RenderObjects.setColor(255, 255, 255, 100);
            RenderObjects.drawRect(x, y, width, height, 0.0f);
        }
        
        RenderObjects.setColor(0);
        float padding = 0;
        padding = height / 3f;
        
        // Saves the static Text colour so it can be restored at the end of design, undoing any
        // change made while drawing the field.
        int _r = Text.r;
        int _g = Text.g;
        int _b = Text.b;
        int _a = Text.a;
        
        if(value.length() > 0) {
            textObj.Color(r, g, b, a);
            if(!lightMode)
                textObj.Color(255 - r, 255 - g, 255 - b, a);
            
            textObj.SetText(value);
            textObj.FontSize(height - padding);
            textObj.AllowWrap(false);
            textObj.Calculate();
            
            boolean done = false;
            String text = "";
            // Starts from the last character and works backwards, so a long value shows its end,
            // where the cursor is.
            int index = value.length() - 1;
            
            char[] chars = value.toCharArray();
            if(hideInput) {
                for(int i = 0; i < chars.length; i++) {
                    chars[i] = '*';
                }
            }
            
            // Keep the trailing characters that fit inside the field width
            while(!done) {
                // split(" ") drops trailing empty pieces, so only spaces before the last word are
                // counted: "a b " splits into two pieces and adds one space width.
                float spaceWidth = (text.split(" ").length - 1)
                    * textObj.GetSpaceWidth() * textObj.GetFontSize();
                if(textObj
                    .GetStringLength(String.valueOf(chars[index]) + text)
                    + spaceWidth < width) {
                    text = String.valueOf(chars[index]) + text;
                    index--;
                    
                    if(index < 0)
                        done = true;
                }
                else {
                    done = true;
                }
            }
            textObj.SetText(text);
            // MaxWidth leaves height/4 of padding on each side, although the trimming loop
            // measured against the full width.
            textObj.MaxWidth(width - height / 4 * 2);
            textObj.Render(x - width / 2 + height / 4, y);
            if(textObj.GetSelectedIndex() >= 0)
                System.out.println(textObj.GetSelectedIndex());
            if(selected) {
                // The cursor blinks with the wall-clock second. On even seconds a bar is drawn at
                // the end of the text; on odd seconds it is drawn fully transparent. No cursor is
                // drawn while value is empty.
                LocalDateTime date = LocalDateTime.now();
                
                if(date.getSecond() % 2 == 0) {
                    RenderObjects.drawRect(x - width / 2 + height / 4
                        + textObj.Width(),
                                           y, height / 10,
                                           height - height / 5, 0);
                }
                else {
                    RenderObjects.setColor(0, 0, 0, 0);
                    RenderObjects.drawRect(x - width / 2 + height / 4
                        + textObj.Width(),
                                           y, height / 5,
                                           height - height / 5, 0);
                }
            }
        }
        else if(placeHolder.length() > 0) {
            textObj.Color(pr, pg, pb, pa);
            if(!lightMode)
                textObj.Color(255 - pr, 255 - pg, 255 - pb,
                              pa);
            
            textObj.SetText(placeHolder);
            textObj.FontSize(height - padding);
            textObj.AllowWrap(false);
            textObj.Calculate();
            
            boolean done = false;
            String text = "";
            int index = placeHolder.length() - 1;
            
            char[] chars = placeHolder.toCharArray();
            
            while(!done) {
                if(textObj
                    .GetStringLength(String.valueOf(chars[index]) + text) < width) {
                    text = String.valueOf(chars[index]) + text;
                    index--;
                    
                    if(index < 0)
                        done = true;
                }
                else {
                    done = true;
                }
            }
            textObj.SetText(text);
            textObj.MaxWidth(width - height / 4 * 2);
            textObj.Render(x - width / 2 + height / 4, y);
        }
        
        Text.setColor(_r, _g, _b, _a);
    }
    
    /**
     * Backspace uses isPressed and removes one character per detected press. The other keys go
     * through isKeyDown and the keys counter, which gates each action.
     */
    private void _key(int i) {
        if((i == 8 || i == GLFW.GLFW_KEY_BACKSPACE)
            && KeyboardInput.isPressed(i)
            && value.length() > 0) {
            value = value.substring(0, value.length() - 1);
            RenderObjects.drawRect(0, 0, 0, 0, 0);
        }
        
        if(KeyboardInput.isKeyDown(i)) {
            if(keys[i] == 0) {
                if(i == GLFW.GLFW_KEY_ENTER)
                    value += "\n";
                
                // Only the left Control or left Super key is checked as the modifier for paste and
                // copy.
                if(i == GLFW.GLFW_KEY_V
                    && (KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL)
                        || KeyboardInput
                            .isKeyDown(GLFW.GLFW_KEY_LEFT_SUPER))) {
                    String clipboard = GLFW.glfwGetClipboardString(Boot.window);
                    if(clipboard != null)
                        value += clipboard;
                }
                
                if((i == GLFW.GLFW_KEY_C && (KeyboardInput
                    .isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL)
                    || KeyboardInput
                        .isKeyDown(GLFW.GLFW_KEY_LEFT_SUPER)))) {
                    // Copies the whole value, since the field has no selection range.
                    GLFW.glfwSetClipboardString(Boot.window, value);
                }
                
            }
            keys[i] = 1;
        }
        // Short per-key counter so a held key only triggers once every few frames
        if(keys[i] != 0) {
            keys[i]++;
            // While a key is held, the line above resets the counter to 1 on each call, and it
            // reaches only 2. The action therefore fires once per press. After release, the
            // counter goes from 2 to 3 to 0, which re-arms the key.
            if(keys[i] == 3)
                keys[i] = 0;
        }
    }
    
    public void Set(float _x, float _y, float _width, float _height) {
        // Adds this element to elements on each call, then stores the geometry, with x,y as the
        // centre.
        elements.add(this);
        
        x = _x;
        y = _y;
        width = _width;
        height = _height;
    }
    
    public void Color(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
    
    public void PlaceHolderColor(int r, int g, int b, int a) {
        pr = r;
        pg = g;
        pb = b;
        pa = a;
    }
    
    public void LightMode(boolean value) {
        lightMode = value;
    }
    
    public void PlaceHolder(String value) {
        placeHolder = value;
    }
    
    public void HideInput(boolean value) {
        hideInput = value;
    }
    
    public boolean Selected() {
        return selected;
    }
    
    /**
     * Replaces the text without touching selection or the shared typing buffer.
     */
    public void SetValue(String _value) {
        value = _value;
    }
    
    public void ResetValue() {
        value = "";
    }
    
    public String GetValue() {
        return value;
    }
}
