/*
 * Hosts the doodle tools: a color palette, an undo button and two pen buttons, each reporting to
 * the activity through its own interface. onAttach stores whichever of the four interfaces the
 * context implements. onCreateView wires the buttons and a DoodleAdapter over the repository's
 * doodle colors, and the click handlers call the matching listener. The two pen buttons act as a
 * pair: selecting one switches its image to the on state and the other's to off before the
 * activity is told.
 */
package com.garlerix.ayana.colorlens.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.magicla.photo.editor.filter.frame.R;
import com.garlerix.ayana.colorlens.OnDoodleColorChangeListener;
import com.garlerix.ayana.colorlens.Utils.SpacingItemDecoration;
import com.garlerix.ayana.colorlens.adapter.DoodleAdapter;
import com.garlerix.ayana.colorlens.data.ColorRepository;

public class DoodleFragment extends Fragment
        implements OnDoodleColorChangeListener {

    RecyclerView recyclerView;
    ColorRepository colorData = new ColorRepository();
    DoodleAdapter adapter;
    ImageButton undoButton;
    ImageButton pen1Button;
    ImageButton pen2Button;

    private ColorPickListener colorListener;
    private UndoListener undoListener;
    private PenOneListener penOneListener;
    private PenTwoListener penTwoListener;




    public DoodleFragment()
    {

    }

    @Override
    public void onDoodleColorChanged(int position) {
        // The palette position arrives unchanged from DoodleAdapter. colorListener is null if the
        // context doesn't implement ColorPickListener.
        colorListener.onDoodleColorPicked(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each of the first three interfaces is optional here; a listener whose interface the
        // context lacks stays null.
        if (context instanceof ColorPickListener) {
            colorListener = (ColorPickListener) context;
        }
        if (context instanceof UndoListener) {
            undoListener = (UndoListener) context;
        }
        if (context instanceof PenOneListener) {
            penOneListener = (PenOneListener) context;
        }

        // Only PenTwoListener decides whether attaching throws. A context missing it gets a
        // RuntimeException even if it implements the other three.
        if (context instanceof PenTwoListener) {
            penTwoListener = (PenTwoListener) context;
        } else {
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
        View view = inflater.inflate(R.layout.fragment_doodle, container, false);
        recyclerView = view.findViewById(R.id.doodle_recycler_view);
        undoButton = view.findViewById(R.id.undoButton);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undoListener.onUndo();
            }
        });

        pen1Button = view.findViewById(R.id.pen1);
        pen1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pen2Button is assigned further down in this method, before any click can run, so
                // it is set by the time this handler fires.
                pen1Button.setImageResource(R.drawable.filter_pen1_on);
                pen2Button.setImageResource(R.drawable.filter_pen2_off);
                penOneListener.onPenOneSelected();

            }
        });

        pen2Button = view.findViewById(R.id.pen2);
        pen2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pen1Button.setImageResource(R.drawable.filter_pen1_off);
                pen2Button.setImageResource(R.drawable.filter_pen2_on);
                penTwoListener.onPenTwoSelected();
            }
        });
        adapter = new DoodleAdapter(getActivity(), colorData.getDoodleColors(), this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),  LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Uses 12 dp in pixels, wider than the 8 dp used for the color and frame strips; at
        // density 2.0 this is 24 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacingItemDecoration(margin));
        recyclerView.setAdapter(adapter);

        return view;
    }

    public interface ColorPickListener {

        void onDoodleColorPicked(int position);
    }

    public interface UndoListener {
        void onUndo();
    }

    public interface PenOneListener {
        void onPenOneSelected();
    }
    public interface PenTwoListener {
        void onPenTwoSelected();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears colorListener so palette taps after detaching no longer reach the old activity.
        colorListener = null;
    }




}
