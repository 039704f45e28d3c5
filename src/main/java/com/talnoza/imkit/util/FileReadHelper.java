package com.talnoza.imkit.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把整个文件读成字节
 */
public class FileReadHelper {

    public byte[] readBytes(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            int len;
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
            return offset == data.length ? data : java.util.Arrays.copyOf(data, offset);
        } finally {
            in.close();
        }
    }
}
