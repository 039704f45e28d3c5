/*
 * Reads a whole file into memory by passing its path to FileUtils.readAllBytes.
 */
package com.talnoza.imkit.util;

import java.io.File;
import java.io.IOException;

/**
 * 把整个文件读成字节
 */
public class FileReadHelper {

    public byte[] readBytes(File file) throws IOException {
        return FileUtils.readAllBytes(file.getPath());
    }
}
