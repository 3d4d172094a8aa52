/*
 * Pairs one character with the RelativeLayout that shows it, so code can handle a tile's letter
 * and view together; equality compares the letter and the view id, not the view object.
 */
package com.melbevio.a4pics1word.models;

import android.widget.RelativeLayout;

public class CharacterLayout {

    private RelativeLayout layout;

    private Character character;

    public CharacterLayout(RelativeLayout layout, Character character) {
        this.layout = layout;
        this.character = character;
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    public void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    public Character getCharacter() {
        return character;
    }

    public void setCharacter(Character character) {
        this.character = character;
    }


    /**
     * Two instances are equal when their characters are equal and their layouts carry the same
     * view id, even if the layout objects differ; both sides need a non-null character and layout,
     * since each is dereferenced. Example: 'A' on a layout with id 7 equals 'A' on another layout
     * with id 7, but not 'B' with id 7.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CharacterLayout characterLayoutObj = (CharacterLayout)obj;
        return getCharacter().equals(characterLayoutObj.getCharacter()) && getLayout().getId() == characterLayoutObj.getLayout().getId();
    }
}
