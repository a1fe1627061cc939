/*
 * onTouchEvent opens a new Path and Paint on ACTION_DOWN and extends that Path on every move and
 * up. onDraw replays the pairs in order, so later strokes cover earlier ones. Pen and colour are
 * read only when a stroke starts, so changing them leaves existing strokes alone. getBitmap
 * renders the same pairs off screen, and undo drops the newest pair from both lists at once.
 */
package com.garlerix.ayana.colorlens.Paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The doodle layer over the photo. Each touch from down to up is one stroke, kept with the pen and
 * colour it was drawn with, so undo takes strokes away one at a time.
 */
public class PaintView extends View {

    // Pen widths in dp, by pen number.
    private static final float PEN_ONE_WIDTH = 4;
    /**
     * Multiplied by display density at ACTION_DOWN: at density 2, pen one draws 8 px and pen two
     * 24 px.
     */
    private static final float PEN_TWO_WIDTH = 12;

    /**
     * paths and paints grow and shrink together, because onDraw reads both at the same index.
     */
    private List<Path> paths = new ArrayList<>();
    private List<Paint> paints = new ArrayList<>();
    /**
     * Only 2 picks the wide pen; every other value draws with pen one's width.
     */
    private int pen = 1;
    private int penColor = Color.BLACK;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPen(int pen) {
        this.pen = pen;
    }

    public void setPenColor(int red, int green, int blue) {
        penColor = Color.rgb(red, green, blue);
    }

    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
            invalidate();
        }
    }

    /**
     * A new transparent bitmap of the view's size with every stroke drawn on it.
     */
    public Bitmap getBitmap() {
        // Needs the view to be laid out first, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The action is not masked, so secondary-pointer events and ACTION_CANCEL fall to default
        // and are refused.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(penColor);
                paint.setStrokeWidth((pen == 2 ? PEN_TWO_WIDTH : PEN_ONE_WIDTH) * getResources().getDisplayMetrics().density);
                Path path = new Path();
                path.moveTo(x, y);
                paths.add(path);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
            // Only the event's current point is added, not its batched history. A DOWN must come
            // first, since returning true for it is what brings these events.
            case MotionEvent.ACTION_UP:
                paths.get(paths.size() - 1).lineTo(x, y);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
