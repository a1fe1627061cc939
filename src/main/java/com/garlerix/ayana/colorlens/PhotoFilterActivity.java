/*
 * Decodes a cropped photo handed over in the launching intent and shows it under a frame overlay
 * and a doodle canvas. It hosts tabbed fragments whose callbacks change the photo's colour matrix,
 * the chosen frame, and the doodle pen, colour and undo state. mBitmap holds the photo with the
 * current filter drawn in, and frameResorceid holds the current frame. The save menu item reads
 * both and composes background, frame, photo and doodle into one bitmap. It writes that bitmap as
 * a JPEG into a folder under the public Pictures directory. If storage permission is missing, the
 * bitmap waits in resultBitmap and the write finishes in onRequestPermissionsResult.
 */
package com.garlerix.ayana.colorlens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.magicla.photo.editor.filter.frame.R;
import com.garlerix.ayana.colorlens.Paint.PaintView;
import com.garlerix.ayana.colorlens.adapter.TabPagerAdapter;
import com.garlerix.ayana.colorlens.data.ColorRepository;
import com.garlerix.ayana.colorlens.fragment.ColorFragment;
import com.garlerix.ayana.colorlens.fragment.DoodleFragment;
import com.garlerix.ayana.colorlens.fragment.FrameFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the listener for the colour, frame and doodle fragments, routing each callback to the
 * views and bitmaps held here.
 */
public class PhotoFilterActivity extends AppCompatActivity implements
        ColorFragment.OnColorPickListener, FrameFragment.FrameSelectListener, DoodleFragment.ColorPickListener,DoodleFragment.UndoListener,DoodleFragment.PenOneListener,DoodleFragment.PenTwoListener{
    /**
     * Tags the storage permission request so onRequestPermissionsResult can recognise its answer.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CODE = 1;

    /**
     * Swaps the on-screen frame overlay for the preview at this position and remembers the
     * matching full frame resource for save time; the frameBitmap field itself is left unchanged.
     */
    @Override
    public void onFrameChosen(int position) {
        ColorRepository colorRepository = new ColorRepository();
        previewFrameView.setImageResource(colorRepository.getFramePreview(position));
        frameResorceid = colorRepository.getFrameResource(position);
    }

    @Override
    public void onPenOneSelected() {paintView.setPen(1);}

    @Override
    public void onUndo() {paintView.undo();}

    /**
     * Each pick builds a fresh mBitmap from the unfiltered sourceBitmap, so filters replace rather
     * than stack: picking position 3 and then 5 leaves only the matrix for position 5, and the
     * initial saturation boost is gone too.
     */
    @Override
    public void onColorPicked(int position) {
        ColorRepository colorRepository = new ColorRepository();
        mBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        Paint paint = new Paint();
        ColorMatrix matrix = colorRepository.getColorMatrix(position);
        // The paint and the view filter each get their own copy of the matrix, so neither shares a
        // ColorMatrix instance with the repository's object.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
        // The on-screen preview gets the matrix as a view filter over the unfiltered sourceBitmap.
        previewImageView.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
        previewImageView.setImageBitmap(sourceBitmap);
        // Drawing through the filtered paint bakes the colour into mBitmap, which is what the save
        // path scales and stores; the view filter above affects only the display.
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
    }

    /**
     * Turns the picked swatch position into separate red, green and blue values from the
     * repository and hands them to the paint view's pen.
     */
    @Override
    public void onDoodleColorPicked(int position) {
        ColorRepository colorRepository = new ColorRepository();
        int red = colorRepository.getRed(position);
        int green = colorRepository.getGreen(position);
        int blue = colorRepository.getBlue(position);
        paintView.setPenColor(red, green, blue);
    }

    @Override
    public void onPenTwoSelected() {
        paintView.setPen(2);
    }

    /**
     * previewImageView shows the photo and previewFrameView shows the frame overlay.
     */
    private ImageView previewImageView, previewFrameView;
    /**
     * Frame drawn at save time; it stays frame_white until onFrameChosen runs.
     */
    private int frameResorceid=R.drawable.frame_white;
    private PaintView paintView;
    /**
     * sourceBitmap is the decoded original and is never drawn into. mBitmap is the filtered copy
     * used when saving. doodleAreaBitmap stays blank and serves only for its size. resultBitmap
     * keeps the composed image across a permission request.
     */
    private Bitmap sourceBitmap,mBitmap, frameBitmap, doodleAreaBitmap,resultBitmap,savedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_filter);

        getSupportActionBar().setTitle("");

        Intent intent = this.getIntent();
        // The launching intent must carry the cropped image bytes under
        // MainActivity.EXTRA_CROPPED_IMAGE; without extras or without that key, this line or the
        // next ends in a NullPointerException.
        byte[] byteArray = intent.getExtras().getByteArray(MainActivity.EXTRA_CROPPED_IMAGE);

        // If the bytes are not a decodable image this is null, and the getWidth calls below fail.
        sourceBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        previewImageView = findViewById(R.id.previewImageView);
        previewFrameView = findViewById(R.id.previewFrameView);
        paintView = findViewById(R.id.paintView);

        // mBitmap matches the source size, so the source can be drawn at 0,0 without scaling.
        mBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);

        frameBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.filter_frame_white_save);
        // The doodle-area drawable is decoded only to take its dimensions for doodleAreaBitmap.
        Bitmap doFrameBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.res_doodle_area);
        doodleAreaBitmap = Bitmap.createBitmap(doFrameBitmap.getWidth(), doFrameBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // The view applies 1.1 saturation on top of mBitmap, which is drawn below with 1.75. The
        // first preview is therefore more saturated than the stored mBitmap until onColorPicked
        // replaces this view filter.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1.1f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        previewImageView.setColorFilter(f);

        previewImageView.setImageBitmap(mBitmap);
        previewFrameView.setImageBitmap(frameBitmap);

        ColorMatrix cm_2 = new ColorMatrix();
        cm_2.setSaturation(1.75f);
        ColorMatrixColorFilter f_2 = new ColorMatrixColorFilter(cm_2);

        Paint paint = new Paint();
        paint.setColorFilter(f_2);
        // Bakes the 1.75 saturation into mBitmap, so saving before any colour pick stores this
        // boosted version.
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        final TabLayout tabLayout = findViewById(R.id.tablayout);
        final ViewPager viewpager = findViewById(R.id.viewPager);

        // The adapter is sized from the tab count declared in the layout, giving one page per tab.
        final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
        viewpager.setAdapter(tabPagerAdapter);

        // Swiping pages moves the tab indicator here, and the tab listener below moves the pager
        // when a tab is tapped, so the two stay in step.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        //Set The viewPager
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
                if(tab.getPosition()!=0){
                    tab.getPosition();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_save:
                // Compose background, frame, photo and doodle into one bitmap
                Bitmap backG = null;
                // The background drawable sets the output size and bitmap config, and every other
                // piece is positioned relative to it.
                backG = BitmapFactory.decodeResource(getResources(), R.drawable.backwall);
                savedBitmap = Bitmap.createBitmap(backG.getWidth(),backG.getHeight(),backG.getConfig());
                Canvas canvas = new Canvas(savedBitmap);
                // This local shadows the frameBitmap field and decodes the frame last chosen
                // through onFrameChosen, or frame_white by default.
                Bitmap frameBitmap = BitmapFactory.decodeResource(this.getResources(), frameResorceid);
                Bitmap photoArea = BitmapFactory.decodeResource(this.getResources(), R.drawable.res_photosize_area);
                // The filtered photo is stretched to the photo-area drawable's exact size,
                // ignoring its aspect ratio, without bilinear filtering.
                Bitmap photofinal = Bitmap.createScaledBitmap(mBitmap,photoArea.getWidth(),photoArea.getHeight(),false);
                Bitmap doodlefinal = paintView.getBitmap();
                Bitmap doodleTopStand = BitmapFactory.decodeResource(this.getResources(), R.drawable.res_doodle_top_stand);
                Bitmap imageStand = BitmapFactory.decodeResource(this.getResources(), R.drawable.res_image_stand);
                // The doodle is likewise stretched to the doodle-area drawable's size.
                Bitmap doodlefinalResize= Bitmap.createScaledBitmap(doodlefinal,doodleAreaBitmap.getWidth(),doodleAreaBitmap.getHeight(),false);

                // Centres the frame on the background: a 1000x1400 background and an 800x1200
                // frame give 100,100.
                int xFrame = (backG.getWidth() - frameBitmap.getWidth())/2;
                int yFrame = (backG.getHeight() - frameBitmap.getHeight())/2;

                // The photo is centred horizontally within the frame and pushed down from the
                // frame top by the image stand's height. With the sizes above and a 600x50 stand,
                // xImage is 100 + (800-600)/2 = 200 and yImage is 100 + 50 = 150.
                int xImage = (backG.getWidth() - frameBitmap.getWidth())/2+(frameBitmap.getWidth()-imageStand.getWidth())/2;
                int yImage = (backG.getHeight() - frameBitmap.getHeight())/2+imageStand.getHeight();

                // The doodle is centred on the background rather than the frame, and sits below
                // the frame top by the top stand's height.
                int xDoodle = (backG.getWidth() - doodleAreaBitmap.getWidth())/2;
                int yDoodle = (backG.getHeight() - frameBitmap.getHeight())/2+doodleTopStand.getHeight();


                // Order matters: each later draw covers the earlier ones, so the doodle lies on
                // top of the photo wherever they overlap.
                canvas.drawBitmap(backG, 0, 0, null);
                canvas.drawBitmap(frameBitmap, xFrame, yFrame, null);
                canvas.drawBitmap(photofinal, xImage, yImage, null);
                canvas.drawBitmap(doodlefinalResize, xDoodle,yDoodle,null);

                // Only IOException is caught here, so a SecurityException rethrown by saveBitmap
                // propagates out of this handler.
                try {
                    saveBitmap(savedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.filter_save_fail, Toast.LENGTH_LONG).show();
                }
                break;
        }

        // Other menu items, and the save item once it is handled, fall through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The path and timestamp are taken when the permission answer arrives, not when save was
        // pressed.
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/"+ getString(R.string.app_name);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(dirPath, timeStamp + ".jpg");

        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE_CODE:
                // grantResults is empty when the request was interrupted, which counts as a denial
                // here. resultBitmap is null when this screen was recreated while the request was
                // open, so there is nothing to write.
                if (resultBitmap != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    //create folder
                    try {
                        if (!file.getParentFile().exists()) {
                            // mkdir creates only the final folder, not missing parents. If it
                            // fails, opening the FileOutputStream below throws and the failure
                            // toast is shown.
                            file.getParentFile().mkdir();
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        throw e;
                    }

                    //create image file
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        // Writes a JPEG at quality 90; compress returning false leads to the
                        // failure toast.
                        if (resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                            Toast.makeText(this, R.string.filter_save_success, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(this, MainActivity.class);
                            // If MainActivity is already in the task, CLEAR_TOP finishes the
                            // activities above it, this one included.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, R.string.filter_save_fail, Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.filter_save_fail, Toast.LENGTH_LONG).show();
                    }
                } else {
                    //permission wasn't granted, or the image was lost
                    Toast.makeText(this, R.string.filter_save_fail, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Stores the bitmap in resultBitmap before anything else, so that onRequestPermissionsResult
     * still has an image to write when a permission answer arrives later. If permission is already
     * held, the file is written immediately.
     */
    public void saveBitmap(Bitmap bitmap) throws IOException{
        resultBitmap = bitmap;
        // File names go down to the second, so two saves within the same second resolve to the
        // same path and the later one overwrites the earlier.
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/"+ getString(R.string.app_name);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(dirPath, timeStamp + ".jpg");

        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted; request it, the result arrives in onRequestPermissionsResult
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_EXTERNAL_STORAGE_CODE);
        } else {
            // Permission has already been granted
            //create folder
            try {
                // Same folder handling as in onRequestPermissionsResult; a SecurityException is
                // logged and rethrown to the caller.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdir();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                throw e;
            }

            //create image file
            try (FileOutputStream fos = new FileOutputStream(file)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                    Toast.makeText(this, R.string.filter_save_success, Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.filter_save_fail, Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Rethrown to onOptionsItemSelected, which shows the failure.
                throw e;
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
