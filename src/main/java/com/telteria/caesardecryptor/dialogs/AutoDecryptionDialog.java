/*
 * Shows a dialog with two buttons, bound through ButterKnife after the layout is inflated. The
 * positive button posts a TriggerEvent with code 4 to the default EventBus and then closes the
 * dialog. The negative button only closes it.
 */
package com.telteria.caesardecryptor.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telteria.caesardecryptor.R;
import com.telteria.caesardecryptor.events.TriggerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Explains why the automatic decryption failed and offers to turn it off
 */

public class AutoDecryptionDialog extends DialogFragment {

    /**
     * Returns new AutoDecryptionDialog instance
     * @return new AutoDecryptionDialog instance
     */
    public static AutoDecryptionDialog newInstance() {
        // No arguments are set, so the dialog carries no state to restore.
        return new AutoDecryptionDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_auto_decryption, container, false);
        // Binding must follow inflation so that the @OnClick handlers attach to the views of this
        // layout.
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.positiveButton)
    void positiveButtonOnClick() {
        // Turn off the automatic decryption
        EventBus.getDefault().post(new TriggerEvent(4));
        dismiss();
    }

    @OnClick(R.id.negativeButton)
    void negativeButtonOnClick() {
        // Closes the dialog without posting any event.
        dismiss();
    }
}
