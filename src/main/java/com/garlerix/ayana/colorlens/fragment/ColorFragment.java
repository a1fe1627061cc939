/*
 * Hosts the color filter strip and forwards the tapped filter index to its activity. onAttach
 * requires the context to implement OnColorPickListener. onCreateView builds a ColorAdapter over
 * the repository's thumbnails with this fragment as its listener, and onColorChanged passes the
 * adapter's position on unchanged.
 */
package com.garlerix.ayana.colorlens.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.magicla.photo.editor.filter.frame.R;
import com.garlerix.ayana.colorlens.OnColorChangeListener;
import com.garlerix.ayana.colorlens.Utils.SpacingItemDecoration;
import com.garlerix.ayana.colorlens.adapter.ColorAdapter;
import com.garlerix.ayana.colorlens.data.ColorRepository;

public class ColorFragment extends Fragment
        implements OnColorChangeListener {

    RecyclerView recyclerView;
    ColorAdapter adapter;
    ColorRepository colorData = new ColorRepository();
    private OnColorPickListener listener;

    public ColorFragment()
    {

    }


    @Override
    public void onColorChanged(int position) {

        // listener is set in onAttach and cleared in onDetach, so this relay works only while the
        // fragment is attached.
        listener.onColorPicked(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnColorPickListener) {
            listener = (OnColorPickListener) context;
        } else {
            // Attaching to a context without OnColorPickListener fails at once rather than on the
            // first tap.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_colors, container, false);
        recyclerView = view.findViewById(R.id.color_thumbnail_recycler_view);
        adapter = new ColorAdapter(getActivity(), colorData.getColorThumbnails(), this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),  LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Converts 8 dp to pixels for the current screen; at a density of 2.0 this gives 16 px of
        // spacing.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacingItemDecoration(margin));
        recyclerView.setAdapter(adapter);

        return view;
    }

    public interface OnColorPickListener {

        void onColorPicked(int position);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so the fragment no longer holds it after detaching.
        listener = null;
    }




}
