/*
 * Manages the on-disk files of each download described by a DownloadEntity: a data file
 * "<name>.cache", preset to the remote length, and a progress file "<name>.tfg" whose first two
 * longs hold the bytes downloaded and the total bytes, both in the entity's save directory.
 * createFileCache picks the location and writes the chosen directory and file name back into the
 * entity, so every later method that builds paths from the entity depends on it having run first.
 * The progress values are read back by getDownloadFileLength and getProgressPercentage, and
 * renameFileCache or deleteFileCache finish or discard a download. Helpers also request the
 * storage permission, list storage volumes and ask the server for the full file size with a Range
 * request.
 */
package com.lanveno.market.downmanager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.v4.app.ActivityCompat;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载进度文件保存路径是文件名称 + tfg 即：apkname.tfg
 * 文件工具类
 */
public class DownloadFileUtil {
	private static final String TAG = DownloadFileUtil.class.getSimpleName();
	/**
	 * Subfolder name placed under a chosen storage root by createFileCacheInSDCard,
	 * transSaveDirPath and getFileCacheDir.
	 */
	private static final String DEFAULT_FOLDER = "greenmarket_download";
	
	/**
	 * Returns at once; when the request is made, the user's answer reaches the activity's
	 * onRequestPermissionsResult with this request code. On API levels up to LOLLIPOP nothing is
	 * checked or requested.
	 */
	public static void requestDownloadPermission(Activity act, int reqeustCode){//请求到SD卡的写入权限
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {// 动态请求权限
			String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
			int hasPermission = ActivityCompat.checkSelfPermission(act , storagePermission);
			if (hasPermission != PackageManager.PERMISSION_GRANTED) {
				String [] needPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
				ActivityCompat.requestPermissions(act , needPermission ,reqeustCode);
			}
		}
	}
	
	// 更改到默认读写模式
	public static void changeMode(Context context, String name) {
		FileOutputStream fos = null;
		try {
			// Opening the file in append mode keeps its contents, so this can be called after
			// data has been written.
			fos = context.openFileOutput(name, Context.MODE_APPEND);
			fos.flush();
			// The false argument makes the file readable by every user, not just the owner.
			// Failures are only printed, so the caller cannot tell whether the mode changed.
			context.getFileStreamPath(name).setReadable(true, false);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 创建文件缓存
	 * 
	 * @return 返回null, 没有创建成功
	 */
	public static File createFileCache(Context context, DownloadEntity downloadEntity) {
		// Tries the choices in order: an existing cache file is reused as is, internal storage if
		// the entity is flagged for it, the entity's own directory if it exists, then any storage
		// volume with room. Returns null when none can be created.
		File file;
		if (checkFileCacheExists(downloadEntity)) { // 文件存在，
			file = new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".cache");
		} else if (downloadEntity.getIsMemory() == 1) {
			file = createFileCacheInMemory(context, downloadEntity);
		} else {
			String orgSaveDirPath = downloadEntity.getSaveDirPath();
			if (checkDirExist(orgSaveDirPath)) {
				if (StringUtil.isEmpty(downloadEntity.getSaveFileName())) {
					downloadEntity.setSaveFileName(new File(downloadEntity.getUrl()).getName());
				}
				file = create(context, downloadEntity, new File(orgSaveDirPath));
			} else {
				// The remote length is the required free space, so only a volume that can hold the
				// whole file is chosen.
				File saveDir = getAvailableDir(context, downloadEntity.getWebFileLength()); // 查找是否有可用的目录
				if (saveDir != null) {
					file = createFileCacheInSDCard(context, downloadEntity, saveDir);
				} else {
					file = null;
				}

				if (file == null && downloadEntity.getAutoChooseFilePath() == 1) { // 存储在SDCard创建失败且允许自动选择目录,则存储在备用文件
					// Setting the flag makes later calls for this entity go straight to the
					// internal-storage branch.
					downloadEntity.setIsMemory(1);
					file = createFileCacheInMemory(context, downloadEntity);
				}
			}
		}

		return file;
	}

	/**
	 * 检查路径是否存在，且路径是否有效
	 * 
	 * @return 存在，且路径有效，则返回true，否则返回false
	 */
	private static boolean checkDirExist(String dirPath) {
		// Null or empty paths and paths naming a regular file both give false.
		if (!StringUtil.isEmpty(dirPath)) {
			File dirFile = new File(dirPath);
			if (dirFile.exists() && dirFile.isDirectory()) { // 该路径存在且为目录
				return true;
			}
		}

		return false;
	}

	/**
	 * 查找外置SD卡
	 * @return 如果存在，则返回可用的目录，否则返回null
	 */
	public static File getAvailableDir(Context context, long freeLength) {
		// Primary external storage wins when mounted and roomy enough; only otherwise are the
		// volumes from getExternalStorageDirectory tried, in the order returned. Errors while
		// listing are logged and give null.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) 
				&& verifyDirectory(Environment.getExternalStorageDirectory().getPath(), freeLength)) {// 先查找扩展
			return FileUtil.getSdCardPath();
		} else {
			try {
				String[] dirs = getExternalStorageDirectory(context);
				if (dirs != null) {
					for (String dir : dirs) {
						if (verifyDirectory(dir, freeLength)) {
							return new File(dir);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				FileUtil.FileLogUtil.writeLogtoSdcard(DownloadRunnable.TAG, "getAvailableDir:失败 \n" + e.getMessage(), true);
			}

			return null;
		}
	}

	public static String transSaveDirPath(File saveDir) {
		return new File(saveDir, DEFAULT_FOLDER).getPath();
	}

	/**
	 * 判断可用内存是否大于指定值
	 * @return 大于指定的大小则返回true，否则返回false
	 */
	private static boolean verifyDirectory(String dir, long freeLength) {
		boolean flag = true;
		try {
			StatFs stats = new StatFs(dir);
			// The cast to long comes before the multiply so large cards do not overflow int:
			// 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000, beyond int range.
			long availBlocks = (long) stats.getBlockSize() * stats.getFreeBlocks(); // 可用内存大小
			// Requires strictly more free space than asked for; equal space counts as too little.
			if (availBlocks <= freeLength) { // 如果可用内存小于指定值，则返回false
				flag = false;
			}
		} catch (Exception e) {
			// StatFs throws for a path it cannot read, so a missing or unmounted volume counts as
			// unusable.
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "verifyDirectory 无效的目录：" + dir, true);
			flag = false;
		}
		return flag;
	}

	/**
	 * 在sdcard中创建更新文件缓存
	 * 
	 * @param downloadEntity
	 */
	private static File createFileCacheInSDCard(Context context, DownloadEntity downloadEntity, File dir) {
		// Resolves the save directory against the chosen root: empty uses root/DEFAULT_FOLDER, an
		// absolute path is remapped by generateSaveDirPath, and a relative path is placed under
		// the root.
		if (StringUtil.isEmpty(downloadEntity.getSaveDirPath())) {
			downloadEntity.setSaveDirPath(new File(dir, DEFAULT_FOLDER).getPath());
		} else {
			if (downloadEntity.getSaveDirPath().startsWith(File.separator)) { //  /sdcard/xxx/xxx
				downloadEntity.setSaveDirPath(generateSaveDirPath(context, downloadEntity, dir));
			} else {
				downloadEntity.setSaveDirPath(new File(dir, downloadEntity.getSaveDirPath()).getPath());
			}
		}

		if (StringUtil.isEmpty(downloadEntity.getSaveFileName())) {
			downloadEntity.setSaveFileName(new File(downloadEntity.getUrl()).getName());
		}

		File saveDirFile = new File(downloadEntity.getSaveDirPath());
		// The result of mkdirs is ignored; if the directory is missing, opening the cache file
		// fails in create, which then returns null.
		saveDirFile.mkdirs();

		return create(context, downloadEntity, saveDirFile);
	}

	/**
	 * 创建缓存文件
	 * 
	 * @param downloadEntity
	 * @param savePathFile
	 */
	private static File create(Context context, DownloadEntity downloadEntity, File savePathFile) {
		// Mode "rwd" creates the file if absent and writes content changes synchronously to
		// storage.
		File cacheFile = new File(savePathFile, downloadEntity.getSaveFileName() + ".cache");
		RandomAccessFile accessFile = null;
		try {
			accessFile = new RandomAccessFile(cacheFile.getPath(), "rwd");
			// Preallocates the full remote length so the downloader can write at any offset.
			accessFile.setLength(downloadEntity.getWebFileLength());
		} catch (Exception e) {
			e.printStackTrace();
			FileUtil.FileLogUtil.writeLogtoSdcard(DownloadRunnable.TAG, "创建RandomAccessFile文件失败：", true);
		} finally {
			try {
				if (accessFile != null) accessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// A zero length means either the open failed or the remote length was 0, so no usable
		// cache exists and null is returned.
		if (cacheFile != null && cacheFile.length() == 0) {// 删除掉空文件
			cacheFile.delete();
			cacheFile = null;
		}

		if (cacheFile != null) {
			// The cache is kept only if a progress file was also written; a zero-length progress
			// file means its two longs were not written, so both files are removed.
			File tempProgressFile = createProgressFile(downloadEntity); // 创建文件进度文件
			if (tempProgressFile == null) {
				cacheFile.delete();
				cacheFile = null;
			} else if (tempProgressFile.length() == 0) {// 删除掉空文件
				cacheFile.delete();
				cacheFile = null;
				tempProgressFile.delete();
			}
		}

		return cacheFile;
	}

	private static String generateSaveDirPath(Context context, DownloadEntity downloadEntity, File dir) {
		String newSaveDirPath; // 视为外置存储目录
		// Maps a save path from another volume onto the chosen root while keeping its subpath.
		// Example: path "/storage/sdcard1/apps/x" with root "/mnt/sdcard" first becomes
		// "/mnt/sdcard/x"; if "/storage/sdcard1" is a listed volume it becomes
		// "/mnt/sdcard/apps/x".
		if (downloadEntity.getSaveDirPath().startsWith(dir.getPath())) { // 文件保存路径为默认或可用的SD路径
			newSaveDirPath = downloadEntity.getSaveDirPath();
		} else {
			newSaveDirPath = new File(dir, new File(downloadEntity.getSaveDirPath()).getName()).getPath(); // 取SDcard目录中的目录即可
			try {
				String[] dirs = getExternalStorageDirectory(context);
				for (String sdDir : dirs) {
					if (downloadEntity.getSaveDirPath().startsWith(sdDir)) { // 出现多存储目录情况
						// The first listed volume that prefixes the path wins, and the stripped
						// remainder is appended to the root.
						newSaveDirPath = new File(dir, downloadEntity.getSaveDirPath().substring(sdDir.length())).getPath();
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				// If listing volumes throws, the primary external storage path is the only prefix
				// that is stripped; otherwise the last-segment guess above stands.
				boolean flag = "mounted".equals(Environment.getExternalStorageState())
						&& downloadEntity.getSaveDirPath().startsWith(Environment.getExternalStorageDirectory().getPath());
				if (flag) {
					newSaveDirPath = new File(dir,
							downloadEntity.getSaveDirPath().substring(Environment.getExternalStorageDirectory().getPath().length()))
							.getPath();
				}
			}
		}
		return newSaveDirPath;
	}

	/**
	 * 在内存中创建更新文件缓存
	 * 
	 * @param context
	 * @param downloadEntity
	 */
	private static File createFileCacheInMemory(Context context, DownloadEntity downloadEntity) {
		if (StringUtil.isEmpty(downloadEntity.getSaveFileName())) {
			downloadEntity.setSaveFileName(new File(downloadEntity.getUrl()).getName());
		}
		// getFileStreamPath resolves inside the app's private files directory; recording its
		// parent as the save directory lets later path building find the same files.
		File cacheFile = context.getFileStreamPath(downloadEntity.getSaveFileName() + ".cache");
		downloadEntity.setSaveDirPath(cacheFile.getParentFile().getPath());

		RandomAccessFile accessFile = null;
		try {
			accessFile = new RandomAccessFile(cacheFile.getPath(), "rwd"); // 创建一个随机存储的文件
			// A failure here is only printed; the length check below then discards the file.
			accessFile.setLength(downloadEntity.getWebFileLength()); // 创建一个指定大小的文件
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (accessFile != null) accessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (cacheFile != null) {
			try {
				// Reopens the file to read its length: zero means preallocation did not happen, so
				// the file is removed and null returned.
				accessFile = new RandomAccessFile(cacheFile.getPath(), "rwd"); // 创建一个随机存储的文件
				if (accessFile.length() == 0) {// 删除掉空文件
					cacheFile.delete();
					cacheFile = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (accessFile != null) accessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (cacheFile != null) {
			File tempProgressFile = createProgressFile(downloadEntity); // 创建文件进度文件
			if (tempProgressFile == null) {
				cacheFile.delete();
				cacheFile = null;
			} else if (tempProgressFile.length() == 0) {// 删除掉空文件
				cacheFile.delete();
				cacheFile = null;
				tempProgressFile.delete();
			} else {
				// changeMode opens these names through openFileOutput, which only works for files
				// in the internal files directory; it opens them in append mode and makes them readable by all.
				changeMode(context, cacheFile.getName());
				changeMode(context, tempProgressFile.getName());
			}
		}

		return cacheFile;
	}

	/**
	 * 创建进度文件
	 * 
	 * @param downloadEntity
	 */
	private static File createProgressFile(DownloadEntity downloadEntity) {
		// Always overwrites the first 16 bytes with two zero longs, resetting any stored progress;
		// getProgressFile calls it only when no progress file exists.
		File progressFile = new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".tfg");
		RandomAccessFile accessFile = null;

		try {
			accessFile = new RandomAccessFile(progressFile.getPath(), "rwd"); // 创建一个随机存储的文件
			accessFile.writeLong(0); // 已经下载的字节数
			accessFile.writeLong(0); // 文件总的字节数
		} catch (IOException e) {
			e.printStackTrace();
			FileUtil.FileLogUtil.writeLogtoSdcard(DownloadRunnable.TAG, "创建createProgressFile失败" + e.getMessage(), true);
		} finally {
			try {
				if (accessFile != null) accessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return progressFile;
	}

	/**
	 * 文件是否存在
	 * 
	 * @param downloadEntity
	 */
	private static boolean checkFileCacheExists(DownloadEntity downloadEntity) {
		if (downloadEntity.getSaveFileName() == null || downloadEntity.getSaveDirPath() == null) {
			return false;
		} else {
			File cacheFile = new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".cache");
			return cacheFile.exists();
		}
	}

	/**
	 * 检查进度文件
	 * 
	 * @param downloadEntity
	 */
	private static boolean checkProgressFileExists(DownloadEntity downloadEntity) {
		if (downloadEntity.getSaveFileName() == null || downloadEntity.getSaveDirPath() == null) {
			return false;
		} else {
			File progressFile = new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".tfg");
			return progressFile.exists();
		}
	}

	public static File getProgressFile(DownloadEntity downloadEntity) {
		File file;
		// Returns the existing progress file untouched, so stored progress survives.
		if (checkProgressFileExists(downloadEntity)) { // 文件存在
			file = new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".tfg");
		} else {
			file = createProgressFile(downloadEntity);
		}
		return file;
	}

	/**
	 * 获取已经下载的长度
	 * @param downloadEntity
	 */
	public static long getDownloadFileLength(Context context, DownloadEntity downloadEntity) {
		long downloadFileLength = 0;

		// Reads only the first long, the downloaded byte count; a missing or unreadable progress
		// file gives 0, which makes a download start from the beginning.
		if (checkProgressFileExists(downloadEntity)) { // 进度文件存在
			RandomAccessFile file = null;
			try {
				file = new RandomAccessFile(new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".tfg"), "rwd");
				downloadFileLength = file.readLong();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (file != null) file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return downloadFileLength;
	}

	/**
	 * 获取下载进度
	 * @param downloadEntity
	 */
	public static int getProgressPercentage(DownloadEntity downloadEntity) {
		int percentage = 0;

		// The finished file, saved under the plain name after renameFileCache, means complete
		// regardless of any progress file.
		File targetFile = new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName());
		if (targetFile.exists()) { // 文件存在
			percentage = 100;
		} else {
			if (checkProgressFileExists(downloadEntity)) { // 进度文件存在
				long downloadFileLength = 0, webFilLength = 0;
				RandomAccessFile file = null;
				try {
					file = new RandomAccessFile(new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".tfg"),
							"rwd");
					// The two longs are read in the order createProgressFile wrote them; if
					// reading fails part way, the values already read are kept and the rest stay
					// 0.
					downloadFileLength = file.readLong();
					webFilLength = file.readLong();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (file != null) file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				percentage = calculateProgressPercentage(downloadFileLength, webFilLength);
			} else {
				percentage = calculateProgressPercentage(0, 0);
			}
		}

		return percentage;
	}

	/**
	 * 计算，当点击时的进度
	 * 
	 * @param downloadFileLength
	 * @param webFilLength
	 */
	public static int calculateProgressPercentage(long downloadFileLength, long webFilLength) {
		// A total of 0 gives 0 rather than dividing by zero.
		if (webFilLength == 0) {
			return 0;
		} else {
			// Float division then truncation: 1 of 3 bytes gives 0.333 times 100, cast to 33.
			return (int) (((float) downloadFileLength / (float) webFilLength) * 100);
		}
	}

	/**
	 * 存下载对象
	 * @param mContext 上下文
	 * @param downloadEntity 下载
	 * @param userId 用户ID
	 * @return 存储结果 1:成功 0:失败
	 */
	protected static int saveDownloadEntity( Context mContext , DownloadEntity downloadEntity , int userId){
		// A new DAO is built per call; the result is whatever the DAO returns.
		DownloadDao mDownloadDao = new DownloadDao(mContext);
		return mDownloadDao.saveDownloadEntity(userId, downloadEntity);
	}

	/**
	 * 更新下载状态
	 * @param mContext 上下文
	 * @param downloadEntity 下载
	 * @param userId 用户ID
	 * @return 存储结果 1:成功 0:失败
	 */
	protected static int updateDownloadState( Context mContext , DownloadEntity downloadEntity , int userId){
		// Same pattern as saveDownloadEntity, passing the entity to the DAO's state update.
		DownloadDao mDownloadDao = new DownloadDao(mContext);
		return mDownloadDao.updateDownloadState(userId, downloadEntity);
	}
	/**
	 * 删除下载文件缓存
	 */
	public static void deleteFileCache(DownloadEntity downloadEntity , boolean ifdeleteapk) {
		// With an empty file name nothing is deleted, since the paths would not name this
		// download's files.
		if (!StringUtil.isEmpty(downloadEntity.getSaveFileName())) {
			if(ifdeleteapk){
				// Only when asked is the finished file removed too; the cache and progress files
				// are always removed.
				new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName()).delete();
			}
			new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".cache").delete();
			new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".tfg").delete();
		}
	}

	/**
	 * 重命名下载文件
	 */
	public static boolean renameFileCache(DownloadEntity downloadEntity) {
		// The progress file and any old finished file are removed first, so a false result from
		// renameTo leaves only the cache file with no progress record.
		new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".tfg").delete();
		new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName()).delete();
		
		File cacheFile = new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".cache");
		
		return cacheFile.renameTo(new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName()));
	}
	
	public static File getFileCacheDir(Context context) {
		// The returned directory is not created here.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return new File(Environment.getExternalStorageDirectory().getPath() + File.separator + DEFAULT_FOLDER);
		} else {
			return context.getFilesDir();
		}
	}
	
    /**
     * 取得下载文件的总大小
     * 
     * @param downloadEntity 下载对象
     * 
     * @return 下载文件的总大小
     */
	public static long getPrepareDownloadFileLength(final Context mContext, final DownloadEntity downloadEntity) {
		// The prepare call does nothing; the background call does the network work.
		AsyncTask<Void, Integer, Long> task = AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Long>() {
			
			@Override
			public Long call(AsyncTaskEmulate.IProgressListener progressListener) {
				long fileSize = 0;
				try {
					String path = downloadEntity.getUrl();
					// The already-downloaded byte count becomes the start of the Range request, so
					// the server reports only what remains.
					long filePoint = DownloadFileUtil.getDownloadFileLength(mContext, downloadEntity);
					// Spaces in the URL are percent-encoded before building the URL object.
					path = path.replaceAll(" ", "%20");
					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Identity encoding keeps the Content-Length equal to the real byte count
					// instead of a compressed size.
					conn.setRequestProperty("Accept-Encoding", "identity"); //请求不压缩，防止下载文件大小出错
					conn.setRequestProperty("RANGE", "bytes=" + filePoint + "-");// 设置获取实体数据的范围
					conn.setReadTimeout(6000);
					conn.setConnectTimeout(6000);
					conn.connect();//连接网络
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
						// getContentLength gives -1 when the server sends no length, and that -1
						// is returned as is.
						fileSize = conn.getContentLength();
						if (code == HttpURLConnection.HTTP_PARTIAL && fileSize >= 0) {
							// A 206 reply's length covers only the remaining range, so the offset
							// is added back: offset 1,000 with 4,000 remaining gives 5,000. A 200
							// reply already carries the full size.
							fileSize += filePoint;
						}
					}
				} catch (Exception e) {
					// Any failure, including other status codes or a malformed URL, leaves the
					// size at 0.
					System.out.println(e);
				}
				return fileSize;
			};
		},
		null,
		null);
		// Waits for the background call; its size is the result, and a failed wait gives 0.
		try {
			// Blocks the calling thread until the request finishes or its timeouts expire.
			return task.get();
		} catch (Exception e) {
			return 0;
		}
	}
	

	/**
	 * 获取SD卡与外置存储目录
	 * 
	 * Volume[0] : [2] type=[public] mounted=true mountPoint=/mnt/sdcard
	 * Volume[1] : [14] type=[public] mounted=true mountPoint=/storage/sdcard1
	 * Volume[2] : [29] type=[public] mounted=true mountPoint=/storage/UsbDriver
	 * 
	 * @param ctx
	 * @return String[]
	 */
	@SuppressLint("NewApi")
	public static String[] getExternalStorageDirectory(Context ctx) {
		StorageManager mStorageManager;
		// getVolumePaths is not a public method, so it is called by reflection, which yields every
		// mounted volume path.
		mStorageManager = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
		String[] volumes = null;
		try {
			Class<?> storageManager = Class.forName("android.os.storage.StorageManager");
			// Below ICE_CREAM_SANDWICH, or if the reflective call throws, only the primary
			// external storage is returned, or null when it is not mounted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) // Android 4.0 开始支持
			{
				Method getVolumePaths = storageManager.getMethod("getVolumePaths");
				volumes = (String[]) getVolumePaths.invoke(mStorageManager);
			}else {
				volumes = getExternalStorageDefaultDirectory();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			volumes = getExternalStorageDefaultDirectory();
		}
		return volumes;
	}
	
	/**
	 * 获取SD卡目录
	 * @return String[]
	 */
	public static String[] getExternalStorageDefaultDirectory()
	{
		// Null when primary external storage is not mounted, so callers must check before
		// iterating.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) // 确保设备拥有外置存储
		{
			File sdcard =  Environment.getExternalStorageDirectory();
			if (sdcard != null)
				return new String[]{sdcard.getPath()};
		}
		return null;
	}
}
