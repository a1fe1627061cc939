/*
 * Callback contract that passes the position of a newly chosen frame to its listener.
 */
package com.garlerix.ayana.colorlens;

public interface OnFrameChangeListener {
    void onFrameChanged(int newPosition);
}
