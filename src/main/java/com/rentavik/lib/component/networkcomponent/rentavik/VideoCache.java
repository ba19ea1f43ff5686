/*
 * Downloads video files over HTTP into a directory on external storage and tells callers where a
 * fresh copy is stored. A process-wide singleton is created by initCache or getInstance(Context).
 * cacheVideo marks a url as loading and starts VideoFetchTask, which runs getResource,
 * downloadToCache and the synchronized downloadVideo on a worker thread. Each download is appended
 * in chunks to a file named after the url's hashCode with a '_' prefix, checked against
 * Content-Length, then renamed without the prefix. Before writing, the oldest finished files are
 * evicted to keep the directory under 50 MiB, and an SD card state listener sets sCacheDir to null
 * when storage is unavailable, which stops any running download at its next check.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.rentavik.lib.network.TimeoutManager;
import com.rentavik.lib.network.request.RequestManager;
import com.rentavik.lib.network.request.SingleHostRequest;
import com.rentavik.lib.service.SdCardWatchingService;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Download video content and store it locally, serve locally if video was downloaded before.
 *
 */
public final class VideoCache implements IResourse<String> {

    /** Time to live of a cached video file, in milliseconds. */
    public static final long TIME_TO_LIVE = 6L * 4 * 7 * 24 * 60 * 60 * 1000;
    /**
     * Upper bound for the whole cache directory: 50 * 1024 * 1024 = 52,428,800 bytes.
     * freeUpSpaceIfNeed refuses any single file larger than this outright.
     */
    private static final int CACHE_SIZE_LIMIT = 50 * 1024 * 1024;

    /** Cache directory name. */
    private static final String RENTAVIK_VIDEO_CACHE_DIR_NAME = "rentavikVideoCache";

    private static final String TAG = "VideoCache";
    /** Logger. */
    private static final LoggerExt LOG = LoggerExt.getInstance();

    /** Contains urls of videos that are loading now. */
    private static final Set<String> LOADING_FILES = new HashSet<String>();

    /** Video cache ({@link File}) dir. */
    volatile static File sCacheDir;

    /** Instance of object. */
    private static VideoCache sInstance;

    /**
     * Orders files by lastModified ascending, so after sorting the oldest file comes first and is
     * evicted first.
     */
    private static final Comparator<File> FILE_COMPARATOR = new Comparator<File>() {
        @Override
        public int compare(File object1, File object2) {
            long time1 = object1.lastModified();
            long time2 = object2.lastModified();
            return time1 > time2 ? 1 : time1 == time2 ? 0 : -1;
        };
    };
    /**
     * Bytes buffered in memory before each append to the target file: 50 * 1024 = 51,200, which is
     * five full 10,240-byte reads.
     */
    private static final int WRITE_CHUNK = 50 * 1024;
    /**
     * Receives start and end notifications. It may be null, in which case notifyStart and
     * notifyEnd only log.
     */
    private IVideoCacheListener mListener;

    private VideoCache(final Context context) {
        boolean sdCardWritable = Utils.canWriteToSDCard();

        Context applicationContext = context.getApplicationContext();
        // The directory is chosen here from the SD card state at construction; the registered
        // listener repeats the choice on every later state change.
        initCacheDir(sdCardWritable, applicationContext);
        SdCardWatchingService.addNotificationListener(new SDCardListener(applicationContext));
    }

    /**
     * Async wrapper for {@link #downloadToCache(String)}.
     *
     * @param url video content URL
     */
    public void cacheVideo(final String url) {
        // The url is marked as loading before the task starts, so hasFileInCache reports it as not
        // cached until VideoFetchTask removes it again.
        LOADING_FILES.add(url);
        new VideoFetchTask(url, TAG).execute();
    }

    /**
     * Points sCacheDir at the rentavikVideoCache folder under external storage when it is
     * writable, or sets it to null otherwise. It then creates the folder and deletes leftover
     * partial files. A null context, such as a cleared weak reference, leaves all state untouched.
     */
    static void initCacheDir(final boolean sdCardWritable, final Context applicationContext) {
        if (applicationContext != null) {
            if (sdCardWritable) {
                sCacheDir = new File(Environment.getExternalStorageDirectory(),
                        RENTAVIK_VIDEO_CACHE_DIR_NAME);
                LOG.logDebug(TAG, "Video cache directory is : {0}", String.valueOf(sCacheDir));
            } else {
                sCacheDir = null;
                LOG.logDebug(TAG, "SD card is unavalable, video precache is disabled.");
            }

            createCacheDirectoryIfNeed();
            removeChunks();
        }
    }

    /**
     * Return cache directory or {@code null} if sd card is unaccessible.
     *
     * @return cache directory
     */
    public File getCacheDir() {
        return sCacheDir;
    }

    /**
     * Deletes incompletely downloaded video files (names starting with "_") from the cache directory.
     */
    private static synchronized void removeChunks() {
        // Runs at every initCacheDir, so partial files left by a download that stopped mid-way
        // never survive into the next session.
        if (sCacheDir != null) {
            File[] filesToDelete = sCacheDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(final File dir, final String filename) {
                    return filename.startsWith("_");
                }
            });

            if (filesToDelete == null || filesToDelete.length == 0) {
                return;
            }

            for (File file : filesToDelete) {
                if (!file.isDirectory()) {
                    LOG.logDebug(TAG, "Erasing corrupted video file  {0}",
                            file.getAbsolutePath());
                    file.delete();
                }
            }
        }
    }

    /**
     * Check video in cache.
     *
     * @param url
     *            video url
     * @return {@code null} if video was not cached. Cache file system path if cached
     */
    public String hasFileInCache(final String url) throws IllegalStateException {
        String result = null;
        if (sCacheDir == null) {
            LOG.logInfo(TAG, "SD card is unavailable.");
        } else {
            // Finished files are named by the decimal hashCode of the url. For example, a hash of
            // -123 gives file -123, which is the name downloadToCache leaves after stripping the
            // '_' prefix.
            String fileId = String.valueOf(url.hashCode());
            createCacheDirectoryIfNeed();
            File videoFile = new File(sCacheDir, fileId);

            boolean hasFileInCache = checkFileExistsAndActual(videoFile, url);

            // A file present on disk is still withheld while its url is in LOADING_FILES, so
            // callers never receive a path that is still being written.
            if (hasFileInCache && !LOADING_FILES.contains(url)) {
                LOG.logInfo(TAG, "Video {0} exists in file cache.", url);
                result = videoFile.getAbsolutePath();
            }
        }
        return result;
    }

    private static void createCacheDirectoryIfNeed() {
        if (sCacheDir != null && !sCacheDir.exists()) {
            sCacheDir.mkdirs();
        }
    }

    /**
     * Download video into the cache.
     *
     * @param url
     *            video url
     */
    private void downloadToCache(final String url) {
        if (sCacheDir == null) {
            LOG.logInfo(TAG, "SD card is unavailable.");
        } else {
            // The partial download carries a '_' prefix so removeChunks and freeUpSpaceIfNeed can
            // tell it apart from finished files. rename drops the first character once
            // downloadVideo returns.
            String fileId = "_" + url.hashCode();
            createCacheDirectoryIfNeed();
            File videoFile = new File(sCacheDir, fileId);

            try {
                LOG.logInfo(TAG, "Waiting turn to load video {0}...", url);
                downloadVideo(url, videoFile);
                videoFile = rename(videoFile, videoFile.getName().substring(1));
                LOG.logInfo(TAG, "{0} {1}KB loaded.", url, String.valueOf(videoFile.length() / 1024));
            } catch (SocketTimeoutException e) {
                LOG.logError(TAG, "Could not read video data in specified {0} timeout!",
                        String.valueOf(TimeoutManager.getConnectTimeout()));
            } catch (IOException e) {
                LOG.logError(TAG, "IO Exception.\n {0}", Log.getStackTraceString(e));
            } catch (InsufficientSpaceException ise) {
                LOG.logError(TAG, "{0} {1}", url, ise.getMessage());
            } catch (Exception ex) {
                LOG.logError(TAG, Log.getStackTraceString(ex));
            }
            // Every exception is caught above, so the end notification is sent after every
            // attempt, failed ones included.
            notifyEnd(url);
        }
    }

    /**
     * Video file is loading now.
     *
     * @param url video url
     * @return {@code true} if the video is being loaded
     */
    public boolean isLoadingNow(final String url) {
        return LOADING_FILES.contains(url);
    }

    /**
     * Do actual video downloading.
     *
     * @param url
     *            content url
     * @param targetFile
     *            {@link File} to write content in
     * @throws ClientProtocolException
     * @throws IOException
     */
    private synchronized void downloadVideo(final String url, final File targetFile)
            throws ClientProtocolException, IOException, InsufficientSpaceException {

        FileOutputStream fos = null;
        HttpClient client = Utils.getClient();

        try {
            LOG.logInfo(TAG, "Video {0} is loading from internet.", url);
            // The method is synchronized on the instance, so downloads run one at a time and
            // notifyStart fires only once this thread holds the lock.
            notifyStart(url);

            // checkInterrupted is repeated before the request, before space preparation, on each
            // read and before each write. A storage change that nulls sCacheDir therefore stops
            // the download at the next step.
            checkInterrupted();

            HttpResponse response = client.execute(new HttpGet(url));
            HttpEntity entity = response.getEntity();
            // Content-Length drives both eviction and the final size check; Apache HttpClient
            // reports -1 when the server sends none.
            long length = entity.getContentLength();
            LOG.logInfo(TAG, "{0} size: {1} bytes.", url, String.valueOf(length));

            prepareSpace(entity, length);

            ByteArrayOutputStream baos = new ByteArrayOutputStream(WRITE_CHUNK);
            InputStream in = entity.getContent();
            byte[] buffer = new byte[10240];// video loading step

            int len;
            while ((len = in.read(buffer)) > 0) {
                checkInterrupted();

                baos.write(buffer, 0, len);

                // Each time the buffer reaches 51,200 bytes it is appended to the file and reset;
                // whatever remains after the loop is flushed below.
                if (baos.size() >= WRITE_CHUNK) {
                    writeToSd(targetFile, baos);
                }

            }

            if (baos.size() != 0) {
                writeToSd(targetFile, baos);
            }
            // A file whose length differs from Content-Length is handled like an interruption, and
            // the catch below deletes it.
            if (targetFile.length() != length) {
                throw new InterruptedException(
                        "Downloaded filesize is incorrect! Source file size:" + length
                                + ", downloaded file size: " + targetFile.length());
            }
        } catch (InterruptedException e) {
            // Interruption and size mismatch both end here. The partial file is deleted and the
            // exception is not rethrown, so downloadToCache continues as after a normal return.
            LOG.logInfo(TAG, "{0}\n video url: {1}", e.getMessage(), url);
            if (!targetFile.delete()) {
                LOG.logDebug(TAG, "Could not delete incompleted video file {0}",
                        targetFile.getAbsolutePath());
            } else {
                LOG.logDebug(TAG, "Deleted incomplete video file {0}",
                        targetFile.getAbsolutePath());
            }
        } finally {
            Utils.closeStream(fos);
        }
    }

    private void notifyStart(final String url) {
        LOG.logDebug(TAG, "Start downloading notification: {0}", url);
        if (mListener != null) {
            mListener.downloadStarted(url);
        }
    }

    private void notifyEnd(final String url) {
        LOG.logDebug(TAG, "End downloading notification: {0}", url);
        if (mListener != null) {
            mListener.downloadFinished(url);
        }
    }

    private static void prepareSpace(final HttpEntity entity, final long length)
            throws InsufficientSpaceException, InterruptedException {
        checkInterrupted();
        freeUpSpaceIfNeed(length);
        hasEnoghSpaceOnSd(entity);
    }

    private static void writeToSd(final File targetFile, final ByteArrayOutputStream baos)
            throws FileNotFoundException, IOException, InterruptedException {
        checkInterrupted();
        // The file is opened in append mode so each chunk extends what was written so far, and the
        // buffer is reset for the next chunk.
        FileOutputStream fos = new FileOutputStream(targetFile, true);
        fos.write(baos.toByteArray());
        baos.reset();
        fos.close();
    }

    private static void hasEnoghSpaceOnSd(final HttpEntity entity)
            throws InsufficientSpaceException {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Compares Content-Length with block size times block count of external storage. Casting
        // to long before multiplying keeps the product from overflowing int.
        long size = (long) stat.getBlockSize() * stat.getBlockCount();
        if (entity.getContentLength() > size) {
            throw new InsufficientSpaceException(
                    "Not enough space on sd card to precache video file. File size: "
                            + entity.getContentLength() / 1024 + " KB, available: " + size / 1024
                            + " KB.");
        }
    }

    /**
     * Rename file.
     *
     * @param origFile file to rename
     * @param name new file name inside the cache directory
     * @return {@link File} new file
     */
    private static File rename(final File origFile, final String name) {
        // The returned File always names the destination inside the current sCacheDir.
        File dest = new File(sCacheDir, name);
        origFile.renameTo(dest);
        return dest;
    }

    /**
     * Free up space for writting file with size {@code bytesToWrite} by deleting the oldest cached files.
     *
     * @param bytesToWrite
     *            all {@code length} of video
     */
    private static void freeUpSpaceIfNeed(final long bytesToWrite)
            throws InsufficientSpaceException, InterruptedException {
        // A file over 52,428,800 bytes is rejected before anything is deleted.
        if (bytesToWrite > CACHE_SIZE_LIMIT) {
            throw new InsufficientSpaceException("File is too big to fit cache limit");
        }

        long totalCacheSize = dirSize(sCacheDir);
        // For example, with 45 MiB already cached and a 10 MiB download, toFree = 55 - 50 = 5 MiB
        // (5,242,880 bytes). The oldest finished files are then deleted until at least that much
        // has been counted. A result of zero or less deletes nothing.
        long toFree = ((totalCacheSize + bytesToWrite) - CACHE_SIZE_LIMIT);

        if (toFree > 0) {
            checkInterrupted();

            // Only finished files are candidates. Partial '_' files still count in dirSize but are
            // never evicted here.
            File[] writtenFiles = sCacheDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(final File dir, final String fileName) {
                    return !fileName.startsWith("_");
                }
            });
            List<File> fileList = Arrays.asList(writtenFiles);

            Collections.sort(fileList, FILE_COMPARATOR);

            long releasedBytes = 0;
            LOG.logDebug(TAG, "Cleaning up oldest cached video to free up space to cache new file" +
                    "...");
            for (File file : fileList) {
                if (file.isFile()) {
                    releasedBytes += file.length();
                    LOG.logDebug(TAG, "File: {0}, size {1}", file.getAbsolutePath(),
                            String.valueOf(file.length()));
                    LOG.logDebug(TAG, "Fred up {0}, need to free: {1}", String.valueOf(releasedBytes),
                            String.valueOf(toFree));
                    if (!file.delete()) {
                        LOG.logWarning(TAG, "Could not delete cached video file {0}",
                                file.getAbsolutePath());
                    } else {
                        LOG.logDebug(TAG, "Deleted cached video file {0}",
                                file.getAbsolutePath());
                    }
                    if (releasedBytes >= toFree) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Get full directory file size.
     *
     * @param dir
     *            {@link File}
     * @return size
     */
    private static long dirSize(final File dir) {
        long result = 0;
        if (dir != null) {
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // Recursive call if it's a directory
                if (fileList[i].isDirectory()) {
                    result += dirSize(fileList[i]);
                } else {
                    // Sum the file size in bytes
                    result += fileList[i].length();
                }
            }
        }
        return result; // return the file size
    }

    /**
     * Check downloading is not interrupted (cache directory became unavailable).
     * @throws InterruptedException
     */
    private static void checkInterrupted() throws InterruptedException  {
        // sCacheDir becomes null when the SD card listener reports storage as not writable, and
        // downloads treat that as an interruption.
        if (sCacheDir == null) {
            throw new InterruptedException("Video downloading thread interrupted.");
        }
    }

    /**
     * check does exist actual file.
     *
     * @param videoFile file to check
     * @param videoUrl actual file url
     * @return <code>true</code> if exist <br><code>false</code> if not exist or not actual
     */
    private static boolean checkFileExistsAndActual(final File videoFile, final String videoUrl) {
        long cacheSaveTime = videoFile.lastModified();
        boolean hasFileInCache = videoFile.exists();
        if (hasFileInCache) { // check cache timeout
            // A file is fresh while now < lastModified + TIME_TO_LIVE, where 6 * 4 * 7 days = 168
            // days = 14,515,200,000 ms. An older file is deleted and reported as missing.
            if (System.currentTimeMillis() < cacheSaveTime + TIME_TO_LIVE) {
                return true;
            }
            // lastModified returns 0 when it cannot be read, and such a file is left in place but
            // still reported as missing.
            if (cacheSaveTime != 0 && !videoFile.delete()) {
                LOG.logDebug(TAG, "Could not delete state video file  ''{0}''. Temp directory is "
                        + "{1}",
                        videoFile.getName(), sCacheDir.getName());
            }
        } else {
            LOG.logDebug(TAG, "No cached video file for {0} url.", videoUrl);
        }
        return false;
    }

    /**
     * Initialize video cache.
     *
     * @param ctxt current application context.
     */
    static synchronized void initCache(final Context ctxt) {
        // Creates the singleton only on the first call; being synchronized, concurrent callers
        // cannot build two instances.
        if (sInstance == null) {
            sInstance = new VideoCache(ctxt);
        }
    }

    /**
     * Get instance of video cache without context. You should to call
     * {@link VideoCache#initCache(Context)} before.
     *
     * @return video cache instance
     */
    public static VideoCache getInstance() {
        if (sInstance == null) {
            LOG.logWarning(TAG, "Video cache is not initialized! Call VideoCache.initCache first!");
        }
        // Returns null until initCache or getInstance(Context) has run.
        return sInstance;
    }

    /**
     * Get instance of video cache.
     * @param currentContext to get cache dir
     * @return video cache instance
     */
    public static VideoCache getInstance(final Context currentContext) {
        if (sInstance == null) {
            LOG.logWarning(TAG, "Video cache is not initialized. Initializing...");
            initCache(currentContext);
        }
        return sInstance;
    }

    /**
     * precache video.
     */
    @Override
    public String getResource(final String resourceLink) {
        // Runs the whole download synchronously on the calling thread and always returns null;
        // callers get the cached path later through hasFileInCache.
        downloadToCache(resourceLink);
        return null;
    }

    private static class SDCardListener  implements SdCardWatchingService.IWatcherNotificator {

        /**
         * Held weakly so the listener registered with SdCardWatchingService does not keep the
         * application context reachable.
         */
        private final WeakReference<Context> mAppContext;

        private SDCardListener(final Context appContext) {
            mAppContext = new WeakReference<Context>(appContext);
            
        }

        /**
         * {@inheritDoc}
         * {@inheritDoc}
         */
        @Override
        public void notifySdCardStateChanged(final boolean sdCardWritable) {
            initCacheDir(sdCardWritable, mAppContext.get());
        }
    }

    /**
     * Video Getting AsincTask.
     */
    private class VideoFetchTask extends SingleHostRequest<Void> {

        private VideoFetchTask(final String url, final String tag) {
            super(url, tag);
        }

        @Override
        protected String makeRequest()  {
            // Downloads only when the device is online and the request is not aborted. The url is
            // removed from LOADING_FILES in every case, so a skipped download does not keep
            // hasFileInCache returning null.
            if (RequestManager.isOnline() && !isAborted()) {
                setWorkerThread(Thread.currentThread());
                VideoCache.this.getResource(getUri());
            }
            LOADING_FILES.remove(getUri());
            return null;
        }
    }

    private static class InsufficientSpaceException extends Exception {
        private static final long serialVersionUID = 7474804330225465429L;
        /**
         * The message is kept in its own field and returned by getMessage, because the constructor
         * does not pass it on to Exception.
         */
        private final String mMessage;

        private InsufficientSpaceException(final String message) {
            mMessage = message;
        }

        @Override
        public String getMessage() {
            return mMessage;
        }
    }
    /**
     * Get listener.
     *
     * @return listener
     */
    public IVideoCacheListener getListener() {
        return mListener;
    }
    /**
     * Set listener.
     *
     * @param listener listener
     */
    public void setListener(final IVideoCacheListener listener) {
        // Read by notifyStart and notifyEnd on the download thread, so a listener set mid-download
        // receives only the notifications that follow.
        mListener   = listener;
    }

    /**
     * Callback for downloading event handling.
     *
     */
    public interface IVideoCacheListener {
        /**
         * Notify about downloading end.
         *
         * @param url url
         */
        void downloadFinished(final String url);

        /**
         * Notify download starting.
         *
         * @param url url
         */
        void downloadStarted(final String url);
    }
}
