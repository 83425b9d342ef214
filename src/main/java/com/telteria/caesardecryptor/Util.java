package com.telteria.caesardecryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Collection of util methods.
 */
public final class Util
{
    //==================================================================================================================
    //== Constructors
    //==================================================================================================================

    private Util()
    {

    }

    //==================================================================================================================
    //== Public Methods
    //==================================================================================================================

    /**
     * Writes the bitmap to the file.
     * @param source                The bitmap.
     * @param format                The format which should be used.
     * @param destination           The file to write too.
     * @throws IOException          IO Error.
     */
    public static void saveBitmap(Bitmap source, String format, File destination) throws IOException
    {
        // The destination is created or truncated. The stream is closed even when compress fails.
        try (FileOutputStream stream = new FileOutputStream(destination))
        {
            // Format names match case-sensitively. Anything other than "PNG" or "JPEG" is written
            // as PNG. The quality of 90 matters only for JPEG, since PNG is lossless.
            if (format.equals("PNG"))
            {
                source.compress(Bitmap.CompressFormat.PNG, 90, stream);
            }
            else if (format.equals("JPEG"))
            {
                source.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            else
            {
                source.compress(Bitmap.CompressFormat.PNG, 90, stream);
            }
        }
    }

    /**
     * Returns if haptic feedback is enabled.
     * @param context       Context to read the preference from.
     * @return              The state of the setting.
     */
    public static boolean isHapticFeedbackEnabled(Context context)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The setting counts as enabled until the user has changed it.
        return sharedPreferences.getBoolean("pref_key_haptic_feedback", true);
    }

    /**
     * Reads the bytes from the provided file.
     * @param file                  The file.
     * @return                      The bytes.
     * @throws IOException          IO Error.
     */
    public static byte[] readBytesFromFile(File file) throws IOException
    {
        // Checked first so a missing file gives an explicit FileNotFoundException instead of an
        // error from opening the stream.
        if (!file.exists()) throw new FileNotFoundException("File does not exist");

        // The byte array for the output
        byte[] output = new byte[(int) file.length()];

        // Read all bytes from the stream
        try (BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file)))
        {
            try (DataInputStream data = new DataInputStream(stream))
            {
                // Exactly file.length() bytes are read. If the file shrank meanwhile, readFully
                // throws EOFException. Closing the DataInputStream also closes the wrapped
                // streams.
                data.readFully(output);
            }
        }

        return output;
    }

    /**
     * Copies the contents of the provided source file to the provided target file.
     * @param source                The source file.
     * @param target                The target file.
     * @throws IOException          IO error.
     */
    public static void copyFile(File source, File target) throws IOException
    {
        // The target is created or truncated. The output is closed before the input, in reverse
        // order of opening.
        try (FileInputStream inputStream = new FileInputStream(source))
        {
            try (FileOutputStream outputStream = new FileOutputStream(target))
            {
                // Copies in chunks of up to 1024 bytes until read reports end of stream.
                byte[] buffer = new byte[1024];
                int length;

                while ((length = inputStream.read(buffer)) > 0)
                {
                    outputStream.write(buffer, 0, length);
                }
            }
        }
    }
}
