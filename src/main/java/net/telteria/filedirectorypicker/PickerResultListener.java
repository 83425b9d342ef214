package net.telteria.filedirectorypicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.List;

/**
 * Implement to receive information about selected files and directories
 */
public interface PickerResultListener extends Parcelable {

    /**
     * Implement to receive information about selected files and directories
     *
     * @param resultFiles       List of selected files
     * @param resultDirectories List of selected directories
     */
    void onPickerResult(List<File> resultFiles, List<File> resultDirectories);

    /**
     * Usually nothing to do here just leave as it is
     */
    @Override
    default int describeContents() {
        // Zero means the parcel holds no file descriptors. writeToParcel writes nothing, so fields
        // of an implementation are lost if the listener is parceled and rebuilt.
        return 0;
    }

    /**
     * Usually nothing to do here just leave as it is
     */
    @Override
    default void writeToParcel(Parcel parcel, int i) {
    }
}
