package com.telteria.caesardecryptor.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telteria.caesardecryptor.R;

/**
 * Asks the user for a custom alphabet
 */

public class AddAlphabetDialog extends DialogFragment {

    // Properties
    private AddAlphabetInterface addAlphabetInterface;
    /**
     * Set by ButterKnife.bind in onCreateView and null before it.
     */
    @BindView(R.id.alphabetEdit) EditText alphabetEdit;

    /**
     * Returns new AddAlphabetDialog instance
     * @param addAlphabetInterface receives the typed alphabet
     * @return new AddAlphabetDialog instance
     */
    public static AddAlphabetDialog newInstance(AddAlphabetInterface addAlphabetInterface) {
        AddAlphabetDialog addAlphabetDialog = new AddAlphabetDialog();
        // The listener lives only in this field, not in the arguments, so a fragment recreated by
        // the system comes back without it. onCreate handles that case.
        addAlphabetDialog.addAlphabetInterface = addAlphabetInterface;
        return addAlphabetDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recreated by the system, the dialog has lost its listener: close it, the user can open it again
        if (addAlphabetInterface == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_add_alphabet, container, false);
        // Must run after inflation: it fills alphabetEdit and attaches importButtonOnClick to the
        // import button.
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.importButton)
    void importButtonOnClick() {
        // Close only when the alphabet was accepted
        if (addAlphabetInterface.onAlphabetAdded(alphabetEdit.getText().toString())) {
            dismiss();
        }
    }

    /**
     * Interface definition to receive the alphabet typed in this dialog
     */
    public interface AddAlphabetInterface {

        /**
         * Callback with the typed alphabet
         *
         * @param alphabet The typed alphabet
         * @return true if the alphabet was accepted and the dialog may close
         */
        boolean onAlphabetAdded(String alphabet);
    }
}
