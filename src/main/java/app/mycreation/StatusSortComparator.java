/*
 * Orders path strings oldest file first by File.lastModified; a path with no file yields 0 and
 * therefore sorts first.
 */
package app.mycreation;

import java.io.File;
import java.util.Comparator;

public class StatusSortComparator implements Comparator {

    public StatusSortComparator(StatusVideoListFragment fragment) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        String str1 = (String) o1;
        String str2 = (String) o2;
        return Long.compare(new File(str1).lastModified(), new File(str2).lastModified());
    }
}
