/*
 * Reads, writes, copies, measures and deletes files, mostly under the external storage root
 * recorded when an instance is built. Instance methods join rootPath, dirName, a separator and
 * fileName into one path. writeBytes and saveStream call makeDir before createFile so the parent
 * exists, and both first check the recorded storage state and free space from getAvailableSize.
 * The static helpers take absolute paths or File objects and write without those checks. getSize,
 * calcSize and deleteFile recurse by rebuilding each child's path from its name, and clearDirs
 * runs deleteFile on paths built from MD5 hashes of its two arguments.
 */
package com.talnoza.imkit.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.chat.ImClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件读写操作工具类。<br/>
 *
 */
public class FileUtils2 {
	/**
	 * Always ends with the separator, so dirName is appended without a leading one, e.g.
	 * "/sdcard/" + "chat" gives "/sdcard/chat/".
	 */
	private String rootPath = "";
	/**
	 * Taken once in the constructor and never refreshed; isMounted queries the state on every
	 * call, so the two can disagree if storage changes after construction.
	 */
	private String storageState = "";

	
	public String getRootPath() {
		return rootPath;
	}

	public String getStorageState() {
		return storageState;
	}

	/**
	 * 获取SD卡根路径
	 * @return
	 */
	public static String getStoragePath() {
		String cacheRoot;
		// When external storage is not mounted, the cache directory of the ImClient context is
		// used instead, which needs ImClient to hold a context.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			cacheRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			cacheRoot = ImClient.getInstance().getContext().getCacheDir().getAbsolutePath();
		}
		return cacheRoot;
	}
	/**
	 * 判断SDCard是否可用
	 * @return
	 */
	public boolean isMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public FileUtils2() {

		rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

		storageState = Environment.getExternalStorageState();
	}

	/**
	 * 
	 * 在SD卡上创建目录
	 * 
	 * @param dirName
	 */
	public File makeDir(String dirName) {
		// The result of mkdirs is not checked, so the File is returned even if the directory could
		// not be created.
		File dir = new File(rootPath + dirName + File.separator);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
	/**
	 * 
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File createFile(String dirName, String fileName) throws IOException {
		File file = new File(rootPath + dirName + File.separator + fileName);
		// If the file already exists, createNewFile returns false and leaves it as it is; callers
		// then overwrite it through a FileOutputStream, which truncates.
		file.createNewFile();
		return file;
	}

	/**
	 * 
	 * 判断SD卡上的文件夹是否存在
	 */
	public boolean fileExists(String dirName, String fileName) {
		File file = new File(rootPath + dirName + File.separator + fileName);
		return file.exists();
	}
	
	/**
	 * 
	 * 判断SD卡上的文件夹是否存在
	 */
	public static boolean exists(String path) {
		// Any exception from building the File, such as a null path, is treated as "does not
		// exist".
		try {
			File file = new File(path);
			return file.exists();
		} catch (Exception e) {
		}
		
		return false;
	}
	
	/**
	 * 
	 * 获取文件路径
	 */
	public String getFilePath(String dirName, String fileName) {
		return rootPath + dirName + File.separator + fileName;
	}
	/**
	 * 
	 * 获取SD卡的剩余容量 单位byte
	 * 
	 * @return
	 */
	public long getAvailableSize() {
		long blockSize = 0;
		long availableBlocks = 0;
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			// Both values are held as long before multiplying, so large cards do not overflow int;
			// e.g. 4096-byte blocks × 1,000,000 free blocks gives 4,096,000,000 bytes.
			blockSize = sf.getBlockSize();
			availableBlocks = sf.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return 0;
		}
	}
	/**
	 * 把数据写入到文件中
	 * 
	 * @param data
	 *            数据
	 * @return 成功true、 失败false
	 */
	public boolean writeBytes(String dirName, String fileName, byte[] data) {
		File file = null;
		boolean flag = false;
		OutputStream output = null;

		try {
			if (data != null) {

				// A write whose length equals the free space is also refused; null data skips this
				// block and the method returns false without touching the disk.
				if (!storageState.equals(Environment.MEDIA_MOUNTED) || data.length >= getAvailableSize()) {
					// 如果SDCard不存在或可用空间不足
					return false;
				}
				makeDir(dirName);
				file = createFile(dirName, fileName);
				output = new BufferedOutputStream(new FileOutputStream(file));
				output.write(data);
				output.flush();
				flag = true;// 写入成功
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != output) {
					output.close();
				}
			} catch (IOException e) {
				// 流关闭失败，不做处理

			}
		}
		return flag;
	}
	
	/**
	 * 把数据写入到文件中
	 * 
	 * @param data
	 *            数据
	 * @return 成功true、 失败false
	 */
	public static boolean writeFile(String path, byte[] data, boolean append) {
		boolean flag = false;
		OutputStream output = null;

		try {
			if (data != null) {
				File file = new File(path);
				File parent = new File(file.getParent());
				if (!parent.exists())
					parent.mkdirs();
				if (!file.exists())
					file.createNewFile();
				output = new FileOutputStream(path, append);
				output.write(data);
				output.flush();
				flag = true;// 写入成功
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != output) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	/**
	 * 从文件中读取数据
	 * 
	 * @return
	 */
	public byte[] readBytes(String dirName, String fileName) {
		File file = new File(rootPath + dirName + File.separator + fileName);
		byte[] buffer = null;
		if (file.exists()) {
			InputStream input = null;
			try {
				input = new BufferedInputStream(new FileInputStream(file));
				// The buffer is sized from available() and filled with one read; the method
				// returns null when the file is absent or an IOException occurs.
				byte[] data = new byte[input.available()];
				input.read(data);
				buffer = data;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				try {
					if (null != input) {
						input.close();
					}
				} catch (IOException e) {
					// 流关闭失败，不做处理
				}
			}
		}
		return buffer;
	}
	/**
	 * 保存数据流到文件中
	 * 
	 * @param dirName
	 *            文件夹名称
	 * @param fileName
	 *            文件名
	 * @param input
	 *            流
	 * @return 返回文件
	 */
	public File saveStream(String dirName, String fileName, InputStream input) {
		OutputStream output = null;
		File file = null;
		try {
			// This count is only used for the space check; the loop below reads until -1, so the
			// whole stream is copied whatever available() reported.
			int count = input.available();
			if (!storageState.equals(Environment.MEDIA_MOUNTED) || count >= getAvailableSize()) {
				// 如果SDCard不存在或可用空间不足
				return null;
			}
			makeDir(dirName);
			file = createFile(dirName, fileName);
			output = new BufferedOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[4096];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
				file = null;
			}
		} finally {
			try {
				if (output != null) output.close();
			} catch (Exception e) {
			}
		}
		// Null is returned when storage is unmounted, when space is short, or when an IOException
		// occurs. If copying fails after creation, the partly written file is deleted.
		return file;
	}
	
	
	/**
	 * 获取当前文件夹下面所有文件的大小
	 * @param path
	 * @return
	 */
	public long getSize(String path) {
		long size = 0;
		// Returns 0 when storage is not mounted at call time; calcSize below does the same walk
		// without this check.
		if(this.isMounted()){
			File f = new File(path);
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					// The child path is rebuilt from the parent path and the child's name rather
					// than taken from the File object.
					size = size + getSize(path + File.separator + files[i].getName());
				}
			} else {
				size = size + f.length();
			}
		}
		return size;
	}

	/**
	 * 获取当前文件夹下面所有文件的大小
	 * 
	 * @param path
	 * @return
	 */
	public long calcSize(String path) {
		long size = 0;
		File f = new File(path);
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (int i = 0; i < files.length; i++) {
				size = size + calcSize(path + File.separator + files[i].getName());
			}
		} else {
			size = size + f.length();
		}
		return size;
	}
	
	
	
	/**
	 * 删除文件夹 (包括文件夹里面的所有文件)
	 * 注意：此方法是采用递归调用的方式，递归调用本方法可将文件夹里的所有文件删除
	 * @param path
	 * @return
	 */
	public boolean deleteFile(String path) {
		boolean flag = false;
		if(this.isMounted()){
			File f = new File(path);
			// Children are removed first because File.delete does not remove a non-empty
			// directory.
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(path + File.separator + files[i].getName());
				}
				f.delete();
			} else {
				// Only a plain-file deletion sets the flag, so deleting a directory returns false
				// even when it succeeds.
				flag = f.delete();
			}
		}
		return flag;
	}
	/**
	 * 写文件，用于测试，不判断对大小
	 * @param fileName
	 * @param data
	 */
	public static void writeDebugFile(String fileName,String data) {
		// A null or empty name falls back to "data".
		if(fileName == null || fileName.equals("")){
			fileName = "data";
		}
		
		new File(Environment.getExternalStorageDirectory().getPath() + "/yyg/data/").mkdirs();
		// The "hh" pattern is the 12-hour hour field, so the suffix has 14 digits with hours
		// 01–12.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss",Locale.getDefault());
		
		String path_writelog = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yyg/data/" +fileName +"_"+ sdf.format(new Date())+".txt";
		File f = new File(path_writelog);
		
		if(!f.exists()){
			try {
				f.createNewFile();
			} catch (IOException e) {
			}
		}
		
		// getBytes uses the platform's default charset.
		byte[] dataBuffer = data.getBytes();
		BufferedOutputStream bw = null;
		try {
			FileOutputStream osw = new FileOutputStream(f);
			bw = new BufferedOutputStream(osw);
			bw.write(dataBuffer);
		} catch (Exception e) {
		}finally{
			try {
				if(bw != null){
					bw.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Synchronized on the class, so appends from different threads of this process do not
	 * interleave.
	 */
	public static synchronized void appendToFile(String fileName,String data){
		try {
			if(fileName == null || fileName.equals("")){
				fileName = "data";
			}
			
			new File(Environment.getExternalStorageDirectory().getPath() + "/yyg/data/").mkdirs();
			
			
			String path_writelog = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yyg/data/" +fileName +".txt";
			File f = new File(path_writelog);
			boolean append = true;
			if(!f.exists()){
				append = false;
				try {
					f.createNewFile();
				} catch (IOException e) {
				}
			}else{
				// A line break goes in front only when the file already exists, so the first entry
				// starts at the top and each later one starts on its own line.
				data = "\r\n"+ data;
			}
			
			byte[] dataBuffer = data.getBytes();
			BufferedOutputStream bw = null;
			try {
				FileOutputStream osw = new FileOutputStream(f,append);
				bw = new BufferedOutputStream(osw);
				bw.write(dataBuffer);
			} catch (Exception e) {
			}finally{
				try {
					if(bw != null){
						bw.close();
					}
				} catch (IOException e) {
				}
			}
		} catch (Exception e1) {
		}
	}

	/**
	 * 复制文件
	 * @param srcfile 文件地址
	 * @param dstfile
	 * @param fixed 是否先删除已存在的目标文件
	 * @return
	 */
	public static boolean copyFile(File srcfile, File dstfile, Boolean fixed) {
		boolean result = false;
		// 判断文件readable和writeable，可读可写
		if (!srcfile.exists() || !srcfile.isFile() || !srcfile.canRead()) {
			return result;
		}

		// 判断存放文件地址的文件夹是否存在，不存在则要创建文件夹先
		File dstpath = dstfile.getParentFile();
		if (!dstpath.exists()) {
			dstpath.mkdirs();
		}

		// 如果文件在目的文件夹存在，根据参数进行处理
		if (dstfile.exists() && fixed) {
			dstfile.delete();
		}

		// 开始复制文件 1024 字节缓冲
		FileInputStream fis;
		try {
			fis = new FileInputStream(srcfile);
			FileOutputStream fos = new FileOutputStream(dstfile);

			byte[] buf = new byte[1024];
			int i = 0;
			while ((i = fis.read(buf)) > 0) {
				fos.write(buf, 0, i);
			}
			fis.close();
			fos.close();
			// true is set only after both streams are closed without an exception.
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 文件写入
	 */
	public static void writeStreamToFile(InputStream ios,File dstfile, Boolean fixed) {
		// 判断存放文件地址的文件夹是否存在，不存在则要创建文件夹先
		File dstpath = dstfile.getParentFile();
		if (!dstpath.exists()) {
			dstpath.mkdirs();
		}

		// 如果文件在目的文件夹存在，根据参数进行处理
		if (dstfile.exists() && fixed) {
			dstfile.delete();
		}

		// 开始复制文件 1024 字节缓冲
		try {
			FileOutputStream fos = new FileOutputStream(dstfile);
			byte[] buf = new byte[1024];
			int i = 0;
			while ((i = ios.read(buf)) > 0) {
				fos.write(buf, 0, i);
			}
			// ios is set to null after closing so the finally block does not close it a second
			// time; on an exception the finally block closes it, so this method always takes over
			// the caller's stream.
			ios.close();
			ios = null;
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(ios != null){
				try {
					ios.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	public void clearDirs(String dirid,String url){
		// Each prefix is joined as given with md5(dirid) and md5(url); deleteFile does not add
		// rootPath, so the string is used exactly as built.
		String[] dirs = new String[]{ImConstants.DIR_PREFIX_1,ImConstants.DIR_PREFIX_2,ImConstants.DIR_PREFIX_3};
		// If either argument is null or empty, nothing is deleted.
		if(!TextUtils.isEmpty(dirid) && !TextUtils.isEmpty(url)){
			for (int i = 0; i < dirs.length; i++) {
				new FileUtils2().deleteFile(dirs[i]+Md5Util.md5(dirid)+"/"+Md5Util.md5(url)+"/");
			}
		}
	}
	
	@SuppressLint("NewApi")   
	public static String getCacheDirPath(Context context){
		String cachePath = null;
        // The external cache is used when it is available and storage is mounted or is built in.
        // Otherwise the internal cache is used.
        File externalCache = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            externalCache = context.getExternalCacheDir();
        }
        if (externalCache != null) {
            cachePath = externalCache.getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
	}
}
