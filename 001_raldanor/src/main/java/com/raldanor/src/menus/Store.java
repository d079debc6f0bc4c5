/*
 * Featured-apps screen with three columns: free, favorites and newest. Wake starts three loader
 * threads, each given this Store, and every Render draws whatever the three JSONArrays hold at
 * that moment. Each frame draws a scrolling tiled background, then each column's header and its
 * list through renderList. Clicking an entry stores its id in App.applicationID and switches to
 * screen 11.
 */
package com.raldanor.src.menus;

import com.raldanor.core.window.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Texture;
import com.raldanor.core.struc.Time;
import com.raldanor.core.window.WindowManager;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InvisButton;
import com.raldanor.src.UI;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Store extends Menu
{

    JSONArray free = new JSONArray();
    JSONArray favorites = new JSONArray();
    JSONArray newest = new JSONArray();
    /**
     * Render sets this true when it ends, so Texture.urlToMap is called only during the first
     * Render, for the entries present then.
     */
    public boolean loaded = false;
    public float drawX = 0;
    public float drawY = 0;
    /**
     * Used as both sheet offsets for every background tile; it shrinks each frame, which moves the
     * pattern.
     */
    public float aniScroll = 1;

    public void Wake(){
        WindowManager.window.setTitle("Featured");
        new Thread(new FreeListLoader(this)).start();
        new Thread(new NewListLoader(this)).start();
        new Thread(new FavoritesListLoader(this)).start();
    }

    public void Render() {

        RenderObjects.setColor(255f);
        float tileSize = 50f;
        float amtx = Options.widthOfScreen / tileSize;
        float amty = Options.heightOfScreen / tileSize;

        // scrolling tiled background
        for (float x = -amtx/2; x < amtx/2; x += 1) {
            for (float y = -amtx/2; y < amtx/2; y += 1) {
                RenderObjects.drawImageFromSheet("loginTile", x * tileSize, y * tileSize, tileSize, tileSize, aniScroll, aniScroll, 1f, 1, 0f);
            }
        }
        // Scroll speed follows elapsed time through Time.deltaTime, not the frame count.
        aniScroll -= Time.deltaTime / 10000f;

        float ww = Options.widthOfScreen;
        RenderObjects.drawImage("launcher_background", 0, 0, ww, ww, 0);

        //DRAW FREE

        drawY = (Options.heightOfScreen/2) - (Options.scl*4);
        // The columns are placed at -width/3, 0 and width/3, and each backing rectangle is width/3
        // wide.
        drawX = -(Options.widthOfScreen /3);

        RenderObjects.setColor(0f, 0f, 0f, 50f);
        RenderObjects.drawRect(drawX, 0f, (Options.widthOfScreen/3), Options.heightOfScreen, 0f);

        RenderObjects.setColor(255f);
        Text.render("Free Applications", drawX, drawY, Options.scl/1.5f, 100, Text.center);
        drawY -= (Options.scl*3);

        renderList(free, drawX, drawY);


        //DRAW FAVORITES

        drawY = (Options.heightOfScreen/2) - (Options.scl*4);
        drawX = 0;

        RenderObjects.setColor(0f, 0f, 0f, 30f);
        RenderObjects.drawRect(drawX, 0f, (Options.widthOfScreen/3), Options.heightOfScreen, 0f);

        RenderObjects.setColor(255f);
        Text.render("Favorites", drawX, drawY, Options.scl/1.5f, 100, Text.center);
        drawY -= (Options.scl*3);

        renderList(favorites, drawX, drawY);


        //DRAW NEWEST

        drawY = (Options.heightOfScreen/2) - (Options.scl*4);
        drawX = Options.widthOfScreen /3;

        RenderObjects.setColor(0f, 0f, 0f, 50f);
        RenderObjects.drawRect(drawX, 0f, (Options.widthOfScreen/3), Options.heightOfScreen, 0f);

        RenderObjects.setColor(255f);
        Text.render("New Applications", drawX, drawY, Options.scl/1.5f, 100, Text.center);
        drawY -= (Options.scl*3);

        renderList(newest, drawX, drawY);

        loaded = true;
    }

    /**
     * Draws one column of entries; x and y are the centre of the first row, and each later
     * row goes lower.
     */
    public void renderList(JSONArray in, float x, float y){
        // Banners are the column width minus two scl; for a 1200-wide screen with scl 20, btnw is
        // 360, btnh is 90, and rows step 100 units apart.
        float btnScl = (Options.widthOfScreen/3) - (Options.scl*2);
        int count = 0;

        for(int i = 0; i < in.size(); i++){

            JSONObject o = (JSONObject) in.get(i);

            if(!loaded){
                Texture.urlToMap("launcher_" + o.get("id") + "_icon", "https://portal.example" + o.get("icon"));
                Texture.urlToMap("launcher_" + o.get("id") + "_banner", "https://portal.example" + o.get("bannerArt"));
            }

            float btnw = (btnScl);
            float btnh = btnw / 4f;
            float padding = 10f;

            RenderObjects.setColor(120f);

            RenderObjects.renderTextureInCenter = true;
            RenderObjects.drawImage(("launcher_" + o.get("id") + "_banner"), x + ((btnw + padding) * 0), y + ((btnh + padding) * count), btnw, btnh, 0f);

            // A fresh invisible button covers each banner every frame; a click registers when the
            // pointer is over it and Mouse.clicked is set.
            Button b = new InvisButton();
            b.Set("", x + ((btnw + padding) * 0), y + ((btnh + padding) * count), btnw, btnh);
            b.Render();
            if(b.IsHovering() && Mouse.clicked){

                UI.index = 11;
                App.applicationID = (String) o.get("id");

            }

            RenderObjects.setColor(255f);
            // The icon sits btnw/2.5 left of the banner's centre at two-thirds of the banner
            // height; the name starts btnw/4 left of the centre.
            RenderObjects.drawImage(("launcher_" + o.get("id") + "_icon"), x + ((btnw + padding) * 0) - (btnw/2.5f), y + ((btnh + padding) * count), btnh / 1.5f, btnh / 1.5f, 0f);
            Text.render((String)o.get("name"), x + ((btnw + padding) * 0) - (btnw/4f), y + ((btnh + padding) * count), (float)(Options.scl/1.5), 100, Text.left);
            // count goes negative, so the offset (btnh + padding) * count places row 1 at y - 100
            // in the example above.
            count--;

        }

    }

    public void Leave() {
    }
}
