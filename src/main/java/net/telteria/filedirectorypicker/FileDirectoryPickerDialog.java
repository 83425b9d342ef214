package net.telteria.filedirectorypicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Dialog which lets the user browse the external storage and pick files
 */

public class FileDirectoryPickerDialog extends DialogFragment {

    // Argument keys
    private static final String ARG_SINGLE_FILE_MODE = "singleFileMode";
    private static final String ARG_SHOW_ANIMATIONS = "showAnimations";
    private static final String ARG_CUSTOM_TITLE = "customTitle";
    private static final String ARG_ENTRY_IMAGE = "entryImage";
    private static final String ARG_HEADER_BACKGROUND = "headerBackground";
    private static final String ARG_BUTTON_BACKGROUND = "buttonBackground";
    private static final String ARG_BUTTON_TEXT = "buttonText";

    // Properties
    // The listener is usually a lambda without CREATOR: kept as field so a restored Bundle can't fail to unparcel it
    private PickerResultListener resultListener;
    private boolean singleFileMode;
    private boolean showAnimations;
    private int entryImageColor;
    private File currentDirectory;
    private File parentDirectory;
    private final List<File> entries = new ArrayList<>();
    private final List<File> selectedFiles = new ArrayList<>();
    private EntryAdapter entryAdapter;
    @BindView(R.id.rootLayout) LinearLayout rootLayout;
    @BindView(R.id.headerLayout) RelativeLayout headerLayout;
    @BindView(R.id.fileDirFolderImage) ImageView fileDirFolderImage;
    @BindView(R.id.fileDirTitle) TextView fileDirTitle;
    @BindView(R.id.fileDirPath) TextView fileDirPath;
    @BindView(R.id.structureRecycler) RecyclerView structureRecycler;
    @BindView(R.id.cancelButton) MaterialButton cancelButton;
    @BindView(R.id.selectButton) MaterialButton selectButton;

    /**
     * Constructor
     * Not called directly - Use newInstance() to obtain a new instance
     */
    public FileDirectoryPickerDialog() {

    }

    /**
     * Returns the given builder, call build() on it to obtain a new FileDirectoryPickerDialog instance
     * @param builder Configured builder
     * @return The same builder
     */
    public static Builder newInstance(Builder builder) {
        return builder;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.file_directory_picker_dialog, container, false);
        ButterKnife.bind(this, view);

        // Read configuration, missing theme values fall back to the defaults
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        CustomTheme defaultTheme = new CustomTheme.Builder(requireContext()).build();
        singleFileMode = arguments.getBoolean(ARG_SINGLE_FILE_MODE, false);
        showAnimations = arguments.getBoolean(ARG_SHOW_ANIMATIONS, false);
        entryImageColor = arguments.getInt(ARG_ENTRY_IMAGE, defaultTheme.entryImage);
        int headerBackgroundColor = arguments.getInt(ARG_HEADER_BACKGROUND, defaultTheme.headerBackground);
        int buttonBackgroundColor = arguments.getInt(ARG_BUTTON_BACKGROUND, defaultTheme.buttonBackground);
        int buttonTextColor = arguments.getInt(ARG_BUTTON_TEXT, defaultTheme.buttonText);

        // Apply title and theme
        fileDirTitle.setText(arguments.getString(ARG_CUSTOM_TITLE));
        headerLayout.setBackgroundColor(headerBackgroundColor);
        fileDirFolderImage.setColorFilter(entryImageColor);
        for (MaterialButton button : new MaterialButton[] {cancelButton, selectButton}) {
            button.setBackgroundTintList(ColorStateList.valueOf(buttonBackgroundColor));
            button.setTextColor(buttonTextColor);
        }

        // Setup recycler
        entryAdapter = new EntryAdapter();
        structureRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        structureRecycler.setAdapter(entryAdapter);

        // Start at external storage
        openDirectory(currentDirectory != null ? currentDirectory : Environment.getExternalStorageDirectory());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Transparent window using the whole width, so the header can show the title and the path
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.cancelButton)
    void cancelButtonOnClick() {
        dismiss();
    }

    @OnClick(R.id.selectButton)
    void selectButtonOnClick() {
        if (resultListener != null) {
            resultListener.onPickerResult(new ArrayList<>(selectedFiles), new ArrayList<>());
        }
        dismiss();
    }

    /**
     * Lists the given directory: parent entry first, then folders and files sorted by name
     * @param directory Directory to show
     */
    private void openDirectory(File directory) {
        currentDirectory = directory;
        parentDirectory = directory.getParentFile();
        fileDirPath.setText(directory.getAbsolutePath());

        // Split children into folders and files, unreadable folders show as empty
        List<File> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child);
                } else {
                    files.add(child);
                }
            }
        }
        Comparator<File> byName = (first, second) -> first.getName().compareToIgnoreCase(second.getName());
        Collections.sort(folders, byName);
        Collections.sort(files, byName);

        entries.clear();
        if (parentDirectory != null) {
            entries.add(parentDirectory);
        }
        entries.addAll(folders);
        entries.addAll(files);
        entryAdapter.notifyDataSetChanged();

        if (showAnimations) {
            structureRecycler.setAlpha(0f);
            structureRecycler.animate().alpha(1f).setDuration(200).start();
        }
    }

    /**
     * Opens a tapped folder or changes the selection of a tapped file
     * @param position Adapter position of the tapped entry
     */
    private void onEntryClicked(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        File entry = entries.get(position);

        if (entry.isDirectory()) {
            openDirectory(entry);
        } else if (selectedFiles.contains(entry)) {
            selectedFiles.remove(entry);
            entryAdapter.notifyItemChanged(position);
        } else {
            if (singleFileMode) {
                selectedFiles.clear();
            }
            selectedFiles.add(entry);
            entryAdapter.notifyDataSetChanged();
        }
    }

    private boolean isParentEntry(int position) {
        return position == 0 && parentDirectory != null;
    }

    /**
     * Configures a FileDirectoryPickerDialog, call build() to create it
     */
    public static class Builder {

        private final Bundle arguments = new Bundle();
        private PickerResultListener resultListener;

        /**
         * Only a single file can be selected at a time
         * @param singleFileMode True for single file mode
         * @return This builder
         */
        public Builder singleFileMode(boolean singleFileMode) {
            arguments.putBoolean(ARG_SINGLE_FILE_MODE, singleFileMode);
            return this;
        }

        /**
         * Fades the list in when a folder is opened
         * @param showAnimations True to show animations
         * @return This builder
         */
        public Builder showAnimations(boolean showAnimations) {
            arguments.putBoolean(ARG_SHOW_ANIMATIONS, showAnimations);
            return this;
        }

        /**
         * Sets the title shown in the header
         * @param customTitle Title text
         * @return This builder
         */
        public Builder customTitle(String customTitle) {
            arguments.putString(ARG_CUSTOM_TITLE, customTitle);
            return this;
        }

        /**
         * Sets the colours of the dialog
         * @param customTheme Theme built with CustomTheme.Builder
         * @return This builder
         */
        public Builder customTheme(CustomTheme customTheme) {
            arguments.putInt(ARG_ENTRY_IMAGE, customTheme.entryImage);
            arguments.putInt(ARG_HEADER_BACKGROUND, customTheme.headerBackground);
            arguments.putInt(ARG_BUTTON_BACKGROUND, customTheme.buttonBackground);
            arguments.putInt(ARG_BUTTON_TEXT, customTheme.buttonText);
            return this;
        }

        /**
         * Sets the listener which receives the selected files
         * @param resultListener Listener called when the user presses select
         * @return This builder
         */
        public Builder withResultListener(PickerResultListener resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        /**
         * Creates the configured dialog
         * @return New FileDirectoryPickerDialog instance
         */
        public FileDirectoryPickerDialog build() {
            FileDirectoryPickerDialog fileDirectoryPickerDialog = new FileDirectoryPickerDialog();
            fileDirectoryPickerDialog.setArguments(new Bundle(arguments));
            fileDirectoryPickerDialog.resultListener = resultListener;
            return fileDirectoryPickerDialog;
        }
    }

    /**
     * Colours of the dialog, created with CustomTheme.Builder
     */
    public static class CustomTheme {

        private final int entryImage;
        private final int headerBackground;
        private final int buttonBackground;
        private final int buttonText;

        private CustomTheme(Builder builder) {
            entryImage = builder.entryImage;
            headerBackground = builder.headerBackground;
            buttonBackground = builder.buttonBackground;
            buttonText = builder.buttonText;
        }

        /**
         * Configures a CustomTheme, unset colours keep their defaults
         */
        public static class Builder {

            private int entryImage;
            private int headerBackground = Color.BLACK;
            private int buttonBackground = Color.BLACK;
            private int buttonText = Color.WHITE;

            /**
             * Constructor
             * @param context Context used to resolve the default colours
             */
            public Builder(Context context) {
                entryImage = ContextCompat.getColor(context, android.R.color.darker_gray);
            }

            /** Sets the tint of the header and entry icons, returns this builder */
            public Builder entryImage(int color) {
                entryImage = color;
                return this;
            }

            /** Sets the background colour of the header, returns this builder */
            public Builder headerBackground(int color) {
                headerBackground = color;
                return this;
            }

            /** Sets the background colour of the buttons, returns this builder */
            public Builder buttonBackground(int color) {
                buttonBackground = color;
                return this;
            }

            /** Sets the text colour of the buttons, returns this builder */
            public Builder buttonText(int color) {
                buttonText = color;
                return this;
            }

            /**
             * Creates the configured theme
             * @return New CustomTheme instance
             */
            public CustomTheme build() {
                return new CustomTheme(this);
            }
        }
    }

    /**
     * Shows the entries of the current directory
     */
    private class EntryAdapter extends RecyclerView.Adapter<EntryViewHolder> {

        @NonNull
        @Override
        public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_directory_picker_entry, parent, false);
            EntryViewHolder holder = new EntryViewHolder(view);
            view.setOnClickListener(v -> onEntryClicked(holder.getBindingAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull EntryViewHolder holder, int position) {
            File entry = entries.get(position);
            boolean isFolder = isParentEntry(position) || entry.isDirectory();
            boolean isSelected = !isFolder && selectedFiles.contains(entry);

            holder.entryName.setText(isParentEntry(position) ? ".." : entry.getName());
            holder.entryImage.setImageResource(isFolder ? android.R.drawable.ic_menu_gallery : android.R.drawable.ic_menu_agenda);
            holder.entryImage.setColorFilter(entryImageColor);
            holder.itemView.setSelected(isSelected);
            holder.itemView.setBackgroundColor(isSelected ? Color.LTGRAY : Color.TRANSPARENT);
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    private static class EntryViewHolder extends RecyclerView.ViewHolder {

        final ImageView entryImage;
        final TextView entryName;

        EntryViewHolder(View view) {
            super(view);
            entryImage = view.findViewById(R.id.entryImage);
            entryName = view.findViewById(R.id.entryName);
        }
    }
}
