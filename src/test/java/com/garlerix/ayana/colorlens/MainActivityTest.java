/*
 * Each test gets a fresh MainActivity from setUp. pick plays the user's side: it clicks the
 * button, checks the outgoing GET_CONTENT request and answers it through the shadow, which calls
 * onActivityResult with the same request code. Whether the editor was started is then read from
 * the shadow's queue of started activities. Pictures and text files live in a TemporaryFolder that
 * is removed after each test.
 */
package com.garlerix.ayana.colorlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.magicla.photo.editor.filter.frame.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /** Taps the button and answers the picker with this result. */
    private void pick(int resultCode, Intent result) {
        activity.findViewById(R.id.choosePhotoButton).performClick();
        // Takes the request off the queue, so the next call sees only what onActivityResult
        // starts.
        Intent request = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        shadow.receiveResult(request, resultCode, result);
    }

    @Test
    public void opensUnderTheActionBar() {
        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(activity.findViewById(R.id.choosePhotoButton).isShown());
    }

    @Test
    public void pickCropsTheCentreToThePhotoAreaAndOpensTheEditor() throws IOException {
        // 920x620 is twice as wide as the 460x620 photo area: a quarter goes on each side.
        Bitmap picture = Bitmap.createBitmap(920, 620, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // The red band from x 0 to 200 lies wholly in the left 230 pixels that the crop drops, so
        // no red may reach the editor.
        canvas.drawRect(0, 0, 200, 620, paint);
        paint.setColor(Color.GREEN);
        // A 120-pixel green square centred on (460, 310); after the 230 offset, at scale 1, its
        // centre lands at (230, 310).
        canvas.drawRect(400, 250, 520, 370, paint);
        File file = folder.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent editor = shadow.getNextStartedActivity();
        assertEquals(PhotoFilterActivity.class.getName(), editor.getComponent().getClassName());
        // This literal equals MainActivity.EXTRA_CROPPED_IMAGE.
        byte[] bytes = editor.getByteArrayExtra("com.example.sample.chekikkov1.extra.CROPPED.IMAGE");
        Bitmap photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(460, photo.getWidth());
        assertEquals(620, photo.getHeight());
        assertEquals(Color.GREEN, photo.getPixel(230, 310));
        // (1, 310) is x 231 of the original picture, past the red band, so it must be blue.
        assertEquals(Color.BLUE, photo.getPixel(1, 310));
    }

    @Test
    public void cancelledPickOrNoPictureStartsNothing() throws IOException {
        // A null result stops at the data == null check.
        pick(Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        File text = folder.newFile("notes.txt");
        Files.write(text.toPath(), "no picture".getBytes());
        // The text file opens but decodes to null, so the pick stops at the picked == null check.
        pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertNull(shadow.getNextStartedActivity());
    }
}
