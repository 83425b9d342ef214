package com.telteria.caesardecryptor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telteria.caesardecryptor.Language;
import com.telteria.caesardecryptor.R;
import com.telteria.caesardecryptor.dialogs.SelectDictionaryDialog;

import java.util.List;

/**
 * Lists languages with a radio button and checks the one whose id matches currentLanguage. A click
 * only reports the language through the interface; this adapter does not change which row is
 * checked.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {
    /**
     * List of available languages
     */
    private List<Language> languageList;

    /**
     * The currently selected language
     */
    private final Language currentLanguage;


    /**
     * Language select interface for information about selected language
     */
    private SelectDictionaryDialog.SelectDictionaryInterface selectDictionaryInterface;

    /**
     * Language adapter logic
     * @param languageList list containing all languages
     * @param currentLanguage language currently used
     * @param selectDictionaryInterface interface returning the selected language
     */
    public LanguageAdapter(List<Language> languageList, Language currentLanguage,
                           SelectDictionaryDialog.SelectDictionaryInterface selectDictionaryInterface){
        //set variables
        this.languageList = languageList;
        this.currentLanguage = currentLanguage;
        this.selectDictionaryInterface = selectDictionaryInterface;
    }

    @Override
    public LanguageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LanguageAdapter.MyViewHolder mViewHolder, int position) {
        final Language language = languageList.get(position);

        //set on click listener for language item
        mViewHolder.languageLayout.setOnClickListener(view -> selectDictionaryInterface.onDictionarySelected(language));

        //set language name
        mViewHolder.languageText.setText(language.getName() + (language.getCountry().isEmpty() ? "" : " (" + language.getCountry() + ")"));

        //highlight selected language
        if(language.getId().equals(currentLanguage.getId())){
            // Both branches set the radio explicitly, because a recycled holder may still be
            // checked from an earlier position.
            mViewHolder.languageRadio.setChecked(true);
        }else{
            mViewHolder.languageRadio.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    /**
     * View holder for a language item
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.languageLayout) LinearLayout languageLayout;
        @BindView(R.id.languageRadio) RadioButton languageRadio;
        @BindView(R.id.languageText) TextView languageText;

        /**
         * Constructor for view of language item
         * @param itemView view inflated with language item layout
         */
        private MyViewHolder(View itemView) {
            // ButterKnife fills the @BindView fields, so those fields must not be private.
            super(itemView);

            //bind view
            ButterKnife.bind(this,itemView);
        }
    }
}
