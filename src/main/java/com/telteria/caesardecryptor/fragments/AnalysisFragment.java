package com.telteria.caesardecryptor.fragments;

import androidx.fragment.app.Fragment;

/**
 * Analysis page of the possible solutions sheet.
 */
public class AnalysisFragment extends Fragment {

    /**
     * Returns new AnalysisFragment instance
     * @return AnalysisFragment
     */
    public static AnalysisFragment newInstance() {
        return new AnalysisFragment();
    }
}
