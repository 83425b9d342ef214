/*
 * Displays the contents of a raw resource as UTF-8 text. The resource id comes from the launching
 * intent's "resource_id" extra and defaults to R.raw.libs. All of its bytes are copied into memory
 * before being decoded into the rawText view.
 */
package com.telteria.caesardecryptor.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telteria.caesardecryptor.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows the text of the raw resource given by the extra "resource_id"
 */
public class RawTextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raw_text);

        // Read the raw resource
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = getResources().openRawResource(getIntent().getIntExtra("resource_id", R.raw.libs))) {
            // Decoding happens only after every chunk is collected, so a multi-byte character
            // split across two 1024-byte chunks stays intact.
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                text.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // On failure the bytes read so far, possibly none, are still shown.
            Log.e("RawTextActivity", "Failed to read raw resource: " + e);
        }

        ((TextView) findViewById(R.id.rawText)).setText(new String(text.toByteArray(), StandardCharsets.UTF_8));
    }
}
