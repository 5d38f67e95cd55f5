/*
 * Downloads a URL to a file in parallel byte ranges, with resume and retry. download goes through
 * downloadSafely, which turns any throwable into an UNKNOWN_EXCEPTION result. downloadFile asks
 * for the size, returns early if the target already has that size, and prepares a temp file. It
 * then loads or creates the range table from DownloadFileFragmentInfo and hands off to retry.
 * retry enqueues one ranged request per unfinished range and polls every 250 ms for speed and
 * progress. When every range is done it renames the temp file into place; otherwise it recurses.
 * The range table is saved beside the target afterwards, so a failed run resumes from its loaded
 * counts.
 */
package core.utils.http;

import core.meta.app.progress.IProgress;
import core.meta.app.progress.ProgressUtils;
import core.utils.FileOp;
import core.utils.debug.Debug;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpDownloader extends Http {

    private static final int BUFF_SIZE = 1024 * 64;
    private static final int MAX_RETRY_TIMES = 32;
    /**
     * Dividing bytes per millisecond by this factor gives KB per second, since bytes/ms × 1000 /
     * 1024 equals KB/s.
     */
    private static final float KPS_FACTOR = 1024f / 1000;
    private static final long CHECK_INTERVAL = 250;

    public static final String TMP_EXT = ".dlt1";

    /**
     * The first request is a plain GET used only to read Content-Length; its body is closed
     * unread. A size of zero or less, as when no length is sent, stops the download with
     * FILE_SIZE_ZERO.
     */
    private Result downloadFile(
            String url, String save_path, IProgress progress) throws Throwable {
        Result ret = new Result();

        OkHttpClient client = getClient();
        if (client == null) {
            ret.add(Result.RUN_IN_MAIN_THREAD, "download in main thread");
            return ret;
        }

        Response resp = client.newCall(new Request.Builder().url(url).build()).execute();

        int resp_code = resp.code();
        if (resp_code == 200) {
            // 找出文件的大小
            long total_size = resp.body().contentLength();
            close(resp.body());

            if (total_size <= 0) {
                ret.add(Result.FILE_SIZE_ZERO, "[get file length] file size zero");
                return ret;
            }

            // 检测文件是否已经存在且完整
            File destFile = new File(save_path);
            // A file of exactly the right size counts as done. A file of any other size is deleted
            // inside the check, and the exists test below relies on that.
            if (existsSimpleCheck(destFile, total_size)) {
                ret.set(Result.SUCCESS, "already exists");
                return ret;
            }

            // 初始化临时文件
            File temp_file = FileOp.autoInit(save_path + TMP_EXT, total_size);
            // If the target still exists here, existsSimpleCheck failed to delete it, so the
            // download stops.
            if (destFile.exists()) {
                ret.add(Result.DELETE_REAL_FILE_FAILED, "can not delete real file");
                return ret;
            }

            // 读取分段信息
            DownloadFileFragmentInfo info = DownloadFileFragmentInfo.get(destFile);
            // A sidecar showing every range loaded means an earlier run got all the bytes but not
            // the rename, so only the rename is left.
            if (info.isComplete()) {
                if (temp_file.renameTo(destFile)) {
                    ret.set(Result.SUCCESS, "already complete");
                } else {
                    ret.add(Result.RENAME_TEMP_FILE_FAILED, "can not rename temp file");
                }
                return ret;
            }
            // Without a sidecar the table is empty. Only then are ranges laid out, so a resumed
            // download keeps its earlier progress.
            if (info.fragCount() == 0) {
                info.init(total_size);// 初始化文件
            }
            Debug.log(info);

            ret.merge(retry(
                    MAX_RETRY_TIMES, url, info, temp_file, destFile, new Result(), progress));
            // Saved after every run, success or failure, so the next call resumes from these
            // counts.
            info.save(destFile);

        } else {
            close(resp.body());
            ret.add(Result.RESPONSE_CODE_ERROR, "[get file length] response code:" + resp_code)
                    .code(resp_code);
        }

        return ret;
    }

    public static Result download(String url, String save_path) {
        return download(url, save_path, null);
    }

    public static Result download(String url, String save_path, IProgress progress) {
        return new HttpDownloader().downloadSafely(url, save_path, progress);
    }

    /**
     * Never throws. Any thrown error becomes a result with UNKNOWN_EXCEPTION and the throwable's
     * stack written into the description.
     */
    private Result downloadSafely(
            String url, String save_path, IProgress progress) {
        Result ret = null;
        try {
            ret = downloadFile(url, save_path, progress);
            if (ret.not(Result.SUCCESS)) {
                Debug.log(ret.description);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ret = new Result(Result.UNKNOWN_EXCEPTION, t);
        }
        return ret;
    }

    /**
     * A file of the wrong size is deleted so that the download writes a fresh copy.
     */
    private boolean existsSimpleCheck(File file, long size) {
        if (file.exists()) {
            if (file.length() == size) {
                return true;
            }
            file.delete();
        }
        return false;
    }

    /**
     * Each call runs one round. Unfinished ranges are requested concurrently while this thread
     * waits; then the round either finishes or recurses with retry_time_left one lower after
     * resetting result. An interrupted round is not retried. Starting from MAX_RETRY_TIMES of 32
     * allows at most 33 rounds.
     */
    private Result retry(
            final int retry_time_left, final String url, DownloadFileFragmentInfo info,
            final File temp_file, final File dest_file, Result result, IProgress progress)
            throws Throwable {

        // 解析info，创建相应的多线程去下载相应文件
        DownloadInfo di = new DownloadInfo();
        List<Call> calls = new ArrayList<>();
        for (DownloadFileFragmentInfo.Fragment frag : info.fragments) {
            // A task's range starts after the bytes already loaded: offset 100, length 50 and
            // loaded 20 give bytes=120-149. Fully loaded ranges are skipped.
            final DownloadTask task = new DownloadTask(frag, temp_file);
            if (!task.isComplete()) {
                di.add(task);
                // Uses the static client that getClient created in downloadFile.
                Request req = new Request.Builder().header("RANGE", task.range).url(url).build();
                Call call = client.newCall(req);
                calls.add(call);
                final Result roundResult = result;
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Removing the task is what lets the wait loop below end; onResponse does
                        // the same in its finally block.
                        di.done(task);
                        roundResult.add(Result.IO_EXCEPTION, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        RandomAccessFile temp_file_writer = null;
                        InputStream body_ins = null;
                        ResponseBody body = null;
                        try {
                            int resp_code = response.code();
                            body = response.body();
                            // Both 206 and 200 are accepted, and either way the body is written
                            // from the task's begin offset.
                            if (resp_code == 206 || resp_code == 200) {
                                body_ins = body.byteStream();// 创建读取流对象
                                byte[] buff = new byte[BUFF_SIZE];// 读取内容缓存
                                int read_count;

                                long start = System.currentTimeMillis();

                                temp_file_writer = new RandomAccessFile(temp_file, "rw");
                                // Maps exactly the task's byte span of the temp file so writes
                                // land at the right position; bytes=120-149 maps 30 bytes starting
                                // at 120.
                                MappedByteBuffer cache = temp_file_writer.getChannel()
                                        .map(FileChannel.MapMode.READ_WRITE, task.begin,
                                                task.end - task.begin + 1);
                                while (true) {
                                    read_count = body_ins.read(buff);
                                    if (read_count == -1) {
                                        break;
                                    }
                                    cache.put(buff, 0, read_count);
                                    task.loaded += read_count;
                                    // Checked after each buffer, so an interrupt from the progress
                                    // poller stops the copy while keeping the bytes already
                                    // written.
                                    if (di.interrupt) {
                                        break;
                                    }
                                }
                                cache.force();
                                cache.clear();
                                // The fragment's count grows only once the copy loop ends. Until
                                // then, progress for this range is read from task.loaded through
                                // di.loaded.
                                frag.loaded += task.loaded;

                                long now = System.currentTimeMillis();
                                // This is bytes per millisecond; it is divided by KPS_FACTOR when
                                // logged.
                                float speed = (float) task.loaded / (now - start);
                                Debug.log(task.range, "kps:", speed / KPS_FACTOR);
                            } else {
                                roundResult.add(Result.RESPONSE_CODE_ERROR,
                                        "[download frag][" + task.range + "] response code:" +
                                        resp_code).code(resp_code);
                            }
                        } catch (IOException e) {
                            roundResult.add(Result.IO_EXCEPTION, e);
                        } catch (Throwable t) {
                            roundResult.add(Result.UNKNOWN_EXCEPTION, t);
                        } finally {
                            close(body_ins, temp_file_writer, body);
                            di.done(task);
                        }
                    }
                });
            }
        }

        // 同步等待任务结束
        long start_loaded = info.loaded();
        long last_loaded = start_loaded;
        long start = System.currentTimeMillis();
        long last_time = start;
        while (!di.isDone()) {
            Http.sleep(CHECK_INTERVAL);
            long now_loaded = info.loaded();
            long now_time = System.currentTimeMillis();
            float kps = (float) (now_loaded - last_loaded) / (now_time - last_time);
            kps /= KPS_FACTOR;//换算成KB per second
            last_loaded = now_loaded;
            last_time = now_time;

            // Adds the finished ranges' counts to the bytes still arriving in open tasks: 300 of
            // 1000 finished plus 200 in flight gives 0.5.
            double new_progress = (double) (info.loaded() + di.loaded()) / info.length();
            if (kps > 0) {
                ProgressUtils.kps(kps, progress);
            }
            ProgressUtils.ncSet((float) new_progress, progress);
            // Setting interrupt makes every running copy loop stop after its next buffer. Polling
            // continues until each callback has called done.
            if (ProgressUtils.isInterrupted(progress)) {
                result.add(Result.INTERRUPTED);
                di.interrupt = true;
            }
        }

        // The average for the whole round in bytes per millisecond, converted to KB per second
        // through KPS_FACTOR.
        float total_kps = info.loaded() - start_loaded;
        total_kps /= (System.currentTimeMillis() - start);
        Debug.log("total kps:", total_kps / KPS_FACTOR);

        // 检查下载是否成功，成功了重命名，失败了重试
        if (info.isComplete()) {
            if (temp_file.renameTo(dest_file)) {
                result.set(Result.SUCCESS);
            } else {
                result.add(Result.RENAME_TEMP_FILE_FAILED, "can not rename temp file");
            }
        } else {
            result.add(Result.NOT_COMPLETE_FILE);
            // reset clears this round's flags and text before the next round, so the returned
            // result describes only the last round.
            if (!result.is(Result.INTERRUPTED)) {
                if (retry_time_left > 0) {
                    Debug.log("retry", result.description);
                    result = retry(retry_time_left - 1, url, info, temp_file, dest_file, result.reset(), progress);
                } else {
                    result.add(Result.RETRY_ALL_FAILED);
                }
            }
        }
        return result;
    }

    /**
     * One in-flight range request. begin and end are inclusive byte positions in the whole file,
     * and begin past end means nothing is left to load.
     */
    class DownloadTask {

        volatile boolean is_done;
        volatile long loaded;
        long begin;
        long end;
        String range;

        DownloadTask(DownloadFileFragmentInfo.Fragment frag,
                File temp_file) throws IOException {
            parse(frag, temp_file);
        }

        boolean isComplete() {
            return begin > end;
        }

        /**
         * For a finished range the fields keep their defaults, so range stays null; such tasks are
         * never added to DownloadInfo.
         */
        void parse(DownloadFileFragmentInfo.Fragment frag,
                File temp_file) throws IOException {
            if (frag == null) {
                throw new NullPointerException("frag can not set to null!");
            }

            // 读取该分段文件已经读好的字节数
            begin = frag.offset + frag.loaded;
            end = frag.offset + frag.length - 1;
            if (begin <= end) {
                loaded = 0;
                is_done = false;
                range = "bytes=" + begin + "-" + end;
            }
        }
    }

    /**
     * Tracks one round's tasks keyed by range string; the round is over when the map is empty.
     * interrupt is the flag every callback reads to stop copying.
     */
    class DownloadInfo {

        volatile Map<String, DownloadTask> tasks;
        volatile boolean interrupt;

        DownloadInfo() {
            tasks = new ConcurrentHashMap<>();
            interrupt = false;
        }

        void add(DownloadTask task) {
            tasks.put(task.range, task);
        }

        /**
         * An absent key leaves the map unchanged.
         */
        void done(DownloadTask task) {
            if (tasks.containsKey(task.range)) {
                tasks.remove(task.range);
            }
        }

        boolean isDone() {
            return tasks.size() == 0;
        }

        long loaded() {
            long ret = 0;
            for (DownloadTask task : tasks.values()) {
                ret += task.loaded;
            }
            return ret;
        }
    }

}
