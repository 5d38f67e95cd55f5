/*
 * Splits a download of known size into contiguous byte ranges and tracks how much of each has
 * arrived, so a partial download can resume. The state is kept beside the target file in a
 * serialized sidecar whose name adds the EXT suffix: get reads it back if present, and save writes
 * it. init lays out one, two or four ranges depending on size. isComplete, length and loaded each
 * walk the ranges to answer.
 */
package core.utils.http;

import core.utils.FileOp;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadFileFragmentInfo implements Serializable {

    public static final String EXT = ".dlf";
    private static final long KB = 1024;
    private static final long MB = KB * KB;
    public final List<Fragment> fragments;

    /**
     * An inner class, so serializing a fragment also serializes its enclosing info object. The
     * fields are volatile because the downloader's response callbacks update loaded from other
     * threads.
     */
    public class Fragment implements Serializable {
        public volatile long offset;// 此片段的偏移量
        public volatile long length;// 此片段的预计大小
        public volatile long loaded;// 此片段的实际加载完成的大小

        public Fragment() {
            offset = 0;
            length = 0;
            loaded = 0;
        }

        @Override
        public String toString() {
            String ret = "[Fragment : offset " + offset + " : length " + length + " : loaded " +
                    loaded + "]";
            return ret + (loaded < length ? "" : " done");
        }
    }

    public DownloadFileFragmentInfo() {
        fragments = new ArrayList<>();
    }

    /**
     * Gives each range total_size / frag_count bytes, each starting where the previous one ends.
     * The last range is then stretched to the end so the remainder of the division is not lost: 10
     * bytes in 4 ranges gives offsets 0, 2, 4, 6 with lengths 2, 2, 2, 4.
     */
    private void generate(int frag_count, long total_size) {
        if (frag_count <= 0) return;
        Fragment last_frag = new Fragment();
        last_frag.length = total_size / frag_count;
        fragments.add(last_frag);

        frag_count--;
        while (frag_count > 0) {
            Fragment tmp = new Fragment();
            tmp.length = last_frag.length;
            tmp.offset = last_frag.offset + last_frag.length;
            fragments.add(tmp);
            last_frag = tmp;

            frag_count--;
        }
        last_frag.length = total_size - last_frag.offset;
    }

    /**
     * Returns an info with no fragments when no sidecar exists; callers treat that as needing
     * init.
     */
    public static DownloadFileFragmentInfo get(File file) {
        DownloadFileFragmentInfo ret = new DownloadFileFragmentInfo();
        File info_file = new File(file.getAbsolutePath() + DownloadFileFragmentInfo.EXT);
        if (info_file.exists()) {
            ret = FileOp.deserialize(info_file);
        }
        return ret;
    }

    public int fragCount() {
        return fragments.size();
    }

    /**
     * Below 1 MB makes one range, below 8 MB two, and anything larger four; for example, 5 MB
     * gives two 2.5 MB ranges. Any earlier ranges are cleared first.
     */
    public void init(long total_size) {
        fragments.clear();
        if (total_size < MB) {
            generate(1, total_size);
        } else if (total_size < 8 * MB) {
            generate(2, total_size);
        } else {
            generate(4, total_size);
        }
    }

    /**
     * An info with no ranges, or with any zero-length range, counts as incomplete.
     */
    public boolean isComplete() {
        if (fragments.size() == 0) {
            return false;
        }
        for (Fragment f : fragments) {
            if (f.length == 0 || f.loaded < f.length) {
                return false;
            }
        }
        return true;
    }

    public long length() {
        long ret = 0;
        for (Fragment f : fragments) {
            ret += f.length;
        }
        return ret;
    }

    public long loaded() {
        long ret = 0;
        for (Fragment f : fragments) {
            ret += f.loaded;
        }
        return ret;
    }

    public void save(File file) {
        FileOp.serialize(this, file.getAbsolutePath() + DownloadFileFragmentInfo.EXT);
    }

    @Override
    public String toString() {
        String ret = "---- DownloadFileFragmentInfo ----";
        for (Fragment f : fragments) {
            ret += "\n" + f;
        }
        return ret;
    }

}
