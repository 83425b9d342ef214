/*
 * Shows the currently chosen entry's label as the list preference's summary, read fresh whenever
 * the summary is requested.
 */
package com.telteria.caesardecryptor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * A ListPreference which shows the current entry in the summary.
 */
public class ListPreferenceInstantValue extends ListPreference
{
    //==================================================================================================================
    //== Constructors
    //==================================================================================================================

    public ListPreferenceInstantValue(Context context, AttributeSet attrs)
    {
        // Used when the preference is inflated from XML with its attributes.
        super(context, attrs);
    }

    public ListPreferenceInstantValue(Context context)
    {
        super(context);
    }

    //==================================================================================================================
    //== Override Methods
    //==================================================================================================================

    @Override
    public CharSequence getSummary()
    {
        // Returns the label matching the stored value, not the raw value; with no matching value
        // it is null, so no summary shows.
        return getEntry();
    }
}
