/*
 * Drives PhotoFilterActivity under Robolectric with a uniform 460x620 PNG in the intent, as
 * MainActivity would send it. Each test checks the preview and the JPEG that Save writes to
 * Pictures/PhotoEditor. The helpers tap list items, switch to the doodle page, draw a level
 * three-point stroke, or save with the storage permission granted, and every step that posts work
 * drains the main looper. savedImage expects exactly one file, so each test saves at most once.
 */
package com.garlerix.ayana.colorlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlerix.ayana.colorlens.Paint.PaintView;
import com.google.android.material.tabs.TabLayout;
import com.magicla.photo.editor.filter.frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoFilterActivityTest {

    /**
     * One uniform colour, so any pixel inside the photo can be compared with it alone.
     */
    private static final int PHOTO = Color.rgb(200, 120, 60);
    private static final String[] PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PhotoFilterActivity activity;
    private File folder;

    @Before
    public void setUp() {
        // 460x620 is the size MainActivity hands over for the photo area.
        Bitmap photo = Bitmap.createBitmap(460, 620, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_CROPPED_IMAGE, bytes.toByteArray());
        activity = Robolectric.buildActivity(PhotoFilterActivity.class, intent).setup().get();
        idle();
        // This is where savedImage looks; the tests expect it to be absent until a save is
        // allowed.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoEditor");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int recyclerViewId, int position) {
        ((RecyclerView) activity.findViewById(recyclerViewId)).getChildAt(position).performClick();
        idle();
    }

    private void showDoodleTab() {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
    }

    private PaintView stroke(float y) {
        PaintView paintView = activity.findViewById(R.id.paintView);
        long time = SystemClock.uptimeMillis();
        // All three events share one timestamp. x runs 20, 90, 160 at a fixed y, so the stroke is
        // a level line crossing x = 90, where height() and the undo check sample.
        paintView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, y, 0));
        paintView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 90, y, 0));
        paintView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 160, y, 0));
        return paintView;
    }

    /** Save with the permission granted; returns the one file written. */
    private Bitmap save() {
        // The permission is granted before the click, so Save writes at once instead of asking.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        return savedImage();
    }

    private Bitmap savedImage() {
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // The name is eight digits, an underscore and six digits, then .jpg.
        assertTrue(files[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    private static void assertColor(int expected, int actual) {
        // Red, green and blue must each be within 11 levels, and alpha is not compared; the slack
        // absorbs JPEG and scaling error.
        assertTrue(String.format("expected %06X, was %06X", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 12
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    @Test
    public void opensWithTitleSaveAndTabsThatFollowThePager() {
        assertEquals("", activity.getSupportActionBar().getTitle());
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_save).isVisible());
        // The frame preview starts white, matching frame 0.
        assertColor(Color.WHITE, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.previewFrameView)).getDrawable()).getBitmap().getPixel(5, 5));
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, pager.getAdapter().getCount());

        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        idle();
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void saveComposesBackgroundFramePhotoAndReturnsToMain() {
        Bitmap saved = save();

        // The probes run inward from the corner: background at 45, white frame at 55 and 85, photo
        // from 95, then photo again at (545, 705) and frame at (320, 715).
        assertEquals(640, saved.getWidth());
        assertEquals(960, saved.getHeight());
        assertColor(0x546E7A, saved.getPixel(45, 45));
        assertColor(Color.WHITE, saved.getPixel(55, 55));
        assertColor(Color.WHITE, saved.getPixel(85, 85));
        // The photo, with the editor's 1.75 saturation: still orange, stronger.
        int photo = saved.getPixel(95, 95);
        // Saturation shifts the exact values, so only the colour's shape is checked: red above
        // 200, green above blue, blue below 60.
        assertTrue(Color.red(photo) > 200 && Color.green(photo) > Color.blue(photo) && Color.blue(photo) < 60);
        assertColor(photo, saved.getPixel(545, 705));
        assertColor(Color.WHITE, saved.getPixel(320, 715));
        assertEquals(activity.getString(R.string.filter_save_success), ShadowToast.getTextOfLatestToast());
        // Save then restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void saveWithoutPermissionAsksAndWritesOnlyWhenGranted() {
        // Without the grant, Save asks for WRITE_EXTERNAL_STORAGE and writes nothing.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(PERMISSION[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(folder.exists());

        // Answered with request code 1, the code this test expects the activity to use.
        activity.onRequestPermissionsResult(1, PERMISSION, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.filter_save_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists());

        // A screen recreated while the dialog was open has no image to write.
        Robolectric.buildActivity(PhotoFilterActivity.class, activity.getIntent()).setup().get()
                .onRequestPermissionsResult(1, PERMISSION, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(folder.exists());

        // The original activity still holds its image, so the grant now writes exactly one file.
        activity.onRequestPermissionsResult(1, PERMISSION, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(640, savedImage().getWidth());
        assertEquals(activity.getString(R.string.filter_save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void greyFilterReachesTheSavedPhoto() {
        // Thumbnail 1 is the grey matrix. The saved pixel must have equal channels within
        // tolerance and red above 60, so it is grey but not black.
        tap(R.id.color_thumbnail_recycler_view, 1);

        int photo = save().getPixel(320, 400);
        assertColor(Color.rgb(Color.red(photo), Color.red(photo), Color.red(photo)), photo);
        assertTrue(Color.red(photo) > 60);
    }

    @Test
    public void previewShowsThePickedFilterAsSaved() {
        // Filter 0 is the identity, so unlike the untapped default in the save test, both the
        // preview and the file keep PHOTO.
        tap(R.id.color_thumbnail_recycler_view, 0);

        ImageView preview = activity.findViewById(R.id.previewImageView);
        // The view is drawn as shown rather than only its drawable, so any effect the view applies
        // on top is included.
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        assertColor(PHOTO, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertColor(PHOTO, save().getPixel(320, 400));
    }

    @Test
    public void frameTapChangesPreviewAndSavedFrame() {
        tap(R.id.frame_recycler_view, 1);

        ImageView preview = activity.findViewById(R.id.previewFrameView);
        // Frame 1's preview pixel must be near 0xF06292, and the saved frame at (70, 70) must
        // match it.
        int pink = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5);
        assertColor(0xF06292, pink);
        assertColor(pink, save().getPixel(70, 70));
    }

    @Test
    public void doodleDrawsInThePickedColourAndUndoTakesItAway() {
        showDoodleTab();
        RecyclerView swatches = activity.findViewById(R.id.doodle_recycler_view);
        // Swatch 0 must be black, doodle position 0; the tap then picks swatch 2, red 0xF44336.
        assertColor(Color.BLACK, ((GradientDrawable) ((ImageView) swatches.getChildAt(0)).getDrawable()).getColor().getDefaultColor());
        tap(R.id.doodle_recycler_view, 2);
        PaintView paintView = stroke(100);

        // The paint view is scaled 2.5 times into the doodle area at (90, 90).
        assertColor(0xF44336, save().getPixel(90 + 225, 90 + 250));
        activity.findViewById(R.id.undoButton).performClick();
        // After undo, the view's own bitmap is transparent at (90, 100), the middle of the stroke.
        assertEquals(0, Color.alpha(paintView.getBitmap().getPixel(90, 100)));
    }

    @Test
    public void penTwoDrawsWiderThanPenOne() {
        showDoodleTab();
        ImageView pen1 = activity.findViewById(R.id.pen1);
        ImageView pen2 = activity.findViewById(R.id.pen2);
        // The first stroke is drawn at y 60 before any pen is chosen, and the second at y 200
        // after choosing pen two.
        stroke(60);
        pen2.performClick();
        assertNotEquals(pixel(pen1), pixel(pen2));
        // The chosen pen's button shows 0x00796B at (2, 2) and the other button shows 0xE0E0E0.
        assertColor(pixel(pen2), 0x00796B);
        Bitmap doodle = stroke(200).getBitmap();

        // Pen two is 12 dp against 4 dp, three times as wide; at density 1 that is about 12
        // against 4 painted rows. Asking only for double leaves room for anti-aliased edges.
        assertTrue(height(doodle, 200) >= 2 * height(doodle, 60));
        pen1.performClick();
        assertColor(pixel(pen1), 0x00796B);
        assertColor(pixel(pen2), 0xE0E0E0);
    }

    private static int pixel(ImageView button) {
        return ((BitmapDrawable) button.getDrawable()).getBitmap().getPixel(2, 2);
    }

    /** How many painted pixels the column through x = 90 has near y. */
    private static int height(Bitmap doodle, int y) {
        // Counts the rows from y-40 to y+39 in column 90 whose alpha exceeds 128, so faint edge
        // pixels are left out.
        int painted = 0;
        for (int i = y - 40; i < y + 40; i++) {
            if (Color.alpha(doodle.getPixel(90, i)) > 128) {
                painted++;
            }
        }
        return painted;
    }
}
