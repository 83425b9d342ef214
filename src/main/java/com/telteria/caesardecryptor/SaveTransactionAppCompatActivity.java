/*
 * Defers work passed to executeSaveTransaction while the activity is paused and runs it on the
 * next resume. onPause sets a flag that onResume clears; a call in between stores the runnable,
 * and onResume runs it once, after the superclass resume.
 */
package com.telteria.caesardecryptor;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Extension of AppCompatActivity which subclasses can use to execute fragment transactions which
 * occur after onSaveInstanceState().
 *
 * Can be used together with {@link SaveTransactionDialogFragment}.
 */
public class SaveTransactionAppCompatActivity extends AppCompatActivity
{
    //==================================================================================================================
    //== Fields
    //==================================================================================================================

    private boolean isStateAlreadySaved = false;

    /**
     * Set only in the same step that stores savedRunnable, so onResume has a runnable to run
     * whenever this is true.
     */
    private boolean executePendingTransaction = false;

    private Runnable savedRunnable;

    //==================================================================================================================
    //== Override Methods
    //==================================================================================================================

    @Override
    public void onResume()
    {
        super.onResume();

        isStateAlreadySaved = false;
        if (executePendingTransaction)
        {
            executePendingTransaction = false;
            // Runs after super.onResume and after the flag is cleared, so a transaction that calls
            // executeSaveTransaction again runs at once.
            savedRunnable.run();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        isStateAlreadySaved = true;
    }

    //==================================================================================================================
    //== Public Methods
    //==================================================================================================================

    /**
     * Executes the provided transaction.
     * @param transaction   The transaction.
     */
    public void executeSaveTransaction(Runnable transaction)
    {
        if (isStateAlreadySaved)
        {
            // A second call while paused replaces the first runnable; only the latest runs on
            // resume.
            savedRunnable = transaction;
            executePendingTransaction = true;
        }
        else
        {
            transaction.run();
        }
    }
}
