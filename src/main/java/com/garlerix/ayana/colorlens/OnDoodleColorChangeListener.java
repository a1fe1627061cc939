/*
 * Has a single abstract method, so a lambda can implement it.
 */
package com.garlerix.ayana.colorlens;

/**
 * Receives the position of a newly chosen doodle colour.
 */
public interface OnDoodleColorChangeListener {
    void onDoodleColorChanged(int newPosition);
}
