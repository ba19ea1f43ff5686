/*
 * Runs one background loop, kept as a singleton, that keeps the ad cache filled. Each pass checks
 * the database for a still-valid playlist and downloads and parses a new one when none is valid.
 * Only after such a download does it clean up expired playlists, expired ads, orphaned trackers
 * and excess files; it then downloads ad files up to each AdType quota. Between passes it sleeps
 * on a shared lock for a delay set either by playlist validity or by exponential backoff.
 * ensureRunning restarts a terminated thread, updates the URL and wakes the sleeper.
 */
package com.elmelia.client.android;

import android.content.Context;
import android.database.Cursor;

import com.elmelia.client.android.AdHelper.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PlaylistCacheThread implements Runnable {
	
	/**
	 * Static so every caller shares it: the loop waits on it between passes, and ensureRunning's
	 * notifyAll cuts that wait short.
	 */
	private static final Object lock = new Object();
	/**
	 * Seconds until the next pass; it is reset to 0 at the start of each pass, set by
	 * fetchPlaylistIfNeeded, and clamped to at least 1 before the wait.
	 */
	private long retryDelaySeconds;
	private String playlistUrl;
	private Context context;
	private static PlaylistCacheThread instance = null;
	private Thread thread;

	/**
	 * Class-level synchronization keeps this to one instance. The first call's constructor already
	 * starts the thread, so the restart branch runs only once that thread has terminated. The
	 * latest call's URL is always stored, but the context is replaced only on a restart.
	 */
	static synchronized PlaylistCacheThread ensureRunning(Context c, String url) {
		if (instance == null) {
			instance = new PlaylistCacheThread(c, url);
		}
		instance.playlistUrl = url;
		if (instance.thread == null || instance.thread.getState() == Thread.State.TERMINATED) {
			instance.context = c;
			instance.thread = new Thread(instance);
			instance.thread.start();
		}
		// Wakes the loop if it is waiting, so the next pass starts without sitting out the rest of
		// its delay.
		synchronized (lock) {
			lock.notifyAll();
		}
		return instance;
	}
	
	private PlaylistCacheThread(Context c, String url) {
		context = c;
		playlistUrl = url;
		thread = new Thread(this);
		thread.start();
	}

	public final void run() {
		Logger.debug(this, "run method called on thread:" + thread.getId());
		long backoffCounter = 0;
		// run forever
		while (true) {
			// On success or failure, will specify how long to wait later
			retryDelaySeconds = 0;
			try {
				if (fetchPlaylistIfNeeded()) {
					try {
						synchronized (lock) {
							lock.wait(1);
						}
					} catch (InterruptedException ie) {}
					// Cleanup follows only a fresh playlist download, since fetchPlaylistIfNeeded
					// returns true only in that case.
					cleanup();
				}
				
				fetchAdFiles();
				
				// success. clear failure counter
				backoffCounter = 0;
			} catch (Exception e) {
				Logger.debug(this, "Exception in background thread: "
						+ AdHelper.describeException(e)
						+ e);
				backoffCounter++;
			} finally {
				if (backoffCounter > 0) {
					// Backoff delay is min(2^failures, 600) seconds: 1 failure gives 2 s, 3 give 8
					// s, 9 give 512 s, and 10 or more are capped at 600 s.
					retryDelaySeconds = Math.min(
							(long)Math.pow(2, backoffCounter),
							600L);
				}
				// The floor of one second matters because wait(0) on a Java monitor waits until
				// notified, with no timeout.
				if (retryDelaySeconds <= 1) {
					retryDelaySeconds = 1;
				}
				try {
					synchronized (lock) {
						Logger.debug(this, "Calling after seconds " + retryDelaySeconds);
						lock.wait(retryDelaySeconds * 1000);
					}
				} catch (InterruptedException e) {}
			}
		}
	}
	
	/**
	 * @return true if a cleanup cycle should be performed, false if not.
	 */
	private boolean fetchPlaylistIfNeeded() throws Exception {
		boolean playlistNeeded = false;
		
		AdDatabase dbHelper = null;
		Cursor c = null;
		
		try {
			dbHelper = new AdDatabase(context).open();
			if (dbHelper == null) {
				throw new Exception(" No dbhelper");
			}
			// Seconds since the epoch, the same unit as validTo.
			long current_time = System.currentTimeMillis() / 1000;
			c = dbHelper.getPlaylistEntryAfter(current_time);
			
			// We have a playlist for the current date.  See how long it's valid for.
			if (c.moveToFirst()) {
				int i = c.getColumnIndex("validTo");
				if (i < 0) {
					throw new Exception(" No valid_to col in play-list result. Possible db corruption");
				}
				
				long valid_to = c.getLong(i);
				// Example: with validTo 1000 and now 400, the loop sleeps 600 s and downloads
				// nothing; at 1000 or later a new playlist is fetched.
				if (current_time < valid_to) {
					retryDelaySeconds = valid_to - current_time;
					playlistNeeded = false;
				} else {
					playlistNeeded = true;
				}
			} else {
				// No record of a valid playlist
				playlistNeeded = true;
			}
		
			// The playlist stream is handed to PlistParser together with the context. Its maximum
			// duration becomes the delay before the next pass, and returning true triggers
			// cleanup.
			if (playlistNeeded) {
				Logger.debug(this, "Starting plist download");
				String theUrl = AdHelper.rewriteUrl(playlistUrl, context);
				Logger.info(this, "PL url = " + theUrl);
				InputStream is = new URL(theUrl).openConnection().getInputStream();
				
				PlistParser parser = new PlistParser(is, context);
				
				// Throwing sends a zero or negative duration down the backoff path instead of
				// scheduling the next pass from it.
				if (parser.getMaxDurationSec() <= 0) {
					throw new Exception("Playlist with non-positive duration.");
				}
				
				retryDelaySeconds = parser.getMaxDurationSec();
				return true;
			} else {
				return false;
			}
		} finally {
			// Cursor and database are closed on every exit, including thrown exceptions.
			if (c != null) {
				c.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}
	
	/**
	 * Works out, for each AdType, how many files are missing against its quota and collects
	 * download candidates from the current-ad query. It then closes the database and downloads
	 * candidates in order until the shortfall is met or the candidates run out.
	 */
	private void fetchAdFiles() throws Exception {
		int fetchThresholdArray[] = new int[AdType.values().length];
		Map<AdType, LinkedList<FileDownloader>> fetchCandidates;
		Cursor c = null;
		AdDatabase dbHelper = new AdDatabase(context).open();
		
		try {
			if (dbHelper == null) {
				throw new Exception("Can't proceed because we can't open db.");
			}
			
			// List of cached files for each ad type
			Map<AdType, List<File>> cachedFiles = listCachedFilesByType(dbHelper);
			
			// For each type of ad, see how many more we need to download
			fetchCandidates = new HashMap<AdType, LinkedList<FileDownloader>>();
			int toFetch;
			for (AdType at: AdType.values()) {
				// Example: quota 5 with 3 cached files gives 2. A type already at or over quota
				// gets zero or less, so it collects no candidates.
				toFetch = at.quota.get() - cachedFiles.get(at).size();
				LinkedList<FileDownloader> list = new LinkedList<FileDownloader>();
				fetchThresholdArray[at.ordinal()] = toFetch;
				fetchCandidates.put(at, list);
				
				// One cursor is reused across types, and the previous result is closed before the
				// next query.
				if (c != null) {
					c.close();
					c = null;
				}
				
				c = dbHelper.getCurrentAd(at, true);
				// Candidates can include ads whose file is already present; download returns false
				// for those, so they do not count toward the shortfall.
				if (c != null && c.moveToFirst() && toFetch > 0) {
					Map<String, Integer> indices = AdDatabase.getColumnIndexMap(c, new String[] {
							"fileUrl",
							"localFile",
							"adType",
							"md5"});
					do {
						list.add(new FileDownloader(
								c.getString(indices.get("fileUrl")),
								c.getString(indices.get("md5")),
								c.getString(indices.get("localFile"))));
					} while (c.moveToNext());
				}
			}
			// Don't need query result any more
			c.close();
			// The database is released before the network downloads start; setting both to null
			// stops the finally block from closing them again.
			dbHelper.close();
			c = null;
			dbHelper = null;
			
			// Attempt to fetch as many as we need for each
			for (AdType at: AdType.values()) {
				int remainingToFetch = fetchThresholdArray[at.ordinal()];
				List<FileDownloader> fileDownloaderList = fetchCandidates.get(at);

				int n = fileDownloaderList.size();
				// n bounds the loop because remove(0) shrinks the list. Example: 3 candidates and
				// a shortfall of 1 stop after the first successful download. A failed candidate is
				// logged and the next one is tried.
				for (int i = 0; i < n && remainingToFetch > 0; i++) {
					FileDownloader fd = fileDownloaderList.remove(0);
					boolean downloaded = false;
					try {
						downloaded = fd.download();
					} catch (Exception e) {
						Logger.warn(this, "Download failed, trying next candidate: " + e);
					}
					if (downloaded) {
						remainingToFetch--;
					}
				}
			}
		} catch (Exception e) {
			Logger.warn(this, "finished maybeFetchAdFiles with exception: "
					+ AdHelper.describeException(e)
					+ e);
			// Rethrown so run counts the pass as a failure and backs off.
			throw e;
		} finally {
			if (c != null) {
				c.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}
	
	/**
	 * Lists filesystem contents and returns pathnames held in suitable file objects.
	 */
	private Map<AdType, List<File>> listCachedFilesByType(AdDatabase dbHelper) {
		// Each type gets a list, possibly empty, of files in the ad directory whose names appear
		// in that type's current-ad rows.
		Map<AdType, List<File>> cachedFilesByType = new HashMap<AdType, List<File>>();
		Map<AdType, Set<String>> usedFilenamesByType = new HashMap<AdType, Set<String>>();
		
		for (AdType at: AdType.values()) {
			cachedFilesByType.put(at, new LinkedList<File>());
			usedFilenamesByType.put(at, new HashSet<String>());
		}
		
		// build hashset of in-use filenames
		Cursor c = null;
		try {
			for (AdType at: AdType.values()) {
				if (c != null) {
					c.close();
				}
				c = dbHelper.getCurrentAd(at, false);
				if (c != null && c.moveToFirst()) {
					int columnIndex = c.getColumnIndex("localFile");
					if (columnIndex >= 0) {
						do {
							usedFilenamesByType.get(at).add(c.getString(columnIndex));
						} while (c.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			// After a query error the name sets may be incomplete, and the loop below deletes
			// every file missing from all of them.
			Logger.warn(this, "Ignoring exception while creating file map: " + e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		// list and categorize filenames
		File[] list = AdHelper.getAdDir(context).listFiles();
		// listFiles gives null when the directory is absent or unreadable; each type's list then
		// stays empty.
		if (list == null) {
			return cachedFilesByType;
		}
		
		for (File file: list) {
			boolean categorized = false;
			for (AdType at: AdType.values()) {
				// A file named by several types is added to each of their lists.
				if (usedFilenamesByType.get(at).contains(file.getName())) {
					cachedFilesByType.get(at).add(file);
					categorized = true;
				}
			}
			
			// Spontaneously delete uncategorized ad-files.
			if (!categorized) {
				try {
					Logger.info(this, "Deleting uncategorized file: " + file.getName());
					file.delete();
				} catch (Exception e) {
				}
			}
		}

		return cachedFilesByType;
	}

	/**
	 * Deletes expired playlists and ads, tracking records whose adId matches no ad, and cached
	 * files beyond each type's quota. Each stage catches and logs its own errors, so one failure
	 * does not stop the later stages.
	 */
	private void cleanup() {
		Cursor adCursor = null;
		
		AdDatabase dbHelper = new AdDatabase(context).open();
		if (dbHelper == null) {
			Logger.error(this, "Can't proceed with cleanup because we can't open db.");
			return;
		}
		
		// Clean up anything expired
		try {
			long numDeleted = dbHelper.deleteExpiredPlaylist(System.currentTimeMillis() / 1000);
			Logger.debug(this, "playlists deleted = " + numDeleted);
		} catch (Exception e) {
			Logger.warn(this, "Exception while deleting playlists: " + e);
		}
		try {
			long numDeleted = dbHelper.deleteExpiredAds(System.currentTimeMillis() / 1000);
			Logger.debug(this, "ads deleted = " + numDeleted);
		} catch (Exception e) {
			Logger.warn(this, "Exception while deleting ads: " + e);
		}
		
		// Clean up orphaned trackers
		Cursor trackerCursor = null;
		try {
			// Maps tracker _id to its adId.
			Map<Long, Long> trackers = new HashMap<Long, Long>();

			trackerCursor = dbHelper.getTrackingRecords();
			if (trackerCursor.moveToFirst()) {
				Map<String, Integer> indices = AdDatabase.getColumnIndexMap(trackerCursor, new String[] {
						"_id", "adId"});
				do {
					trackers.put(new Long(trackerCursor.getLong(indices.get("_id"))),
							new Long(trackerCursor.getLong(indices.get("adId"))));
				} while (trackerCursor.moveToNext());
			}

			Set<Long> ads = new HashSet<Long>();
			adCursor = dbHelper.getAllAds();
			if (adCursor.moveToFirst()) {
				Map<String, Integer> indices = AdDatabase.getColumnIndexMap(adCursor, new String[] {
						"_id"});
				do {
					ads.add(new Long(adCursor.getLong(indices.get("_id"))));
				} while (adCursor.moveToNext());
			}

			int numTrackersDeleted = 0;
			// Example: tracker 7 with adId 3, when no ad has _id 3, is deleted.
			for (Long trackerId: trackers.keySet()) {
				if (!ads.contains(trackers.get(trackerId))) {
					numTrackersDeleted += dbHelper.deleteTracking(trackerId);
				}
			}
			Logger.debug(this, "trackers deleted = " + numTrackersDeleted);
		} catch (Exception e) {
			Logger.warn(this, "Exception while deleting old trackers: " + e);
		} finally {
			if (adCursor != null) {
				adCursor.close();
				// Set to null so the next stage's loop does not close the same cursor again.
				adCursor = null;
			}
			if (trackerCursor != null) {
				trackerCursor.close();
			}
		}
		
		// Clean up old ad files
		try {
			Set<String> usedFiles = new HashSet<String>();

			for (AdType at: AdType.values()) {
				if (adCursor != null) {
					adCursor.close();
				}
				adCursor = dbHelper.getCurrentAd(at, false);
				if (adCursor.moveToFirst()) {
					Map<String, Integer> indices = AdDatabase.getColumnIndexMap(adCursor, new String[] {
							"localFile"});
					do {
						usedFiles.add(adCursor.getString(indices.get("localFile")));
					} while (adCursor.moveToNext());
				}
			}

			// Ensure we don't exceed our ad quota
			Map<AdType, List<File>> cachedFiles = listCachedFilesByType(dbHelper);
			for (AdType at: AdType.values()) {
				int quota = at.quota.get();
				int numFiles = cachedFiles.get(at).size();
				// Example: quota 4 with 6 files gives 2 to delete. Files not in usedFiles go first
				// in random order, then used ones; only successful deletes reduce the count.
				int nToDelete = numFiles - quota;
				if (nToDelete > 0) {
					ArrayList<File> usedList = new ArrayList<File>(cachedFiles.get(at).size());
					ArrayList<File> nonUsedList = new ArrayList<File>(cachedFiles.get(at).size());
					for (File f: cachedFiles.get(at)) {
						if (usedFiles.contains(f.getName())) {
							usedList.add(f);
						} else {
							nonUsedList.add(f);
						}
					}
					Collections.shuffle(nonUsedList);
					for (File f: nonUsedList) {
						if (nToDelete <= 0) {
							break;
						}
						Logger.debug(this, "Deleting old file: " + f.getName());
						if (f.delete()) {
							nToDelete--;
						}
					}
					Collections.shuffle(usedList);
					for (File f: usedList) {
						if (nToDelete <= 0) {
							break;
						}
						Logger.debug(this, "Deleting new file: " + f.getName());
						if (f.delete()) {
							nToDelete--;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.warn(this, "Exception while deleting old files: " + e);
		} finally {
			if (adCursor != null) {
				adCursor.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

	/**
	 * Downloads one ad file from url and stores it under localFile only when its MD5 matches.
	 */
	private final class FileDownloader {
		private String url;
		private String md5;
		private String localFile;
		private int bufferSize = 65536;
		private PlaylistCacheThread owner = PlaylistCacheThread.this;

		FileDownloader(String url, String md5, String lf) {
			this.url = url;
			this.md5 = md5;
			localFile = lf;
		}
		
		/**
		 * Returns true only when it wrote a new file. It returns false for a rejected name, an
		 * existing file or a checksum mismatch, and throws a plain "Error in Download" on any I/O
		 * failure.
		 */
		final boolean download() throws Exception {
			int n, bytes = 0;
			// Rejects names that could point outside the ad storage directory, such as a path or a
			// dot entry.
			if (!isPlainFileName(localFile)) {
				Logger.warn(this, "Skipping download with invalid local file name: " + localFile);
				return false;
			}
			byte[] buffer = new byte[bufferSize];
			try {
				boolean destFileExists = AdHelper.fileExists(owner.context, localFile);
				boolean result = false;
				
				if (!destFileExists) {
					Logger.debug(this, "Going to dowload file: " + url);
					// The download always writes to the same partial name, so any leftover from an
					// earlier attempt is removed first.
					AdHelper.deleteFile(owner.context, "vdo_298379dks_partial");
					
					InputStream bs = new URL(url).openConnection().getInputStream();

					FileOutputStream fos = AdHelper.openOutput(owner.context,
							"vdo_298379dks_partial");

					MessageDigest digest = MessageDigest.getInstance("MD5");
					n = 0;
					// read returns -1 at end of stream; a read of 0 just loops again.
					while (n >= 0) {
						n = bs.read(buffer);
						if (n > 0) {
							bytes += n;
							fos.write(buffer, 0, n);
							digest.update(buffer, 0, n);
						}
					}
					fos.close();
					bs.close();

					// The file counts only if it matches the playlist's md5; an ad without one
					// has PlistParser's "fakeMD5".
					String fileMd5 = String.format("%032x", new BigInteger(1, digest.digest()));
					destFileExists = AdHelper.fileExists(owner.context, "vdo_298379dks_partial")
							&& ("fakeMD5".equals(md5) || fileMd5.equalsIgnoreCase(md5));
					if (destFileExists) {
						// The rename happens only after the checksum passes; a mismatched partial
						// file stays under the partial name until the next download deletes it.
						AdHelper.renameFile(owner.context, "vdo_298379dks_partial", localFile);
						result = true;
					}
				}
				
				Logger.info(this, localFile + ": valid=" + destFileExists + ". bytes = " + bytes);
				return result;
			}

			catch (Exception e) {
				Logger.warn(this, "Caught exception during file download - " + e);
				// The original cause is only logged; the caller sees a generic exception and moves
				// on to the next candidate.
				throw new Exception("Error in Download");
			}
		}

		/**
		 * Examples: "ad1.mp4" passes; null, "", ".", "..", "a/b.mp4" and "a\\b.mp4" fail.
		 */
		private boolean isPlainFileName(String name) {
			return name != null && name.length() > 0
					&& !name.equals(".") && !name.equals("..")
					&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
					&& name.equals(new File(name).getName());
		}
	}

}
