package com.garlerix.ayana.colorlens;

/**
 * Receives a color chosen by the user.
 */
public interface OnColorChangeListener {
    void onColorChanged(int newColor);
}
