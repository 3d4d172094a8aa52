/*
 * Describes one slot on screen: its x and y position as floats, the character layout currently
 * placed in it, and whether the slot was revealed; all four values can be changed after
 * construction.
 */
package com.melbevio.a4pics1word.models;

public class ViewLocation {

    private float x;

    private float y;

    /**
     * Tile currently held by this slot; its setter replaces the tile without touching the x and y
     * values.
     */
    private CharacterLayout placedCharLayout;

    /**
     * Kept apart from the placed tile, so a slot can be flagged as revealed whichever layout sits
     * in it.
     */
    private boolean isRevealed;

    public ViewLocation(float x, float y, CharacterLayout placedCharLayout, boolean isRevealed) {
        this.x = x;
        this.y = y;
        this.placedCharLayout = placedCharLayout;
        this.isRevealed = isRevealed;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public CharacterLayout getPlacedCharLayout() {
        return placedCharLayout;
    }

    public void setPlacedCharLayout(CharacterLayout placedCharLayout) {
        this.placedCharLayout = placedCharLayout;
    }

    public boolean isRevealed() {
        return isRevealed;
    }

    public void setRevealed(boolean revealed) {
        isRevealed = revealed;
    }
}
