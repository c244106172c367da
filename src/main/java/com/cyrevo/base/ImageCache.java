/*
 * Keeps decoded bitmaps in parallel arrays indexed by resource number, all sized once by init from
 * the ResourceIndex count. Every other method indexes these arrays, so init must run first. retain
 * raises a slot's reference count and release lowers it. freeUnused then drops each bitmap whose
 * count is zero or less and decodes each referenced slot that is still empty, so freeing and
 * loading happen in one batch rather than on each retain. loadPending also stores decoded bitmaps
 * in a ReferenceCache keyed by index and checks that cache before decoding.
 */
package com.cyrevo.base;

import android.graphics.Bitmap;
import android.util.Log;

import com.cyrevo.resource.ResourceIndex;

public class ImageCache {
    private static ResourceIndex resourceSource;
    private static Bitmap[] bitmaps;
    private static byte[] refCounts;
    private static int[] widths;
    private static int[] heights;
    private static int capacity;
    private static ResourceLoader loader;
    private static boolean[] retained;
    private static boolean[] dirty;
    private static ImageListener listener;
    public static boolean debug = false;
    private static ReferenceCache memoryCache = new ReferenceCache();

    static {
        // debug is already false when this initializer runs, so setting it true later does not
        // attach the eviction logger.
        if (debug)
            memoryCache.setListener(new CacheEvictionLogger());
    }

    public static final int indexOfResource(String name) {
        return resourceSource.getIndex(name);
    }

    /**
     * 获取资源索引
     */
    public static final ResourceIndex getResourceSource() {
        return resourceSource;
    }

    /**
     * 引用指定位置的图片,并设置保留状态为true
     *
     * @param index 图片在数组中的位置
     */
    public static final void retain(int index) {
        // refCounts is a byte array, so more than 127 retains on one slot wrap the count negative,
        // after which freeUnused treats the slot as unused.
        refCounts[index]++;
        retained[index] = true;
    }

    public static final void retainRange(int start, int count) {
        for (int i = 0; i < count; i++)
            retain(start + i);
    }

    public static void init(ResourceLoader resLoader, ResourceIndex resIndex) {
        // A second call after a successful init is ignored, so the arrays keep their first size.
        boolean alreadyInitialized = loader != null && resourceSource != null;
        if (!alreadyInitialized) {
            if (resLoader == null || resIndex == null)
                try {
                    throw new NullPointerException();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            loader = resLoader;
            resourceSource = resIndex;
            capacity = resIndex.count();
            refCounts = new byte[capacity];
            bitmaps = new Bitmap[capacity];
            widths = new int[capacity];
            heights = new int[capacity];
            retained = new boolean[capacity];
            dirty = new boolean[capacity];
        }
    }

    /**
     * Decodes slot 0 on the first call and counts that as one reference; unlike loadPending, it
     * does not store the bitmap in memoryCache.
     */
    public static final Bitmap loadFirstBitmap() {
        if (bitmaps[0] == null) {
            Bitmap b = (Bitmap) memoryCache.get(0);
            if (b != null)
                bitmaps[0] = b;
            else {
                bitmaps[0] = loader.decodeBitmap(resourceSource.getPath(0));
            }
            widths[0] = bitmaps[0].getWidth();
            heights[0] = bitmaps[0].getHeight();
            refCounts[0]++;
            if (listener != null) {
            }
        }
        return bitmaps[0];
    }

    /**
     * Only lowers the count and does not free the bitmap; freeUnused frees it later. Releasing a
     * slot that was never retained takes its count below zero.
     */
    public static final void release(int index) {
        refCounts[index]--;
        dirty[index] = false;
    }

    public static final Bitmap getBitmap(int index) {
        return bitmaps[index];
    }

    /**
     * Lowers each positive count by one only, so a slot retained three times is still held after
     * one call (3 becomes 2).
     */
    public static final void releaseAll() {
        for (int i = 0; i < capacity; i++) {
            if (refCounts[i] > 0)
                release(i);
        }
    }

    /**
     * Order matters: unreferenced bitmaps are cleared before pending ones load, and the return
     * value counts slots loaded after both steps. For example, with 5 loaded, 2 of them
     * unreferenced and 1 referenced empty slot, the result is 5 - 2 + 1 = 4.
     */
    public static final int freeUnused() {
        int freed = 0;
        for (int i = 0; i < capacity; i++) {
            // Only this array's reference is cleared; loadPending checks memoryCache before
            // decoding, so a later retain may get the bitmap back from there.
            if (refCounts[i] <= 0) {
                if (bitmaps[i] != null) {
                    bitmaps[i] = null;
                    freed++;
                }
            }
        }
        if (debug)
            Log.i("ImageManager", "此次释放了" + freed + "个图像.");

        loadPending();
        final int available = countLoaded();
        if (debug) {
            Log.i("ImageManager", "资源释放、资源加载处理完毕,目前剩余" + available + "个有效资源图像.");
            Log.i("ImageManager", "当前缓存表中存在" + memoryCache.size() + "个图像.");
        }
        return available;
    }

    /**
     * 获取指定索引位置的图片宽度
     */
    public static final int getWidth(int index) {
        return widths[index];
    }

    /**
     * 统计已加载的资源图片
     *
     * @return 已加载的图像数量
     */
    private static int countLoaded() {
        int count = 0;
        for (int i = 0; i < capacity; i++) {
            if (bitmaps[i] != null)
                count++;
        }
        return count;
    }

    /**
     * 获取指定索引位置的图片高度
     *
     * @param index 索引位置
     * @return 高度
     */
    public static final int getHeight(int index) {
        return heights[index];
    }

    /**
     * 加载所有被引用但尚未加载的资源图片
     *
     * @return 已加载的图像数量
     */
    private static int loadPending() {
        int count = 0;
        for (int i = 0; i < capacity; i++) {
            if (refCounts[i] > 0 && bitmaps[i] == null) {
                Bitmap bitmap = (Bitmap) memoryCache.get(i);
                if (bitmap != null)
                    bitmaps[i] = bitmap;
                else
                    bitmaps[i] = loader.decodeBitmap(resourceSource.getPath(i));
                widths[i] = bitmaps[i].getWidth();
                heights[i] = bitmaps[i].getHeight();
                memoryCache.put(i, bitmaps[i]);
                if (listener != null) {
                }
                count++;
            }
        }
        if (debug) {
            Log.i("ImageManager", "此次加载了" + count + "个图像.");
        }
        return count;
    }
}
