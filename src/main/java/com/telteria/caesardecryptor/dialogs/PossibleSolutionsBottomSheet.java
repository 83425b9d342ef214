package com.telteria.caesardecryptor.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.telteria.caesardecryptor.R;
import com.telteria.caesardecryptor.Solution;
import com.telteria.caesardecryptor.activities.MainActivity;
import com.telteria.caesardecryptor.adapters.SolutionBottomSheetAdapter;
import com.telteria.caesardecryptor.views.WrapContentHeightViewPager;

import java.util.List;

/**
 * Presents the possible solutions to the user within a bottom sheet
 */

public class PossibleSolutionsBottomSheet extends BottomSheetDialogFragment {

    // Properties
    public static final String FRAGMENT_TAG = "PSBS";

    private List<Solution> solutionList;

    private SolutionSelectedListener solutionSelectedListener;

    @BindView(R.id.solutionViewPager) WrapContentHeightViewPager solutionViewPager;
    @BindView(R.id.solutionTabLayout) TabLayout solutionTabLayout;

    /**
     * Constructor
     * Not called directly - Use newInstance() to obtain a new instance
     */
    public PossibleSolutionsBottomSheet() {

    }

    /**
     * Returns new PossibleSolutionsBottomSheet instance
     * @return new PossibleSolutionsBottomSheet instance
     */
    public static PossibleSolutionsBottomSheet newInstance() {
        PossibleSolutionsBottomSheet possibleSolutionsBottomSheet = new PossibleSolutionsBottomSheet();
        return possibleSolutionsBottomSheet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a MainActivity, or this cast throws ClassCastException. The activity
        // serves both as the listener and as the source of the solutions.
        MainActivity mainActivity = (MainActivity)requireActivity();

        // Set solution selected listener
        solutionSelectedListener = mainActivity;

        // Get solution list
        solutionList = mainActivity.getSolutionList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottomsheet_possible_solutions, container, false);
        ButterKnife.bind(this, view);

        // On a pick the sheet is dismissed first and the listener is told afterwards. The listener
        // therefore runs while the sheet is already closing.
        SolutionBottomSheetAdapter solutionBottomSheetAdapter = new SolutionBottomSheetAdapter(getChildFragmentManager(), solutionList, (solution) -> {
            // Dismiss bottom sheet
            dismiss();

            // Call listener
            solutionSelectedListener.onSolutionSelected(solution);
        });

        solutionViewPager.setAdapter(solutionBottomSheetAdapter);

        // Tabs are filled from the adapter's pages and follow the pager's position.
        solutionTabLayout.setupWithViewPager(solutionViewPager);

        return view;
    }

    /**
     * Interface definition to react to a results was chosen by the user in the bottom sheet
     */
    public interface SolutionSelectedListener {

        /**
         * Callback when a possible solution was chosen by the user
         *
         * @param solutionSelected  Chosen solution
         */
        public void onSolutionSelected(Solution solutionSelected);
    }
}
