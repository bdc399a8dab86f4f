// Stand-in for AndroidFilePicker (me.rosuh.filepicker, not served by Maven Central): a kind of file, told by its name's extension.
package me.rosuh.filepicker.filetype;

public interface FileType {

    boolean verify(String fileName);
}
