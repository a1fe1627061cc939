/*
 * Hosts the frame strip and forwards the tapped frame index to its activity through
 * FrameSelectListener. onAttach checks and stores the listener and immediately selects frame 0.
 * onCreateView builds a FrameAdapter over the repository's frames with this fragment as its
 * listener, and onFrameChanged relays each tap.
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
import com.garlerix.ayana.colorlens.OnFrameChangeListener;
import com.garlerix.ayana.colorlens.Utils.SpacingItemDecoration;
import com.garlerix.ayana.colorlens.adapter.FrameAdapter;
import com.garlerix.ayana.colorlens.data.ColorRepository;

public class FrameFragment extends Fragment
        implements OnFrameChangeListener {

    RecyclerView recyclerView;
    ColorRepository colorData = new ColorRepository();
    FrameAdapter adapter;

    private FrameSelectListener listener;


    public FrameFragment()
    {

    }

    @Override
    public void onFrameChanged(int position) {

        // The index comes from FrameAdapter's bind position, which lines up with the array
        // returned by getFrames.
        listener.onFrameChosen(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FrameSelectListener) {
            listener = (FrameSelectListener) context;
            // Each attach reports frame 0 before any view exists, so the activity starts with the
            // first frame applied. Attaching again resets the choice to 0.
            listener.onFrameChosen(0);
        } else {
            // A context without FrameSelectListener makes attaching fail with a RuntimeException.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frames, container, false);
        recyclerView = view.findViewById(R.id.frame_recycler_view);
        adapter = new FrameAdapter(getActivity(), colorData.getFrames(), this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),  LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Uses 8 dp in pixels, matching the color strip's spacing; at density 3.0 this is 24 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacingItemDecoration(margin));
        recyclerView.setAdapter(adapter);

        return view;
    }

    public interface FrameSelectListener {

        void onFrameChosen(int position);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released here and set again by the next onAttach, which also re-sends frame 0.
        listener = null;
    }



}
