// Stand-in for AndroidFilePicker (me.rosuh.filepicker, not served by Maven Central): one entry of the listed folder: a file or a folder,
// whether it is selected, and its file type (null for folders and unknown kinds).
package me.rosuh.filepicker.bean;

import java.io.File;

import me.rosuh.filepicker.filetype.FileType;

public class FileItemBeanImpl {

    private final File file;
    private final FileType fileType;
    private boolean checked;

    public FileItemBeanImpl(File file, FileType fileType) {
        this.file = file;
        this.fileType = fileType;
    }

    public File getFile() {
        return file;
    }

    public boolean isDir() {
        return file.isDirectory();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public FileType getFileType() {
        return fileType;
    }
}
