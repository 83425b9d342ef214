package net.telteria.filedirectorypicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implement to receive information if an error occured
 */
public interface PickerErrorListener extends Parcelable {

    /**
     * Implement to receive information if an error occured
     * Can be used to show application specific messages to inform user
     *
     * @param errorCode Code of the error that occured
     */
    void onPickerError(int errorCode);

    /**
     * Usually nothing to do here just leave as it is
     */
    @Override
    default int describeContents() {
        // Zero means the parcel holds no file descriptors. writeToParcel writes nothing, so an
        // implementation's fields are not carried when the listener is parceled.
        return 0;
    }

    /**
     * Usually nothing to do here just leave as it is
     */
    @Override
    default void writeToParcel(Parcel parcel, int i) {
    }
}
