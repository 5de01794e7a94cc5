/*
 * Accepts directories, plus files whose name contains any of the given keywords; an empty keyword
 * list accepts everything.
 */
package app.file.picker.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class NameContainsFilter implements FileFilter {
    private List<String> keywords;

    public NameContainsFilter(List<String> fieldsList) {
        keywords = fieldsList;
    }

    @Override
    public boolean accept(File file) {
        if (!keywords.isEmpty()) {
            if (file.isDirectory()) {
                return true;
            } else {
                for (String keyword : keywords) {
                    // Matching is case-sensitive. For example, "Homework1.doc" matches "Homework"
                    // but not "homework".
                    if (file.getName().contains(keyword)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
}
