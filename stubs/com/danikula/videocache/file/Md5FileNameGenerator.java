/*
 * Stand-in for danikula AndroidVideoCache: the MD5 of the url, plus the url's extension if any.
 */
package com.danikula.videocache.file;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Cuts the query and fragment off before taking the extension; the library's generator does not.
 */
public class Md5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        String path = url.split("[?#]")[0];
        int dot = path.lastIndexOf('.');
        String extension = dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : "";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5)) + extension;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
