// Stand-in for AndroidFilePicker (me.rosuh.filepicker, not served by Maven Central): the type of raster images.
package me.rosuh.filepicker.filetype;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RasterImageFileType implements FileType {

    private static final List<String> EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    @Override
    public boolean verify(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 && EXTENSIONS.contains(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
