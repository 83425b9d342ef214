package com.telteria.caesardecryptor.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.telteria.caesardecryptor.Language;
import com.telteria.caesardecryptor.R;
import com.telteria.caesardecryptor.SaveTransactionPreferenceFragment;
import com.telteria.caesardecryptor.dialogs.AddAlphabetDialog;
import com.telteria.caesardecryptor.dialogs.ImportDictionaryDialog;
import com.telteria.caesardecryptor.dialogs.SelectDictionaryDialog;
import com.telteria.caesardecryptor.events.ToastEvent;
import com.telteria.caesardecryptor.events.TriggerEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Hosts the settings screen. It puts GeneralPreferenceFragment into android.R.id.content and uses
 * slide animations both when it opens and when it closes.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Tag for logging in this class
     */
    private static final String CLASS_TAG = "SettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment is added with replace rather than add, so a recreated activity swaps in a
        // new fragment instead of stacking a second one.
        super.onCreate(savedInstanceState);

        //set transition animations for activity
        overridePendingTransition(R.anim.slide_in_settings,
                R.anim.slide_out_settings);

        //add fragment to display the settings content
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                new GeneralPreferenceFragment()).commit();
    }


    @Override
    public void finish() {
        // overridePendingTransition is called after super.finish() so the reversed slide is used
        // for the closing transition.
        super.finish();

        //set transition animations for finished activity
        overridePendingTransition(R.anim.slide_in_settings_reversed,
                R.anim.slide_out_settings_reverse);
    }

    /**
     * This fragment contains all preferences
     */
    public static class GeneralPreferenceFragment extends SaveTransactionPreferenceFragment implements
            SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Builds the screen from pref_general and fills the summaries and the alphabet list from
         * the default shared preferences. The result of each findPreference is used without a null
         * check, so every key used here must exist in pref_general.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            // Load the preferences from an XML resource
            setPreferencesFromResource(R.xml.pref_general, rootKey);

            //get default preferences
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

            //get language preference
            final Preference languagePreference = findPreference("pref_selected_language");

            //register click listener
            languagePreference.setOnPreferenceClickListener(preference -> {
                // getFragmentManager() returns null while the fragment is detached. In that case
                // the click is still consumed, but no dialog opens.
                if (getFragmentManager() != null) {
                    // commit() writes synchronously, so the new language id is stored before
                    // TriggerEvent(1) is posted. The summary is set through runOnUiThread, so it
                    // also works if the callback runs off the main thread.
                    SelectDictionaryDialog.newInstance(lang -> {
                        //get default preferences
                        SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(requireActivity());

                        //get shared preferences editor
                        SharedPreferences.Editor editor = sharedPreferences1.edit();

                        //put selected language id into shared preferences
                        editor.putString("pref_selected_language", lang.getId());

                        //commit new values
                        editor.commit();

                        //post trigger event about the changed language
                        EventBus.getDefault().post(new TriggerEvent(1));

                        //update language setting summary
                        requireActivity().runOnUiThread(() ->
                                languagePreference.setSummary(lang.getName()
                                + (lang.getCountry().isEmpty() ? "" : " (" + lang.getCountry() + ")")));
                    }).show(getFragmentManager(), "SelectDictionaryDialog");
                }
                // Returning true marks the click as handled by this listener.
                return true;
            });

            //get saved language id
            String currentPreferenceValue = sharedPreferences
                    .getString("pref_selected_language", "EnglishG");

            //try to get language object from preference
            try {
                //fetch language object
                Language lang = Language.getLanguage(requireActivity(), currentPreferenceValue);

                //set initial summary from saved preference
                languagePreference.setSummary(lang.getName()
                        + (lang.getCountry().isEmpty() ? "" : " (" + lang.getCountry() + ")"));
            } catch (JSONException e) {
                // If the saved id cannot be resolved, the summary keeps its XML value and the
                // failure is only logged.
                Log.e(CLASS_TAG, "Failed to fetch language from lang id: " + currentPreferenceValue);
            }


            //get add language preference
            final Preference addLanguagePreference = findPreference("pref_key_add_language");

            //register click listener
            addLanguagePreference.setOnPreferenceClickListener(preference -> {
                if (getFragmentManager() != null) {
                    //show import dialog
                    ImportDictionaryDialog importDictionaryDialog = ImportDictionaryDialog.newInstance();
                    // Because the dialog is not cancelable, a back press or an outside touch does
                    // not dismiss it.
                    importDictionaryDialog.setCancelable(false);
                    importDictionaryDialog.show(getFragmentManager(), "ImportDictionaryDialog");
                }
                return true;
            });

            //get reference to alphabet setting
            ListPreference alphabetPreference = findPreference("pref_selected_alphabet");

            //create list from preference entries
            List alphabets = new ArrayList<>(Arrays.asList(alphabetPreference.getEntries()));

            //fetch list of custom alphabets from default preferences
            try {
                // The default "[]" parses to an empty array, so with nothing saved the list keeps
                // only the XML entries.
                String alphabetJson = sharedPreferences.getString("pref_custom_alphabets", "[]");

                //create json array from string
                JSONArray jsonArray = new JSONArray(alphabetJson);

                //loop and add to alphabets list
                for (int i = 0; i < jsonArray.length(); i++) {
                    String alphabet = jsonArray.getString(i);
                    // Custom alphabets are appended after the built-in entries. Duplicates are not
                    // filtered out.
                    alphabets.add(alphabet);
                    Log.d("CAESAR","Loaded alphabet:" + alphabet);
                }

                //set new entries
                alphabetPreference.setEntries((CharSequence[]) alphabets.toArray(new CharSequence[0]));
                // Entries and entry values are the same strings, so the stored value of
                // pref_selected_alphabet is the alphabet text itself. Both arrays must keep the
                // same length and order.
                alphabetPreference.setEntryValues((CharSequence[]) alphabets.toArray(new CharSequence[0]));
            } catch (JSONException e) {
                // setEntries runs only after the loop finishes. If parsing fails, alphabets added
                // before the failure are not shown, and the list stays at its XML entries.
                EventBus.getDefault().post(new ToastEvent(getResources().getString(R.string.custom_alphabet_failed_to_load)));
            }

            //set app version for about section
            findPreference("pref_key_about").setTitle(getResources().getString(R.string.app_name) + " 1.5.3");

            //add alphabet listener
            findPreference("pref_key_add_alphabet").setOnPreferenceClickListener(preference -> {
                //ask user to input a custom alphabet
                AddAlphabetDialog.newInstance(alphabet -> {
                    //check range of length
                    if(alphabet.length() < 2) {
                        // Alphabets shorter than two characters are rejected, e.g. "a". Returning
                        // false reports the failure to the dialog.
                        EventBus.getDefault().post(new ToastEvent(getResources().getString(R.string.alphabet_minimal_length)));
                        return false;
                    }

                    //get default preferences
                    SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(getActivity());

                    //get editor for default preference
                    SharedPreferences.Editor editor = sharedPreferences1.edit();

                    //load existing alphabets
                    String alphabetsJson = sharedPreferences1.getString("pref_custom_alphabets", "[]");

                    // This is a read-modify-write of the JSON string. The new alphabet is appended
                    // without checking whether it is already present.
                    try {
                        //create json object
                        JSONArray jsonArray = new JSONArray(alphabetsJson);

                        //put new alphabet
                        jsonArray.put(alphabet);

                        //set changed preference
                        editor.putString("pref_custom_alphabets",jsonArray.toString());

                        //commit changes
                        editor.commit();

                    } catch (JSONException e) {
                        // On a parse failure nothing is written and the visible list is left
                        // unchanged.
                        EventBus.getDefault().post(new ToastEvent(getResources().getString(R.string.could_not_save_alphabet)));
                        return false;
                    }

                    //get reference to alphabet setting
                    ListPreference alphabetPreference1 = findPreference("pref_selected_alphabet");

                    //create list from preference entries
                    List alphabets1 = new ArrayList<>(Arrays.asList(alphabetPreference1.getEntries()));

                    //add new alphabet
                    alphabets1.add(alphabet);

                    //set entries to new list
                    alphabetPreference1.setEntries((CharSequence[]) alphabets1.toArray(new CharSequence[0]));

                    //set new entries
                    alphabetPreference1.setEntryValues((CharSequence[]) alphabets1.toArray(new CharSequence[0]));

                    //post toast
                    EventBus.getDefault().post(new ToastEvent("New alphabet added"));

                    //return success to dialog to dismiss
                    return true;

                }).show(requireFragmentManager(), "AddAlphabetDialog");
                return true;
            });

            //libs listener
            findPreference("pref_key_libs").setOnPreferenceClickListener(preference -> {
                //create new intent to show licences of libraries
                Intent intent = new Intent(getActivity(), RawTextActivity.class);

                //put id of licence text as extra
                intent.putExtra("resource_id", R.raw.libs);

                //start activity
                startActivity(intent);
                return true;
            });
        }

        /**
         * Listens on changes for any preference in settings
         * @param prefs - the preferences changed
         * @param key - the key of the preference changed
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // This is called for every changed key. Only pref_selected_alphabet leads to a
            // TriggerEvent being posted.
            Log.d("CAESAR","onSharedPreferenceChanged:" + key);

            //notify about changed alphabet
            if(key.equals("pref_selected_alphabet")){
                Log.d("CAESAR","alphabet changed to " + prefs.getString(key,"?"));

                //post trigger event about the changed alphabet
                EventBus.getDefault().post(new TriggerEvent(2));
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        /**
         * Register change listener on resume
         */
        @Override
        public void onResume() {
            super.onResume();
            // The listener is registered here and removed in onPause, so only changes made while
            // the screen is resumed post events. Both calls must stay paired.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        /**
         * Unregister change listener on pause
         */
        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
    }

}
