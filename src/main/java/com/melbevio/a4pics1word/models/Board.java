/*
 * Holds the view group a board is drawn into; the reference is set at construction and can be
 * swapped later through the setter.
 */
package com.melbevio.a4pics1word.models;

import android.view.ViewGroup;

public class Board {

    private ViewGroup parentLayout;

    public Board(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
    }

    public ViewGroup getParentLayout() {
        return parentLayout;
    }

    public void setParentLayout(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
    }
}
