/*
 * Shows a horizontal palette of doodle colors as recolored round swatches and reports the tapped
 * index to an OnDoodleColorChangeListener. onBindViewHolder tints each swatch from a color
 * resource ID in colors, records its view in paletteViews, and wires a click handler. That handler
 * reports the position, then redraws the outline of every recorded swatch so the tapped one stands
 * out.
 */
package com.garlerix.ayana.colorlens.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.magicla.photo.editor.filter.frame.R;
import com.garlerix.ayana.colorlens.OnDoodleColorChangeListener;

import java.util.ArrayList;
import java.util.List;

public class DoodleAdapter
        extends RecyclerView.Adapter<DoodleAdapter.PaletteViewHolder> {
    private Context context;
    /**
     * Color resource IDs, not ARGB values; each is resolved through Resources.getColor when its
     * swatch is bound.
     */
    private int[] colors;
    /**
     * Swatch views added on each bind. The click handler walks this list to reset outlines, so its
     * entries must carry the same GradientDrawable instances that were mutated in
     * onBindViewHolder.
     */
    List<ImageView> paletteViews = new ArrayList<>();
    private OnDoodleColorChangeListener listener;



    public DoodleAdapter(Context context, int[] colors, OnDoodleColorChangeListener listener)
    {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public PaletteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doodle_list_item,
                parent, false);
        return new PaletteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PaletteViewHolder holder, final int position) {

        int id = colors[position];
        // The item layout's drawable must be a GradientDrawable, or this cast throws
        // ClassCastException. mutate() gives each swatch its own state to recolor.
        GradientDrawable drawable = (GradientDrawable) holder.swatch.getDrawable().mutate();
        drawable.setColor(holder.swatch.getResources().getColor(id));
        paletteViews.add(holder.swatch);

        holder.swatch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onDoodleColorChanged(position);
                        // reset all palette outlines, then highlight the selected one
                        for(ImageView paletteview : paletteViews) {
                            GradientDrawable drawable = (GradientDrawable) paletteview.getDrawable();
                            drawable.setStroke(6, Color.rgb(230, 230, 230));
                        }
                        // drawable here is the outer mutated drawable captured from
                        // onBindViewHolder, not the loop variable. After the loop has set every
                        // outline to light grey, this darker 6-pixel stroke lands on the tapped
                        // swatch alone.
                        drawable.setStroke(6, Color.rgb(150, 150, 150));
                    }
                });

    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class PaletteViewHolder
            extends RecyclerView.ViewHolder {

        ImageView swatch;

        public PaletteViewHolder(View itemView) {

            super(itemView);
            swatch = itemView.findViewById(R.id.color_palette);


        }

    }


}
