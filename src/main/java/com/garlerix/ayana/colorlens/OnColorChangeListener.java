package com.garlerix.ayana.colorlens;

/**
 * Receives the position of a newly chosen colour filter.
 */
public interface OnColorChangeListener {
    void onColorChanged(int newPosition);
}
