/*
 * Dialog listing the available languages so the user can pick one. onCreate loads the languages,
 * drops repeated BuildIn entries that share a resource id, reads the currently selected language
 * from default shared preferences and builds the adapter. onCreateView then attaches that adapter
 * to the recycler. Choosing a row dismisses the dialog and passes the language to the callback
 * given to newInstance.
 */
package com.telteria.caesardecryptor.dialogs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telteria.caesardecryptor.Language;
import com.telteria.caesardecryptor.R;
import com.telteria.caesardecryptor.adapters.LanguageAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * Dialog which presents a list of available languages to choose from
 */

public class SelectDictionaryDialog extends DialogFragment {

    // Properties
    public static final String FRAGMENT_TAG = "SelectDictionaryDialog";
    /**
     * Assigned only by newInstance, so an instance created any other way has it null.
     */
    private SelectDictionaryInterface selectDictionaryInterface;
    private LanguageAdapter languageAdapter;
    @BindView(R.id.languageRecycler) RecyclerView languageRecycler;

    /**
     * Constructor
     * Not called directly - Use newInstance() to obtain a new instance
     */
    public SelectDictionaryDialog() {

    }

    /**
     * Returns new SelectDictionaryDialog instance
     * @return new SelectDictionaryDialog instance
     */
    public static SelectDictionaryDialog newInstance(SelectDictionaryInterface selectDictionaryInterface) {
        SelectDictionaryDialog selectDictionaryDialog = new SelectDictionaryDialog();
        // The callback is kept in a plain field, not in the fragment arguments.
        selectDictionaryDialog.selectDictionaryInterface = selectDictionaryInterface;
        return selectDictionaryDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recreated by the system, the dialog has lost its callback: close it, the user can open it again
        if (selectDictionaryInterface == null) {
            // dismiss does not end onCreate; the language list and the adapter below are still
            // built.
            dismiss();
        }

        // Fetch user prefs
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        List<Language> availableLanguageList;
        String currentLanguageString;
        Language currentLanguage;

        try {
            // Fetch available languages
            availableLanguageList = Language.getAvailableLanguages(requireContext());

            // Filter language duplicates
            List<Language> duplicateList = new ArrayList<>();
            // Pairwise scan: for each pair i<j with equal resource ids where both entries are
            // BuildIn, the later one is marked. For example, BuildIn entries at 0, 2 and 5 sharing
            // an id mark 2 and 5 (2 is added twice) and keep 0.
            for(int i = 0 ; i < availableLanguageList.size() ;  i++) {
                for(int j = i + 1 ; j < availableLanguageList.size() ;  j++) {
                    if(availableLanguageList.get(i).getResourceId() == availableLanguageList.get(j).getResourceId()) {
                        if(availableLanguageList.get(i).getType() == Language.Type.BuildIn &&
                           availableLanguageList.get(j).getType() == Language.Type.BuildIn) {
                            // Mark language as duplicate
                            duplicateList.add(availableLanguageList.get(j));
                        }
                    }
                }
            }

            // Remove duplicates
            Iterator<Language> iterator = availableLanguageList.iterator();
            while (iterator.hasNext()) {
                Language language = iterator.next();
                // contains compares with Language.equals, and an entry that was marked twice is
                // still removed just once.
                if (duplicateList.contains(language)) {
                    iterator.remove();
                }
            }

            // Get current language
            currentLanguageString = pref.getString("pref_selected_language", "EnglishG");
            // The key falls back to "EnglishG" when nothing is stored, and getLanguage resolves
            // that string to the Language the adapter shows as current.
            currentLanguage = Language.getLanguage(requireContext(), currentLanguageString);
        } catch (JSONException e) {
            Log.e("SelectDictionaryDialog", "Failed to fetch available languages");
            // A JSON failure aborts creation with a RuntimeException, so the dialog is never shown
            // with a partial list.
            throw new RuntimeException("Failed to fetch available languages");
        }

        // A row click dismisses first, then hands the chosen language to onDictionarySelected.
        languageAdapter = new LanguageAdapter(availableLanguageList, currentLanguage, language -> {
            dismiss();
            selectDictionaryInterface.onDictionarySelected(language);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_select_dictionary, container, false);
        ButterKnife.bind(this, view);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Setup adapter
        languageRecycler.setAdapter(languageAdapter);

        // Setup layout manager
        languageRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        return view;
    }

    /**
     * Interface definition to react to a dictionary selection from the dialog
     */
    public interface SelectDictionaryInterface {

        /**
         * Callback to the chosen Language in this dialog
         *
         * @param language New selected dictionary
         */
        public void onDictionarySelected(Language language);
    }
}
