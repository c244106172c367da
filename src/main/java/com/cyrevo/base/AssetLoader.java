/*
 * Opens files from the app's asset store through the Resources object passed to setResources.
 * Until that call, resources is null and both open methods throw a NullPointerException. Each open
 * method strips one leading slash, so "/a/b.png" and "a/b.png" reach the same asset. When the
 * asset cannot be opened, each returns null instead of throwing, so callers must check the result
 * before using it.
 */
package com.cyrevo.base;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class AssetLoader {
    private static Resources resources;

    public static final InputStream openAsset(String assetPath) {
        String normalizedPath = assetPath;
        // Only one leading slash is removed, so "//x" becomes "/x".
        if (assetPath.startsWith("/"))
            normalizedPath = assetPath.substring(1, assetPath.length());
        InputStream stream = null;
        try {
            stream = resources.getAssets().open(normalizedPath);
        } catch (IOException e) {
        }
        return stream;
    }

    /**
     * Closes a stream or descriptor that an asset was opened with; null is passed over, as is a
     * failing close.
     */
    public static final void close(Closeable asset) {
        if (asset != null) {
            try {
                asset.close();
            } catch (IOException e) {
            }
        }
    }

    public static final void setResources(Resources newResources) {
        resources = newResources;
    }

    public static final AssetFileDescriptor openAssetFd(String assetPath) {
        String path = assetPath;
        if (assetPath.startsWith("/")) {
            path = assetPath.substring(1, assetPath.length());
        }
        AssetFileDescriptor fd = null;
        try {
            AssetManager manager = resources.getAssets();
            fd = manager.openFd(path);
            return fd;
        } catch (IOException e) {
            return fd;
        }
    }
}
