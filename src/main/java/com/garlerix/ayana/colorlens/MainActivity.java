/*
 * Runs the step before editing in two calls. onCreate sends a GET_CONTENT request for any image
 * type. onActivityResult matches that request by its code, decodes the returned content, cuts out
 * the largest centred region with the photo area's aspect ratio, scales it to that area's pixel
 * size and starts the editor with the encoded bytes. Nothing is stored on the activity between the
 * two calls, and each early return leaves the screen unchanged.
 */
package com.garlerix.ayana.colorlens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.magicla.photo.editor.filter.frame.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The start screen. Its button picks a picture, which is cropped to the photo area and handed to
 * PhotoFilterActivity as PNG bytes.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Any other request code reaching onActivityResult is ignored.
     */
    private static final int REQUEST_PICK_IMAGE_CODE = 1;
    /**
     * PhotoFilterActivityTest reads the bytes under this constant and MainActivityTest under the
     * same literal, so both follow any change to it.
     */
    public static final String EXTRA_CROPPED_IMAGE = "com.example.sample.chekikkov1.extra.CROPPED.IMAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button choosePhotoButton = findViewById(R.id.choosePhotoButton);
        choosePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a file that is no picture, leaves this screen as it is.
        if (requestCode != REQUEST_PICK_IMAGE_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap picked;
        // The stream is closed by try-with-resources; a URI that cannot be opened throws
        // FileNotFoundException, which is an IOException, and ends the pick.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            picked = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (picked == null) {
            return;
        }

        // Crops the centre to the photo area's aspect ratio, then scales it to the photo area's
        // size, which Save stretches the photo into.
        Bitmap photoArea = BitmapFactory.decodeResource(getResources(), R.drawable.res_photosize_area);
        int width = picked.getWidth();
        int height = picked.getHeight();
        // The ratios are cross-multiplied in long so the comparison cannot overflow int. A 920x620
        // picture against a 460x620 area gives 570400 > 285200, so width becomes 620*460/620 = 460
        // and the crop starts at x = (920-460)/2 = 230. A 460x1240 picture takes the else branch
        // instead: height becomes 460*620/460 = 620 and the crop starts at y = 310.
        if ((long) width * photoArea.getHeight() > (long) height * photoArea.getWidth()) {
            width = height * photoArea.getWidth() / photoArea.getHeight();
        } else {
            height = width * photoArea.getHeight() / photoArea.getWidth();
        }
        Bitmap cropped = Bitmap.createBitmap(picked, (picked.getWidth() - width) / 2, (picked.getHeight() - height) / 2, width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, photoArea.getWidth(), photoArea.getHeight(), true);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.PNG, 100, stream);
        Intent intent = new Intent(this, PhotoFilterActivity.class);
        intent.putExtra(EXTRA_CROPPED_IMAGE, stream.toByteArray());
        startActivity(intent);
    }
}
