package com.garlerix.ayana.colorlens;

/**
 * Receives a new brush size chosen by the user.
 */
public interface OnBrushSizeListener {
    void onBrushSizeChanged(int newSize);
}
