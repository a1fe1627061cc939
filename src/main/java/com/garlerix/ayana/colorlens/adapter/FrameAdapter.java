/*
 * Lists frame thumbnails horizontally and turns a tap into a frame index for an
 * OnFrameChangeListener. Each bind loads frames[position] into the item's ImageView and sets a
 * click that passes that same position on, so the index the listener receives matches the entry in
 * frames.
 */
package com.garlerix.ayana.colorlens.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.magicla.photo.editor.filter.frame.R;
import com.garlerix.ayana.colorlens.OnFrameChangeListener;

/**
 * Frame thumbnails. frames holds drawable resource IDs that are shown as images.
 */
public class FrameAdapter
        extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    private Context context;
    private int[] frames;


    private OnFrameChangeListener listener;

    public FrameAdapter(Context context, int[] frames, OnFrameChangeListener listener)
    {
        this.context = context;
        this.frames = frames;
        this.listener = listener;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_list_item,
                parent, false);
        return new FrameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, final int position) {

        // position is captured by the click listener below; it matches frames only while the array
        // keeps the order it had at bind time.
        int id = frames[position];
        holder.photoFrame.setImageResource(id);

        holder.photoFrame.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onFrameChanged(position);
                    }
                });
    }



    @Override
    public int getItemCount() {
        // The item count comes straight from frames, so every position that gets bound is a valid
        // index into it.
        return frames.length;
    }

    public class FrameViewHolder
            extends RecyclerView.ViewHolder {

        ImageView photoFrame;

        public FrameViewHolder(View itemView) {

            super(itemView);
            photoFrame = itemView.findViewById(R.id.photo_frame);
        }

    }


}
