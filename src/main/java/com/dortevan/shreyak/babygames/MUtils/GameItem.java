package com.dortevan.shreyak.babygames.MUtils;

/**
 * One surprise item of a category, as GameUtils.loadItems builds it. The one image serves both the
 * revealed item and its small copy in a slot.
 */
public class GameItem {

    public String name;
    public int imageResId;
    public int digitalCharResId;
    /**
     * The item's sound ids, or null for the categories that have none.
     */
    public int[] soundIds;

    public GameItem(String name, int imageResId, int[] soundIds) {
        this.name = name;
        this.imageResId = imageResId;
        this.digitalCharResId = imageResId;
        this.soundIds = soundIds;
    }
}
