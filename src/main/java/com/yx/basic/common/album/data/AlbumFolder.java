package com.yx.basic.common.album.data;

import java.util.ArrayList;

/** A named group of pictures (a device folder, or all pictures). */
public class AlbumFolder {
    private String name;
    private final ArrayList<AlbumFile> albumFiles = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AlbumFile> getAlbumFiles() {
        return albumFiles;
    }

    public void addAlbumFile(AlbumFile file) {
        albumFiles.add(file);
    }
}
