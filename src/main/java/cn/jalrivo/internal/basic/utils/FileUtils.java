/*
 * Byte and file I/O helpers: readAll drains a stream in 4096-byte chunks and closes it, readFile
 * decodes a whole file, and writeFile creates the directory first. Failures come back as null or
 * false after a printed stack trace.
 */
package cn.jalrivo.internal.basic.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * @return 文件内容(平台默认编码), 读取失败为null
     */
    public static String readFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // The platform charset, not UTF-8, decodes the bytes, so writer and reader must use
            // the same one.
            return new String(readAll(in));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读完并关闭输入流
     */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            // Closing in finally closes the stream even when a read throws.
            in.close();
        }
    }

    /**
     * 写入文件, 目录不存在时创建
     * @return 是否写入成功
     */
    public static boolean writeFile(String dir, String name, byte[] data) {
        File folder = new File(dir);
        // mkdirs creates missing parent directories as well; an existing directory skips the call.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
