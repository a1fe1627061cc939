/*
 * Plain arrays and a matrix factory with no Context, so tests can create the class directly.
 * Positions are shared across lists: frames 0 to 3 index both framePreviews and frameResources,
 * doodle positions 0 to 7 index doodleColors and doodleRgb, and thumbnail positions 0 to 5 feed
 * getColorMatrix. The array getters hand out the fields themselves, so a caller's writes change
 * what every later call sees.
 */
package com.garlerix.ayana.colorlens.data;

import android.graphics.Color;
import android.graphics.ColorMatrix;

import com.magicla.photo.editor.filter.frame.R;

/**
 * The editor's choices: filter thumbnails and their matrices, frames, and the doodle palette. The
 * same index selects the matching entries of each list.
 */
public class ColorRepository {

    // One thumbnail per filter; ColorAdapter tints each with its own matrix.
    private int[] colorThumbnails = {R.drawable.filter_thumbnail, R.drawable.filter_thumbnail,
            R.drawable.filter_thumbnail, R.drawable.filter_thumbnail, R.drawable.filter_thumbnail,
            R.drawable.filter_thumbnail};

    // Frame thumbnails are the frame previews.
    private int[] framePreviews = {R.drawable.filter_frame_white_save, R.drawable.filter_frame_pink_save,
            R.drawable.filter_frame_blue_save, R.drawable.filter_frame_yellow_save};
    /**
     * Same order and length as framePreviews; positions outside 0 to 3 throw
     * ArrayIndexOutOfBoundsException in the getters.
     */
    private int[] frameResources = {R.drawable.frame_white, R.drawable.frame_pink,
            R.drawable.frame_blue, R.drawable.frame_yellow};

    private int[] doodleColors = {R.color.doodle_black, R.color.doodle_white, R.color.doodle_red,
            R.color.doodle_orange, R.color.doodle_yellow, R.color.doodle_green, R.color.doodle_blue,
            R.color.doodle_purple};
    // The RGB of each colour resource in doodleColors, read without a Context.
    private int[] doodleRgb = {0x000000, 0xFFFFFF, 0xF44336, 0xFF9800, 0xFFEB3B, 0x4CAF50, 0x2196F3,
            0x9C27B0};

    public int[] getColorThumbnails() {
        return colorThumbnails;
    }

    /**
     * 0 original, 1 grey, 2 sepia, 3 vivid, 4 warm, 5 cool.
     */
    public ColorMatrix getColorMatrix(int position) {
        // Starts as the identity, which is what position 0 and any unlisted position return.
        ColorMatrix matrix = new ColorMatrix();
        switch (position) {
            case 1:
                matrix.setSaturation(0);
                break;
            case 2:
                matrix.setSaturation(0);
                ColorMatrix tone = new ColorMatrix();
                tone.setScale(1f, 0.85f, 0.65f, 1f);
                // The tone is applied after the grey, so a grey level of 200 becomes (200, 170,
                // 130).
                matrix.postConcat(tone);
                break;
            case 3:
                // A factor of 2 pushes colours away from grey, and the results clamp at 255.
                matrix.setSaturation(2f);
                break;
            case 4:
                // Here (100, 100, 100) becomes (120, 100, 80); case 5 swaps the red and blue
                // factors.
                matrix.setScale(1.2f, 1f, 0.8f, 1f);
                break;
            case 5:
                matrix.setScale(0.8f, 1f, 1.2f, 1f);
                break;
        }
        return matrix;
    }

    public int[] getFrames() {
        return framePreviews;
    }

    public int getFramePreview(int position) {
        return framePreviews[position];
    }

    public int getFrameResource(int position) {
        return frameResources[position];
    }

    public int[] getDoodleColors() {
        return doodleColors;
    }

    public int getRed(int position) {
        // For example, 0xF44336 at position 2 gives red 244, green 67 and blue 54.
        return Color.red(doodleRgb[position]);
    }

    public int getGreen(int position) {
        return Color.green(doodleRgb[position]);
    }

    public int getBlue(int position) {
        return Color.blue(doodleRgb[position]);
    }
}
