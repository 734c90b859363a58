/*
 * Describes one file part of a multipart upload: the form field name, the file name, the content
 * type, and the content. HttpRequester uses data when it is non-null, for both the length and the
 * bytes, and otherwise reads file. One of the two must therefore be set.
 */
package com.cynemex.base.uploadFile;

import java.io.File;

/**
 * 上传的一个文件:内容取自data,data为空时取自file
 */
public class FormFile {
    /** 文件名(可为路径,上传时只用最后一段) */
    private String filename;
    private File file;
    /** 表单字段名 */
    private String parameterName;
    /** 内容类型,为空时用application/octet-stream */
    private String contentType;
    private byte[] data;

    public FormFile(String filename, File file, String parameterName, String contentType, byte[] data) {
        this.filename = filename;
        this.file = file;
        this.parameterName = parameterName;
        this.contentType = contentType;
        this.data = data;
    }

    public String getFilename() {
        return filename;
    }

    public File getFile() {
        return file;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getData() {
        return data;
    }
}
