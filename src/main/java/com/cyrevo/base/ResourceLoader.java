/*
 * Finds asset files for the current screen size. Root asset folders that start with the drawable
 * prefix are ranked by how close their width-x-height suffix is to the screen, and each lookup
 * tries them in that order, with the bare drawable folder last. setSize fills the candidate list;
 * before it runs, openStream finds nothing and returns null.
 */
package com.cyrevo.base;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class ResourceLoader {

	public int screenWidth, screenHeight;
	private int orientation;
	private Resources resources;
	private String qualifier = "";
	private final String defaultLocale = "en";
	private final String typePrefix = "drawable";
	private final String separator = "-";
	private final String sizeSeparator = "x";
	private final HashMap pathCache = new HashMap();

	private final ArrayList candidatePaths = new ArrayList();
	private String currentKey = null;

	protected ResourceLoader(Resources resources) {
		this.resources = resources;
	}

	private final void rebuildPaths() {
		candidatePaths.clear();
		String key;
		String paths = (String) pathCache.get(currentKey);

		if (paths == null) {
			StringBuffer concat = new StringBuffer();

			int width = screenWidth;
			int height = screenHeight;
			// Folder suffixes are compared in portrait form, so in landscape the sides are swapped
			// back.
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				width = screenHeight;
				height = screenWidth;
			}

			String[] dirs = listAssetsWithPrefix(typePrefix);

			ArrayList list = new ArrayList(dirs.length);
			for (int i = 0; i < dirs.length; i++) {
				key = dirs[i].replace(typePrefix, "");
				// Any dash suffix must read <width>x<height>. Example: "drawable-480x800" gives
				// key "-480x800", first 0 and between 4, so w is 480 and h is 800; the bare
				// "drawable" gives an empty key and is skipped here.
				if (key.startsWith(separator)) {
					int first = key.indexOf(separator);
					int between = key.indexOf(sizeSeparator);
					int w = Integer.valueOf(key.substring(first + 1, between));
					int h = Integer
							.valueOf(key.substring(between + 1));

					// Manhattan distance to the screen. Example for 480x800: drawable-480x800
					// scores 0, and drawable-320x480 scores 160 + 320 = 480.
					int dist = Math.abs(width - w) + Math.abs(height - h);

					int[] result = new int[2];
					result[0] = dist;
					result[1] = i;

					list.add(result);
				}
			}

			// Sort entries.
			while (list.size() > 0) {
				int lowestDist = Integer.MAX_VALUE;
				int bestDir = 0;
				int index = 0;

				for (int i = 0; i < list.size(); i++) {
					int[] entry = (int[]) list.get(i);
					if (entry[0] < lowestDist) {
						lowestDist = entry[0];
						index = entry[1];
						bestDir = i;
					}
				}

				// Remove from walklist.
				list.remove(bestDir);

				// Add to concat string.
				concat.append(dirs[index] + ",");
			}

			// The bare folder closes the list, e.g. "drawable-480x800,drawable-320x480,drawable".
			concat.append(typePrefix);
			paths = concat.toString();
		}

		if (paths != null) {
			String[] pathList = paths.split(",");

			String[] availablePaths = listAssetsWithPrefix(typePrefix);

			// Keep only the folders that exist.
			String[] existingPaths = new String[pathList.length];
			for (int i = 0; i < pathList.length; i++) {

				for (int j = 0; j < availablePaths.length; j++) {
					if (pathList[i].equals(availablePaths[j])) {
						existingPaths[i] = pathList[i];
						break;
					}
				}

			}

			String path;
			for (int i = 0; i < existingPaths.length; i++) {
				path = existingPaths[i];
				if (path != null && path.length() > 0) {

					// With a qualifier, each folder yields folder/qualifier/, then folder/en/
					// unless the qualifier is en, then folder/; with the empty default qualifier
					// only folder/ is added.
					if (qualifier != null && qualifier.length() > 0) {
						this.candidatePaths.add(path + "/" + qualifier + "/");

						// Apply fall through for all locales.
						if (!qualifier.equals(defaultLocale))
							this.candidatePaths.add(path + "/" + defaultLocale
									+ "/");
					}

					this.candidatePaths.add(path + "/");
				}
			}
		}
	}

	/**
	 * Lists the asset root, cuts each entry to its first path segment, drops repeats, and keeps
	 * names without a dot that start with the prefix. If the listing throws, null is returned.
	 */
	private final String[] listAssetsWithPrefix(String filterPrefix) {
		String[] paths = null;
		AssetManager assetManager = resources.getAssets();
		try {
			paths = assetManager.list("");

			ArrayList list = new ArrayList();
			boolean isFolder;
			for (int i = 0; i < paths.length; i++) {
				// Nested entries (drawable/ui/i000.png) count by their first segment, once.
				String name = paths[i];
				if (name.indexOf("/") != -1)
					name = name.substring(0, name.indexOf("/"));
				if (list.contains(name))
					continue;
				isFolder = name.indexOf(".") == -1 ? true : false;
				if (isFolder && name.startsWith(filterPrefix))
					list.add(name);
			}
			paths = (String[]) list.toArray(new String[list.size()]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return paths;
	}

	/**
	 * Tries each candidate prefix in order and returns the first stream that opens, or null when
	 * none does; a leading slash is dropped because asset paths are relative.
	 */
	private InputStream openStream(String path) {

		// Forward declare.
		String newPath;
		InputStream inputStream = null;

		// Strip prepended fs delim for asset manager.
		if (path.startsWith("/"))
			path = path.substring(1, path.length());

		// Try to locate file using candidate paths.
		int l = candidatePaths.size();
		for (int i = 0; i < l; i++) {

			newPath = (String) candidatePaths.get(i) + path;
			try {
				inputStream = resources.getAssets().open(newPath);
			} catch (IOException e) {
			}

			if (inputStream != null)
				break;
		}
		return inputStream;
	}

	public final Resources getResources() {
		return resources;
	}

	public final Bitmap decodeBitmap(String filename) {
		InputStream inputStream = openStream(filename);
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		AssetLoader.close(inputStream);
		return bitmap;
	}

	public final String readText(String filename, String encoding) {
		InputStream inputStream = openStream(filename);
		String text = null;

		// Get contents of file into String.
		byte[] contents;
		try {
			contents = new byte[inputStream.available()];
			inputStream.read(contents);
			text = new String(contents, encoding);
		} catch (IOException e) {
			e.printStackTrace();
		}
		AssetLoader.close(inputStream);

		return text;
	}

	/**
	 * Does nothing when the size is unchanged. The key always takes portrait form: 800x480 in
	 * landscape becomes "480x800".
	 */
	public final void setSize(int width, int height) {
		if (this.screenWidth != width || this.screenHeight != height) {
			this.screenWidth = width;
			this.screenHeight = height;

			// Rebuild paths.
			this.orientation = this.resources.getConfiguration().orientation;
			if (this.orientation == Configuration.ORIENTATION_PORTRAIT)
				currentKey = String.valueOf(screenWidth) + "x" + screenHeight;
			else
				currentKey = String.valueOf(screenHeight) + "x" + screenWidth;

			rebuildPaths();
		}
	}
}
