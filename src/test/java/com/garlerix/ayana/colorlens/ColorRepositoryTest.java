/*
 * Checks ColorRepository's tables against each other and against compiled resources in a single
 * test. Robolectric supplies the application Context that resolves the colour ids.
 */
package com.garlerix.ayana.colorlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;

import com.garlerix.ayana.colorlens.data.ColorRepository;
import com.magicla.photo.editor.filter.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ColorRepositoryTest {

    @Test
    public void listsAgreeFrameZeroIsWhiteAndPaletteMatchesItsColours() {
        ColorRepository repository = new ColorRepository();

        // A matrix of its own for every thumbnail, the first the original.
        Set<String> matrices = new HashSet<>();
        for (int i = 0; i < repository.getColorThumbnails().length; i++) {
            // Each matrix becomes the string of its 20 floats, so the set merges equal matrices
            // and its size equals the thumbnail count only if all of them differ.
            matrices.add(Arrays.toString(repository.getColorMatrix(i).getArray()));
        }
        assertEquals(repository.getColorThumbnails().length, matrices.size());
        assertEquals(Arrays.toString(new ColorMatrix().getArray()), Arrays.toString(repository.getColorMatrix(0).getArray()));

        assertEquals(R.drawable.filter_frame_white_save, repository.getFramePreview(0));
        assertEquals(R.drawable.frame_white, repository.getFrameResource(0));
        // Starts at 1, because only frame 0 may use the white frame.
        for (int i = 1; i < repository.getFrames().length; i++) {
            assertNotEquals(R.drawable.frame_white, repository.getFrameResource(i));
        }

        Context context = RuntimeEnvironment.getApplication();
        int[] colors = repository.getDoodleColors();
        for (int i = 0; i < colors.length; i++) {
            // getColor includes alpha while Color.rgb fixes it at 255, so this also requires every
            // palette resource to be opaque.
            int color = context.getColor(colors[i]);
            assertEquals(Color.rgb(repository.getRed(i), repository.getGreen(i), repository.getBlue(i)), color);
        }
    }
}
