/*
 * Supplies the pages of the pager in the solutions bottom sheet. NUM_PAGES is 1, so the pager only
 * asks for position 0. That page is a ShiftsFragment built from the solution list and selection
 * listener passed in, and TAB_TITLES supplies its title.
 */
package com.telteria.caesardecryptor.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telteria.caesardecryptor.Solution;
import com.telteria.caesardecryptor.dialogs.PossibleSolutionsBottomSheet;
import com.telteria.caesardecryptor.fragments.AnalysisFragment;
import com.telteria.caesardecryptor.fragments.ShiftsFragment;

import java.util.List;

public class SolutionBottomSheetAdapter extends FragmentStatePagerAdapter {


    private static final String[] TAB_TITLES = new String[] { "Shifts" };
    private static final int NUM_PAGES = 1;
    /**
     * Saved resource of solution list
     */
    private List<Solution> solutionList;

    /**
     * Listener for selected solutions
     */
    private PossibleSolutionsBottomSheet.SolutionSelectedListener solutionSelectedListener;

    public SolutionBottomSheetAdapter(FragmentManager fm, List<Solution> solutionList,
                                      PossibleSolutionsBottomSheet.SolutionSelectedListener solutionSelectedListener) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page currently shown is moved to
        // the resumed state.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        //set variables
        this.solutionSelectedListener = solutionSelectedListener;
        this.solutionList = solutionList;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 would build an AnalysisFragment, and any other position falls back to a
        // ShiftsFragment, but getCount limits requests to position 0.
        if (position == 0) {
            // shifts page
            return ShiftsFragment.newInstance(solutionList, solutionSelectedListener);

        } else if (position == 1) {
            // analysis page
            return AnalysisFragment.newInstance();
        }
        return ShiftsFragment.newInstance(solutionList,solutionSelectedListener);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes TAB_TITLES directly, so any position beyond its single entry throws
        // ArrayIndexOutOfBoundsException.
        return TAB_TITLES[position];
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
