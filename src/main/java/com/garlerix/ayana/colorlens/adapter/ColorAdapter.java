package com.garlerix.ayana.colorlens.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.magicla.photo.editor.filter.frame.R;
import com.garlerix.ayana.colorlens.OnColorChangeListener;
import com.garlerix.ayana.colorlens.data.ColorRepository;

/**
 * Horizontal strip of filter thumbnails. One item index selects both the image in thumbnails and
 * the color matrix that tints it.
 */
public class ColorAdapter
        extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {


    private OnColorChangeListener listener;
    private Context context;
    private int[] thumbnails;


    public ColorAdapter(Context context, int[] thumbnails, OnColorChangeListener listener)
    {
        this.context = context;
        this.thumbnails = thumbnails;
        this.listener = listener;
    }


    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_thumbnail_list_item,
                parent, false);
        return new ColorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // A fresh ColorRepository is built on every bind. getColorMatrix must return a matrix for
        // every index that thumbnails has.
        final ColorRepository colorData = new ColorRepository();

        // referencing thumbnail and color filter to change the color.
        holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(colorData.getColorMatrix(position))));
        // Entries in thumbnails are drawable resource IDs.
        int id = thumbnails[position];
        holder.thumbnail.setImageResource(id);

        holder.thumbnail.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener gets the item index. The captured position stays correct
                        // only while thumbnails is never reordered after binding.
                        listener.onColorChanged(position);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return thumbnails.length;
    }

    class ColorViewHolder
            extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        ColorViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.colorThumbnail);
        }

    }


}
