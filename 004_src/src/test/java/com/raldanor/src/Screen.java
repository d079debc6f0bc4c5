package com.raldanor.src;

import com.raldanor.core.Harness;
import com.raldanor.core.Options;
import com.raldanor.core.tools.Fs;
import com.raldanor.core.ui.InputField;

import java.io.File;

/**
 * Acts on this app's screens as a user: clicks a button or field where the screen last drew it,
 * in the frame the screen translated to.
 */
final class Screen {

    /** Starts the app on a first run (no data kept from earlier runs) and waits for its main menu. */
    static void start() {
        Fs.deleteFolder(new File(System.getProperty("user.home"), "Lumonality/arizotazcore/appData/Items"));
        Harness.start();
        shown("the main menu", 0);
    }

    /** Waits until the screen with this id is shown and has drawn its parts. */
    static void shown(String name, int id) {
        Harness.waitFor(name, () -> Engine.app.ui.lastIndex == id);
        Harness.settle();
    }

    /** Clicks an element drawn in a frame translated to (tx, ty) on the canvas. */
    static void click(Object element, float tx, float ty) {
        Harness.click(tx + (float) Harness.member(element, "x"), ty + (float) Harness.member(element, "y"));
    }

    /** Clicks an element drawn in a frame translated to the canvas centre. */
    static void click(Object element) {
        click(element, Options.canvasWidth / 2f, Options.canvasHeight / 2f);
    }

    /** Types into a field and waits until the field has taken the text in. */
    static void type(InputField field, float tx, float ty, String text) {
        click(field, tx, ty);
        Harness.type(text);
        Harness.waitFor("the field to take " + text, () -> field.GetValue().endsWith(text));
    }

    /** Selects a field and presses BackSpace until it is empty. */
    static void clear(InputField field, float tx, float ty) {
        click(field, tx, ty);
        for (int i = 0; i < 40 && !field.GetValue().isEmpty(); i++)
            Harness.key("BackSpace");
    }

    /**
     * Clicks the canvas point that opens the file dialog with this title (zenity's, which tinyfd
     * opens) and answers it as a user does: types the file's path in its location field and
     * presses Enter. The program draws no frames while its dialog is open, so the keys go straight
     * to xdotool.
     */
    static void answer(float x, float y, String title, String selectKeys, String path) {
        Harness.open(x, y);
        Harness.focusDialog(title);
        Harness.xdotool("key", "--delay", "120", selectKeys);
        Harness.xdotool("type", "--delay", "60", "--", path);
        Harness.xdotool("key", "--delay", "120", "Return");
        Harness.settle();
    }

    static float scl() {
        return Options.scl;
    }

    static float w() {
        return Options.canvasWidth;
    }

    static float h() {
        return Options.canvasHeight;
    }
}
