// Stand-in for AndroidFilePicker (me.rosuh.filepicker, not served by Maven Central): the picker screen. It lists the folders and files of
// shared storage (folders first, then by name) through the pick's filter; a tap opens a folder or selects a file
// (up to the allowed number), back goes up a folder, and OK returns the chosen paths.
package me.rosuh.filepicker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.FilePickerConfig;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.FileType;
import me.rosuh.filepicker.filetype.PageLayoutFileType;
import me.rosuh.filepicker.filetype.RasterImageFileType;
import me.rosuh.filepicker.filetype.TextFileType;

public class FilePickerActivity extends Activity {

    /**
     * Only these three kinds are recognised here, while the library also detects other kinds such
     * as audio, video and archive files, so in this stub those files get a null type.
     */
    private static final FileType[] TYPES = {new RasterImageFileType(), new PageLayoutFileType(), new TextFileType()};

    private FilePickerConfig mConfig;
    private File mRoot;
    private File mCurrentDir;
    private final List<File> mSelected = new ArrayList<>();
    private final List<FileItemBeanImpl> mItems = new ArrayList<>();
    private ArrayAdapter<FileItemBeanImpl> mAdapter;
    private TextView mPathView;
    private Button mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mConfig = FilePickerManager.getConfig();
        if (mConfig != null && mConfig.getThemeId() != 0) {
            setTheme(mConfig.getThemeId());
        }
        super.onCreate(savedInstanceState);
        if (mConfig == null) {
            finish();
            return;
        }
        // The screen is a bare path label, list and OK button built in code, whereas the library's
        // own picker uses its own layouts with a folder navigation bar and a select-all control.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mPathView = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mPathView.setPadding(pad, pad, pad, pad);
        root.addView(mPathView);
        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mConfirm = new Button(this);
        root.addView(mConfirm);
        setContentView(root);

        mAdapter = new ArrayAdapter<FileItemBeanImpl>(this, android.R.layout.simple_list_item_1, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                FileItemBeanImpl item = getItem(position);
                view.setText(item.isDir() ? item.getFile().getName() + "/" : item.getFile().getName());
                view.setBackgroundColor(item.isChecked() ? Color.rgb(0xCF, 0xE3, 0xFF) : Color.TRANSPARENT);
                return view;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> onItemClick(mItems.get(position)));
        mConfirm.setOnClickListener(v -> {
            List<String> paths = new ArrayList<>();
            for (File f : mSelected) {
                paths.add(f.getAbsolutePath());
            }
            FilePickerManager.saveData(paths);
            setResult(RESULT_OK);
            finish();
        });
        mRoot = Environment.getExternalStorageDirectory();
        show(mRoot);
    }

    private void onItemClick(FileItemBeanImpl item) {
        if (item.isDir()) {
            show(item.getFile());
            return;
        }
        if (mSelected.remove(item.getFile())) {
            item.setChecked(false);
        } else {
            if (mConfig.getMaxSelectable() == 1) {
                mSelected.clear();
                for (FileItemBeanImpl other : mItems) {
                    other.setChecked(false);
                }
            } else if (mSelected.size() >= mConfig.getMaxSelectable()) {
                return;
            }
            mSelected.add(item.getFile());
            item.setChecked(true);
        }
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void show(File dir) {
        mCurrentDir = dir;
        mPathView.setText(dir.getAbsolutePath());
        File[] files = dir.listFiles();
        List<File> sorted = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        sorted.sort(Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName,
                String.CASE_INSENSITIVE_ORDER));
        ArrayList<FileItemBeanImpl> items = new ArrayList<>();
        for (File f : sorted) {
            if (f.isHidden()) {
                continue;
            }
            FileItemBeanImpl item = new FileItemBeanImpl(f, f.isDirectory() ? null : typeOf(f.getName()));
            item.setChecked(mSelected.contains(f));
            items.add(item);
        }
        mItems.clear();
        mItems.addAll(mConfig.getFilter() != null ? mConfig.getFilter().doFilter(items) : items);
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    private static FileType typeOf(String name) {
        for (FileType type : TYPES) {
            if (type.verify(name)) {
                return type;
            }
        }
        return null;
    }

    private void updateConfirm() {
        mConfirm.setText(getString(android.R.string.ok) + " (" + mSelected.size() + ")");
        mConfirm.setEnabled(!mSelected.isEmpty());
    }

    @Override
    public void onBackPressed() {
        if (mCurrentDir != null && !mCurrentDir.equals(mRoot) && mCurrentDir.getParentFile() != null) {
            show(mCurrentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
