package com.ixritra.blenderphoto.blender.util;

/**
 * Where saved pictures go.
 */
public class StorageConfig {
    /** The folder under external storage that saved pictures are written to. */
    public static String folderName = "BlendedPhotos";
}
