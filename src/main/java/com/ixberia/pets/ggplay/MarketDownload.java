/*
 * Manages the Play expansion-file (XAPK) download through the downloader library. init builds a
 * client stub bound to PetDownloaderService, and connect and disconnect attach that stub to the
 * context. The static entry points check for the file, start the download when it is absent and
 * report its path. Progress and completion come back through the IDownloaderClient callbacks and
 * are passed to native code as JSON messages via AndroidNDKHelper. m_Context is shared static
 * state that init must set first, because every helper call reads it. validateXAPKZipFiles
 * rechecks each zip entry's CRC on a background thread and reuses the same progress callback.
 */
package com.ixberia.pets.ggplay;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketDownload implements IDownloaderClient {
	private static final float SMOOTHING_FACTOR = 0.005F;
	/**
	 * Set by init and read by every method, the static ones included; startDownload also casts it
	 * to AppActivity, so it must be that activity.
	 */
	public static Context m_Context = null;
	private IStub mDownloaderClientStub;
	private IDownloaderService mRemoteService;
	/**
	 * Checked after each chunk during validation; when true, the background check stops and
	 * reports success without checking the remaining entries.
	 */
	private boolean mCancelValidation;
	
	private static class XAPKFile {
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;

		XAPKFile(boolean isMain, int fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}
	
	/**
	 * Each entry describes one expected expansion file. The file name is derived from the
	 * main/patch flag and the version, and the size is the exact length the existence check
	 * requires.
	 */
	private static final XAPKFile xAPKS[] = {
		new XAPKFile(
				true, // true: main file; false: patch file
				1001, // the version of the APK that the file was uploaded against
				170585864L // the length of the file in bytes
				)};
	
	/**
	 * Holds the name computed for the last entry checked by expansionFilesDelivered;
	 * onDownloadStateChanged builds the completed file path from it, so it stays empty until that
	 * check has run.
	 */
	private String mExpansionFileName = "";
	
	private static MarketDownload single = null;

	private MarketDownload() {
	}

	/**
	 * Lazily creates the shared instance; the constructor is private, so this is the only way to
	 * get one.
	 */
	public static MarketDownload getInstance() {
		if (single == null) {
			single = new MarketDownload();
		}
		return single;
	}

	/**
	 * Google Market Expansion APK Init; <br />
	 * Creates the DownloaderClientStub.
	 */
	public void init(Context context) {
		m_Context = context;
		// connect and disconnect do nothing while this stub is null, so init must run before them.
		mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, PetDownloaderService.class);		
	}

	/**
	 * 连接服务
	 */
	public void connect() {
		if (mDownloaderClientStub != null) {
			mDownloaderClientStub.connect(m_Context);
		}
	}

	/**
	 * 取消服务
	 */
	public void disconnect() {
		if (mDownloaderClientStub != null) {
			mDownloaderClientStub.disconnect(m_Context);
		}
	}

	/**
	 * 判断图片压缩包是否已经下载
	 */
	boolean expansionFilesDelivered() {
		for (XAPKFile xf : xAPKS) {
			String fileName = Helpers.getExpansionAPKFileName(m_Context, xf.mIsMain, xf.mFileVersion);
			// Overwritten for each entry checked, so after an early return it names the file that
			// failed the check.
			mExpansionFileName = fileName;
			
			// Returns false at the first missing or wrong-size file, so later entries are not
			// checked.
			if (!Helpers.doesFileExist(m_Context, fileName, xf.mFileSize, false)){				
				return false;
			}
		}
		return true;
	}

	/**
	 * 开始下载 <br />
	 */
	void startDownload() {
		try {
			// The cast throws ClassCastException if init received any other context; only
			// NameNotFoundException is caught below.
			Intent launchIntent = ((AppActivity) m_Context).getIntent();
			Intent intentToLaunchThisActivityFromNotification = new Intent(m_Context, m_Context.getClass());
			// The notification intent reopens the same activity class with the launch intent's
			// action and categories; CLEAR_TOP brings an existing instance forward instead of
			// stacking a new one.
			intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
			if (launchIntent.getCategories() != null) {
				for (String category : launchIntent.getCategories()) {
					intentToLaunchThisActivityFromNotification.addCategory(category);
				}
			}

			// Build PendingIntent used to open this activity from
			// Notification
			PendingIntent pendingIntent = PendingIntent.getActivity(m_Context, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
			// Request to start the download
			DownloaderClientMarshaller.startDownloadServiceIfRequired(m_Context, pendingIntent, PetDownloaderService.class);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 校验下载到的图片压缩包 <br />
	 */
	void validateXAPKZipFiles() {
		AsyncTask<Object, DownloadProgressInfo, Boolean> validationTask = new AsyncTask<Object, DownloadProgressInfo, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			/**
			 * 校验
			 */
			@Override
			protected Boolean doInBackground(Object... params) {
				for (XAPKFile xf : xAPKS) {
					String fileName = Helpers.getExpansionAPKFileName(m_Context, xf.mIsMain, xf.mFileVersion);
					if (!Helpers.doesFileExist(m_Context, fileName, xf.mFileSize, false))
						return false;
					fileName = Helpers.generateSaveFileName(m_Context, fileName);
					ZipResourceFile zrf;
					// A 256 KiB buffer reused for every entry; each read is capped at its length.
					byte[] buf = new byte[1024 * 256];
					try {
						zrf = new ZipResourceFile(fileName);
						ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();
						/**
						 * First calculate the total compressed length
						 */
						long totalCompressedLength = 0;
						// Summing the compressed sizes first gives the total that the progress
						// fraction and the remaining-time estimate are measured against.
						for (ZipResourceFile.ZipEntryRO entry : entries) {
							totalCompressedLength += entry.mCompressedLength;
						}
						float averageVerifySpeed = 0;
						long totalBytesRemaining = totalCompressedLength;
						long timeRemaining;
						/**
						 * Then calculate a CRC for every file in the
						 * Zip file, comparing it to what is reported in
						 * the Zip entry.
						 */
						for (ZipResourceFile.ZipEntryRO entry : entries) {
							if (-1 != entry.mCRC32) {
								long offset = entry.getOffset();
								long length = entry.mCompressedLength;
								CRC32 crc = new CRC32();
								RandomAccessFile raf = null;
								try {
									// A fresh file handle for each entry, closed in finally even
									// when a read throws or the loop returns early.
									raf = new RandomAccessFile(fileName, "r");
									raf.seek(offset);
									long startTime = SystemClock.uptimeMillis();
									while (length > 0) {
										// Reads at most one buffer per step; for example, a
										// 600,000-byte entry is read as 262,144, 262,144 and
										// 75,712 bytes.
										int chunk = (int) (length > buf.length ? buf.length : length);
										raf.readFully(buf, 0, chunk);
										crc.update(buf, 0, chunk);
										length -= chunk;
										long currentTime = SystemClock.uptimeMillis();
										long timePassed = currentTime - startTime;
										totalBytesRemaining -= chunk;
										if (timePassed > 0) {
											// The sample is in bytes per millisecond, e.g. 262,144
											// bytes in 2 ms gives 131,072.
											float currentSpeedSample = (float) chunk / (float) timePassed;
											if (0 != averageVerifySpeed) {
												// Exponential smoothing with weight 0.005; for
												// example, an average of 100,000 and a sample of
												// 131,072 give 655.36 + 99,500 = 100,155.36.
												averageVerifySpeed = SMOOTHING_FACTOR * currentSpeedSample + (1 - SMOOTHING_FACTOR) * averageVerifySpeed;
											} else {
												averageVerifySpeed = currentSpeedSample;
											}
											// Bytes divided by bytes/ms yields milliseconds; for
											// example, 10,000,000 bytes remaining at 100,155.36
											// gives 99 ms.
											timeRemaining = (long) (totalBytesRemaining / averageVerifySpeed);
											publishProgress(new DownloadProgressInfo(totalCompressedLength, totalCompressedLength - totalBytesRemaining, timeRemaining, averageVerifySpeed));
										}
										// startTime moves to the end of each chunk, so each sample
										// covers one chunk; a chunk read within the same
										// millisecond yields no sample and no progress update.
										startTime = currentTime;
										if (mCancelValidation)
											return true;
									}
									// Validation ends with false at the first entry whose computed
									// CRC differs from the stored one.
									if (crc.getValue() != entry.mCRC32) {
										Log.e( "LVLDL", "CRC does not match for entry: " + entry.mFileName);
										Log.e( "LVLDL", "In file: " + entry.getZipFileName());
										return false;
									}
								} finally {
									if (null != raf) {
										raf.close();
									}
								}

							}
						}
					} catch (IOException e) {
						// Any read or zip-parsing error counts as a failed validation.
						e.printStackTrace();
						return false;
					}

				}
				return true;
			}

			@Override
			protected void onProgressUpdate(DownloadProgressInfo... values) {
				// Routes validation progress through the download-progress path, so native code
				// receives both under the same message name.
				onDownloadProgress(values[0]);
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);			
			}
		};

		validationTask.execute(new Object());
	}

	@Override
	public void onServiceConnected(Messenger m) {
		// Builds a proxy to the download service and gives it this client's messenger, so the
		// service can send state and progress callbacks back.
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	@Override
	public void onDownloadStateChanged(int newState) {

		switch (newState) {
		case STATE_COMPLETED: {
			// Only the completed state is acted on; the path comes from mExpansionFileName, so
			// expansionFilesDelivered must already have run in this process.
			String filePath = Helpers.generateSaveFileName(m_Context, mExpansionFileName);
			
			JSONObject downloadMessage = new JSONObject();
			try {
				downloadMessage.put("filePath", filePath);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AndroidNDKHelper.SendMessageWithParameters("downXAPK_SUC", downloadMessage);				
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		// Multiplies before dividing to keep integer precision; for example, 42,000,000 of
		// 170,000,000 gives 4,200,000,000 / 170,000,000 = 24.
		String downloadInfo = Long.toString(progress.mOverallProgress * 100 / progress.mOverallTotal );
		
		JSONObject downloadMessage = new JSONObject();
		try {
			downloadMessage.put("progress", downloadInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AndroidNDKHelper.SendMessageWithParameters("downXAPK", downloadMessage);
	}

	/**
	 * Starts the download when the expansion file is missing.
	 * @return true if the expansion file is not delivered yet
	 */
	public static boolean isHaveXAPKZip() {
		// Starts the download only when the file is missing or the wrong size; the result is true
		// exactly when the download was requested.
		boolean ishave = MarketDownload.getInstance().expansionFilesDelivered();
		if(!ishave)
			MarketDownload.getInstance().startDownload();
		return !ishave;
	}
	
	
	public static String getXAPKPath() {
		
		// Uses only the first entry, the main file; the path is returned whether or not the file
		// exists.
		XAPKFile xf =  MarketDownload.xAPKS[0];
		String fileName = Helpers.getExpansionAPKFileName(m_Context, xf.mIsMain, xf.mFileVersion);
		return Helpers.generateSaveFileName(m_Context, fileName);
	}
		
}
