/*
 * Serializable bean describing one file or folder entry, filled by the constructor and changeable
 * per field through setters; only the count is numeric, and even the size is stored as text.
 */
package com.fenvorio.whatsclean.model;

import java.io.Serializable;

public class FileMetaDataModel implements Serializable {
    /**
     * Package access lets same-package code use these fields without going through the accessors.
     */
    String FileName;
    String FilePath;
    String FileSize;
    String FileExtension;
    String DisplayTitle;
    String MediaType;
    String FolderPath;
    int FileCount;
    public String getFolderPath() {
        return FolderPath;
    }
    public void setFolderPath(String folderPath) {
        FolderPath = folderPath;
    }
    public String getMediaType() {
        return MediaType;
    }
    public void setMediaType(String mediaType) {
        MediaType = mediaType;
    }
    public int getFileCount() {
        return FileCount;
    }
    public void setFileCount(int fileCount) {
        FileCount = fileCount;
    }
    public String getDisplayTitle() {
        return DisplayTitle;
    }
    public void setDisplayTitle(String displayTitle) {
        DisplayTitle = displayTitle;
    }
    /**
     * Argument order differs from field order: title and media type come first and folder path
     * last, so two adjacent strings can be swapped without a compile error.
     */
    public FileMetaDataModel(String DisplayTitle, String MediaType, String fileName, String filePath,String fileSize, String fileExtension, int FileCount,String FolderPath) {

        FileName = fileName;
        FilePath = filePath;
        FileSize = fileSize;
        FileExtension = fileExtension;
        // The this prefix is required because these parameters share the fields' exact names;
        // without it each would assign to itself.
        this.FileCount = FileCount;
        this.MediaType = MediaType;
        this.FolderPath = FolderPath;
        this.DisplayTitle = DisplayTitle;
    }
    public String getFileName() {
        return FileName;
    }
    public void setFileName(String fileName) {
        FileName = fileName;
    }
    public String getFilePath() {
        return FilePath;
    }
    public void setFilePath(String filePath) {
        FilePath = filePath;
    }
    /**
     * Size comes back as whatever text was stored, with no parsing or unit conversion here.
     */
    public String getFileSize() {
        return FileSize;
    }
    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }
    public String getFileExtension() {
        return FileExtension;
    }
    public void setFileExtension(String fileExtension) {
        FileExtension = fileExtension;
    }

}
