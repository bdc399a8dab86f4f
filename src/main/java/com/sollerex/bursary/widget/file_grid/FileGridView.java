/*
 * Keeps its own list of document files and rebuilds all its child cells from that list after each
 * change through setup, doAddFile or doDeleteFile. A cell's delete icon and the add cell only
 * report to the OnFileGridListener. The list itself changes only when the owner calls doDeleteFile
 * or doAddFile.
 */
package com.sollerex.bursary.widget.file_grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The uploaded files of one document slot, one cell each (icon, name, delete), followed by an add
 * cell while the slot is editable.
 */
public class FileGridView extends LinearLayout {

    /**
     * setup never stores null entries. getSelectedList returns a new list, so callers cannot
     * change this one through it.
     */
    private final List<BursaryRequest.DocumentFile> selectedList = new ArrayList<>();
    private boolean editable;
    private OnFileGridListener listener;

    public FileGridView(Context context) {
        this(context, null);
    }

    public FileGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation stacks the cells one under another.
        setOrientation(VERTICAL);
    }

    /**
     * Shows the given files; with editable the cells can be deleted and files added.
     */
    public void setup(boolean editable, List<BursaryRequest.DocumentFile> files) {
        this.editable = editable;
        // The previous files are replaced, not merged, and null entries are dropped.
        selectedList.clear();
        if (files != null) {
            for (BursaryRequest.DocumentFile file : files) {
                if (file != null) selectedList.add(file);
            }
        }
        render();
    }

    public void setOnAddFileListener(OnFileGridListener listener) {
        this.listener = listener;
    }

    /**
     * Appends the files after the existing ones, in the order given.
     */
    public void doAddFile(List<BursaryRequest.DocumentFile> files) {
        selectedList.addAll(files);
        render();
    }

    public void doDeleteFile(int position) {
        // An out-of-range position is ignored instead of throwing.
        if (position >= 0 && position < selectedList.size()) {
            selectedList.remove(position);
            render();
        }
    }

    public List<BursaryRequest.DocumentFile> getSelectedList() {
        return new ArrayList<>(selectedList);
    }

    private void render() {
        // All cells are removed and inflated again on each call, so the positions captured below
        // always match the current list.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < selectedList.size(); i++) {
            // Copied to a final local, so the delete lambda reports this cell's index at build
            // time, such as 2 for the third file.
            final int position = i;
            View cell = inflater.inflate(R.layout.item_file_grid, this, false);
            ((TextView) cell.findViewById(R.id.tv_file_name)).setText(selectedList.get(i).name);
            ((ImageView) cell.findViewById(R.id.iv_image)).setImageResource(R.drawable.bursary_doc_icon);
            View delete = cell.findViewById(R.id.iv_dialog_select_delete);
            // A read-only grid hides every delete icon and gets no add cell.
            delete.setVisibility(editable ? VISIBLE : GONE);
            delete.setOnClickListener(v -> {
                if (listener != null) listener.onDelFile(position);
            });
            addView(cell);
        }
        if (editable) {
            // The add cell reuses the file cell layout with another text and icon, hides its
            // delete icon and is clickable as a whole.
            View add = inflater.inflate(R.layout.item_file_grid, this, false);
            ((TextView) add.findViewById(R.id.tv_file_name)).setText(R.string.upload_documents);
            ((ImageView) add.findViewById(R.id.iv_image)).setImageResource(R.drawable.bursary_add_icon);
            add.findViewById(R.id.iv_dialog_select_delete).setVisibility(GONE);
            add.setOnClickListener(v -> {
                if (listener != null) listener.onAddFile();
            });
            addView(add);
        }
    }

    public interface OnFileGridListener {
        void onAddFile();

        void onDelFile(int position);
    }
}
