/*
 * Shows one page of candidate solutions as a vertical list inside a PossibleSolutionsBottomSheet
 * and passes a tapped solution to the listener given at creation. newInstance keeps the list and
 * the listener only in plain fields. onCreate builds the adapter from those fields, or closes the
 * parent sheet when the system has recreated the fragment without them. onCreateView then binds
 * the recycler and attaches the adapter that onCreate built, so the two must run in that order.
 */
package com.telteria.caesardecryptor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telteria.caesardecryptor.R;
import com.telteria.caesardecryptor.Solution;
import com.telteria.caesardecryptor.adapters.SolutionAdapter;
import com.telteria.caesardecryptor.dialogs.PossibleSolutionsBottomSheet;

import java.util.List;

public class ShiftsFragment extends Fragment {

    /**
     * Fragment tag
     */
    public static final String FRAGMENT_TAG = "ShiftsFragment";

    /**
     * Recycler for possible shifts
     */
    @BindView(R.id.possibleSolutionRecycler)
    RecyclerView possibleSolutionRecycler;

    /**
     * Calculated solutions (shift values) for this decryption try
     */
    private List<Solution> solutionList;

    /**
     * Solution selection listener
     */
    private PossibleSolutionsBottomSheet.SolutionSelectedListener solutionSelectedListener;

    /**
     * Solution adapter for recycler
     */
    private SolutionAdapter solutionAdapter;

    /**
     * Returns new ShiftsFragment instance
     * @return ShiftsFragment
     */
    public static ShiftsFragment newInstance(List<Solution> solutionList, PossibleSolutionsBottomSheet.SolutionSelectedListener solutionSelectedListener){
        // Both values go into plain fields, not an arguments Bundle, so a copy the system
        // recreates through the no-argument constructor starts with both null.
        ShiftsFragment shiftsFragment = new ShiftsFragment();
        shiftsFragment.solutionSelectedListener = solutionSelectedListener;
        shiftsFragment.solutionList = solutionList;
        return shiftsFragment;
    }

    /**
     * The adapter is built here, before onCreateView attaches it, and the lambda reads
     * solutionSelectedListener only when a row is tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recreated by the system, the page has lost the solutions of its try: close the sheet that holds it
        if (solutionList == null) {
            ((PossibleSolutionsBottomSheet) requireParentFragment()).dismiss();
        }

        // Apply to adapter
        solutionAdapter = new SolutionAdapter(requireContext(), solutionList, solution -> solutionSelectedListener.onSolutionSelected(solution));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_shifts, container, false);
        // Binding fills possibleSolutionRecycler from this view, so the field stays null until
        // this call and must not be used before it.
        ButterKnife.bind(this, view);

        // Create layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);

        // Configure RecyclerView
        possibleSolutionRecycler.setLayoutManager(layoutManager);
        // The divider's VERTICAL orientation matches the layout manager, so lines are drawn
        // between stacked rows.
        possibleSolutionRecycler.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        possibleSolutionRecycler.setAdapter(solutionAdapter);

        return view;
    }
}
