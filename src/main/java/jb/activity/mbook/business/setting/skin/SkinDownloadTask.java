/*
 * Checks a downloaded skin archive against its expected MD5 and, if it matches, unzips it into
 * dataDir and records the skin id in id.txt, all inside doInBackground. Progress markers -1
 * (verifying) and -2 (unzipping) and the final code are forwarded to the listener through
 * onProgressUpdate and onPostExecute. The final code is 0 for success, 102 for a bad checksum and
 * 103 for an unzip failure. skinDir and dataDir must be set before execute.
 */
package jb.activity.mbook.business.setting.skin;

import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import jb.activity.mbook.util.Md5Util;
import jb.activity.mbook.util.Unzipper;

//校验并解压皮肤包
public class SkinDownloadTask extends AsyncTask<SkinItem, Integer, Integer> {
	public String dataDir;// 解压后的data包的目录
	public String skinDir;// bp包的储存目录
	private SkinDownloadListener2 listener;

	/**
	 * Unzips skinDir+fileName into dataDir, then overwrites dataDir+"id.txt" with the version
	 * followed by a newline. Paths are joined with no separator, so both directories must end with
	 * one. Any IOException from the unzip or the write returns false, and id.txt is written only
	 * after the unzip completes.
	 */
	private boolean downloadSkinFile(String fileName, int version) {
		boolean success = true;
		publishProgress(new Integer[] { -2 });// 开始解压
		File f = new File(dataDir + "id.txt");// 对应缓存的data包的路径
		Unzipper loader = new Unzipper(2049);
		try {
			String backpack = skinDir + fileName;// 压缩包路径

			loader.unzip(backpack, dataDir);
			FileWriter fWriter = new FileWriter(f, false);
			BufferedWriter bufferedWriter = new BufferedWriter(fWriter);
			bufferedWriter.write(version + "");
			bufferedWriter.newLine();
			bufferedWriter.close();
			fWriter.close();
		} catch (IOException e2) {
			e2.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Returns false when the archive is missing, is not a regular file, the expected MD5 is null,
	 * or the digests differ.
	 */
	private boolean verifySkinFile(String fileName, String excepetedMd5) {
		boolean isSuccess = true;
		publishProgress(new Integer[] { -1 });
		File backpack = new File(skinDir + fileName);// 路径
		if (backpack.exists() && backpack.isFile()) {
			String md5Backpack = Md5Util.getFileMd5(backpack);
			isSuccess = excepetedMd5 != null && excepetedMd5.equals(md5Backpack);
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}

	protected Integer validateSkin(SkinItem... skinItems) {
		SkinItem si = skinItems[0];
		int result;
		if (!this.verifySkinFile(si.getFileName(), si.getMd5())) {// 数据包验证
			// 压缩包文件校验失败，错误码102
			File skin = new File(skinDir + si.getFileName());
			// The archive that failed the check is removed from skinDir.
			if (skin.exists() && skin.isFile()) {
				skin.delete();
			}
			result = 102;
		} else if (!this.downloadSkinFile(si.getFileName(), si.getId())) {// 数据包解压
			// 解压失败，错误码103
			File dataFile = new File(skinDir + si.getFileName());
			// On unzip failure the same archive in skinDir is removed; nothing in dataDir is
			// deleted.
			if (dataFile.exists() && dataFile.isFile()) {
				dataFile.delete();
			}
			result = 103;
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * Runs from onPostExecute on the UI thread; with no listener set, the result is dropped.
	 */
	protected void reportResult(Integer result) {
		super.onPostExecute(result);
		if (this.listener != null) {
			this.listener.onResult(result);
		}
	}

	public void setListener(SkinDownloadListener2 l) {
		this.listener = l;
	}

	protected void reportProgress(Integer... values) {
		super.onProgressUpdate(values);
		if (this.listener != null) {
			this.listener.onProgress(values);
		}
	}

	@Override
	protected Integer doInBackground(SkinItem... skinItems) {
		return this.validateSkin(skinItems);
	}

	@Override
	protected void onPostExecute(Integer result) {
		this.reportResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		this.reportProgress(values);
	}
}
