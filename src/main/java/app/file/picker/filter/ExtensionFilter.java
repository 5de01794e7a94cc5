/*
 * Accepts directories, plus files whose lower-cased name ends with one of the given extensions; an
 * empty list accepts everything.
 */
package app.file.picker.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class ExtensionFilter implements FileFilter {
    private List<String> extensions;

    public ExtensionFilter(List<String> extList) {
        extensions = extList;
    }

    @Override
    public boolean accept(File file) {
        if (!extensions.isEmpty()) {
            if (file.isDirectory()) {
                //因为要便利，所以文件夹是不能过滤的
                return true;
            } else {
                for (String type : extensions) {
                    // Only the file name is lower-cased, so extensions must be given in lower
                    // case. For example, "Notes.PDF" matches ".pdf" but not ".PDF".
                    if (file.getName().toLowerCase().endsWith(type)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
}
