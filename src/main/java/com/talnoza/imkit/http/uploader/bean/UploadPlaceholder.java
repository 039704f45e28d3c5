/*
 * Declares an empty class with no fields or methods.
 */
package com.talnoza.imkit.http.uploader.bean;

public class UploadPlaceholder {
}
