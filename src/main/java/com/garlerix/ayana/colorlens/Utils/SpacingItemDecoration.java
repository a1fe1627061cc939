/*
 * RecyclerView asks getItemOffsets for each child during layout. Only the left edge is ever set,
 * so items are spaced side by side with no gap before the first.
 */
package com.garlerix.ayana.colorlens.Utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts spacing pixels between the items of a horizontal strip.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing)
    {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0, and -1 for a view being removed, get no gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = spacing;
        }
    }
}
