/*
 * Stand-in for the engine's native library behind core.virtual.app.ex.MNativeEngine (a device-level
 * library that cannot be had here). un7zip really unpacks, handing on to libarchive; the plugin flag
 * and the streaming calls keep plain state.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <archive.h>
#include <archive_entry.h>

static jboolean plugin_running;
static char segment_pkg[256];
static char streaming_path[1024];

static void copy_string(JNIEnv *env, jstring s, char *to, size_t size) {
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    strncpy(to, chars, size - 1);
    to[size - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

JNIEXPORT jint JNICALL Java_core_virtual_app_ex_MNativeEngine_nativeUn7zip(JNIEnv *env, jclass c, jstring zip, jstring out) {
    char file[1024], dir[1024], path[2048];
    copy_string(env, zip, file, sizeof file);
    copy_string(env, out, dir, sizeof dir);
    struct archive *in = archive_read_new();
    struct archive *disk = archive_write_disk_new();
    struct archive_entry *entry;
    int result = 0;
    archive_read_support_format_7zip(in);
    archive_read_support_filter_all(in);
    archive_write_disk_set_options(disk, ARCHIVE_EXTRACT_TIME);
    if (archive_read_open_filename(in, file, 10240) != ARCHIVE_OK) {
        result = 1;
    } else {
        int r;
        while ((r = archive_read_next_header(in, &entry)) == ARCHIVE_OK) {
            snprintf(path, sizeof path, "%s/%s", dir, archive_entry_pathname(entry));
            archive_entry_set_pathname(entry, path);
            if (archive_write_header(disk, entry) != ARCHIVE_OK) { result = 2; break; }
            const void *buf; size_t size; la_int64_t offset;
            while (archive_read_data_block(in, &buf, &size, &offset) == ARCHIVE_OK)
                archive_write_data_block(disk, buf, size, offset);
            archive_write_finish_entry(disk);
        }
        if (result == 0 && r != ARCHIVE_EOF) result = 2;
    }
    archive_read_free(in);
    archive_write_free(disk);
    return result;
}

JNIEXPORT void JNICALL Java_core_virtual_app_ex_MNativeEngine_nativeSetPluginRunning(JNIEnv *env, jclass c, jboolean on) {
    plugin_running = on;
}

JNIEXPORT jboolean JNICALL Java_core_virtual_app_ex_MNativeEngine_nativeIsPluginRunning(JNIEnv *env, jclass c) {
    return plugin_running;
}

JNIEXPORT void JNICALL Java_core_virtual_app_ex_MNativeEngine_nativeInitCallJava(JNIEnv *env, jclass c) {
}

JNIEXPORT void JNICALL Java_core_virtual_app_ex_MNativeEngine_nativeInitApkSegment(JNIEnv *env, jclass c, jstring key, jstring pkg, jstring index) {
    copy_string(env, pkg, segment_pkg, sizeof segment_pkg);
}

JNIEXPORT void JNICALL Java_core_virtual_app_ex_MNativeEngine_nativeEnableApkStreaming(JNIEnv *env, jclass c, jstring ini, jstring pkg) {
    copy_string(env, ini, streaming_path, sizeof streaming_path);
}
