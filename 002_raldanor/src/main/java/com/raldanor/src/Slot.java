/*
 * Plain data for one toolbar slot; Game.tick reads itemId, timeOut and amount when the player
 * places an item, and Game.ui draws texture and amount.
 */
package com.raldanor.src;

public class Slot {
    public int itemId = 0;
    public String name = "";
    public String texture = "";
    public float timeOut = 0;
    public int amount = 0;
    public int price = 0;
    public int purchaseAmount = 1;

    public Slot(String _name, int _itemId, String _texture, float _timeout, int _amount, int _price) {
        this.name = _name;
        this.itemId = _itemId;
        this.texture = _texture;
        this.timeOut = _timeout;
        this.amount = _amount;
        this.price = _price;
    }
}
