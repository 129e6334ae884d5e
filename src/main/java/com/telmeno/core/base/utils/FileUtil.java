/*
 * Static file helpers: background appending of text, size and delete checks that tolerate missing
 * input, extension parsing, hiding a folder from the media scanner, and gzip packing and unpacking
 * of byte arrays. The methods share no state. Only writeStringToSDInBackground leaves the calling
 * thread, handing its work to ThreadUtils' global worker. The I/O helpers swallow IOException or
 * return null instead of throwing.
 */
package com.telmeno.core.base.utils;

import android.text.TextUtils;

import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtil {

    /**
     * Returns at once and the file is written later on the worker thread, so the caller cannot
     * learn whether the write happened.
     */
    public static void writeStringToSDInBackground(final String filePath, final String content) {
        ThreadUtils.runInGlobalWorkThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                File parent = file.getParentFile();
                // Without this a missing folder makes FileWriter fail; a failed mkdirs is not
                // checked and just surfaces as the ignored IOException below.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // The true flag appends, so repeated calls add text to the end instead of
                // replacing the file.
                try (FileWriter writer = new FileWriter(file, true)) {
                    writer.write(content);
                } catch (IOException ignored) {
                }
            }
        });
    }

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    public static boolean deleteFile(String path) {
        // A null or empty path returns false without touching the file system; otherwise the
        // result is whatever File.delete reports.
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static String getExtensionName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // Examples: "a.txt" gives "txt" and ".nomedia" gives "nomedia", while "a." and "readme"
        // have no usable dot and return the whole name, not "".
        return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : fileName;
    }

    /**
     * Keeps the media scanner out of a folder by placing a .nomedia file in it.
     */
    public static void hideMedia(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            // createNewFile just returns false when the marker already exists, so calling this
            // again is harmless; other I/O errors are dropped.
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException ignored) {
        }
    }

    public static byte[] getGZIPBytes(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream at the end of the try writes the gzip trailer, which is why the
        // bytes are taken only after the block.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /** Gunzips the data when it starts with the gzip magic, otherwise reads it as UTF-8 text. */
    public static String getUnZipString(byte[] data) {
        // Java bytes are signed, so & 0xFF is needed before comparing with 0x1F and 0x8B; input
        // shorter than two bytes cannot carry the magic and is read as text.
        if (data.length < 2 || (data[0] & 0xFF) != 0x1F || (data[1] & 0xFF) != 0x8B) {
            return new String(data, StandardCharsets.UTF_8);
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Data that starts like gzip but is truncated or corrupt yields null, not text.
            return null;
        }
    }
}
