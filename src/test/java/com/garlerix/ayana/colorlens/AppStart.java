/*
 * start builds MainActivity, renders it, and stops unless the photo property is set. Otherwise it
 * replays a user's pick: it clicks the button, takes the queued GET_CONTENT intent and returns it
 * with the file URI, so onActivityResult runs unchanged. The editor is then built from the very
 * intent MainActivity queued, so it receives the same PNG bytes. Both renders go through
 * writeScreen, which drains the main looper first.
 */
package com.garlerix.ayana.colorlens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.magicla.photo.editor.filter.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in its host, Robolectric, and writes each screen that it reaches to
 * target/screens. With -Dphoto=FILE it taps the main button, answers the picker with that file and
 * opens the editor with the intent that MainActivity sent. Not a test: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        writeScreen(main, "main");

        String photo = System.getProperty("photo");
        if (photo == null) {
            return;
        }
        main.findViewById(R.id.choosePhotoButton).performClick();
        ShadowActivity shadowMain = shadowOf(main);
        Intent pick = shadowMain.getNextStartedActivity();
        // An absolute path, so a relative -Dphoto value resolves against the working directory.
        shadowMain.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo).getAbsoluteFile())));
        // Null when onActivityResult returned early, for example for a file BitmapFactory cannot
        // decode.
        Intent editorIntent = shadowMain.getNextStartedActivity();
        if (editorIntent == null) {
            System.out.println("No editor: " + photo + " is no picture");
            return;
        }
        writeScreen(Robolectric.buildActivity(PhotoFilterActivity.class, editorIntent).setup().get(), "editor");
    }

    private static void writeScreen(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The decor size comes from the Robolectric window after layout; a zero size would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File file = new File("target/screens", name + ".png");
        // target/screens is relative to the working directory, and a rerun overwrites files with
        // the same names.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: " + file.getAbsolutePath());
    }
}
