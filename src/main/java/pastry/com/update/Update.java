/*
 * Checks a server for a newer build of the app, asks the user, downloads the package to external
 * storage and opens the system installer. check() may show a progress dialog, then a worker thread
 * fetches the version file and hands the response to verHandler. verHandler parses it, compares it
 * with the installed version code, and either offers the update or, for UPDATE_MORE, reports that
 * none is needed. Accepting runs downFile on another thread, which streams the body to a file and
 * calls install, or downFailed on error. The instance must be built on a thread with a Looper,
 * since verHandler binds to it and shows dialogs there.
 */
package pastry.com.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pastry.com.activity.R;
import pastry.com.http.HTTPRequestHelper;
import pastry.com.tool.Data;

/*
 * 文件名： Update.java
 */
public class Update {
	/**
	 * Path under the server root; the response is read as a JSON array whose first object carries
	 * verCode and verName as strings.
	 */
	private static final String BASEURL_VER = "mobile/apk_version.txt";

	public Context _context = null;
	public int versionCode = 0;
	public String versionName = "";
	/**
	 * Set only by verHandler: the server's code, or -1 when verCode is missing or not a number;
	 * compared against the installed code.
	 */
	public int newVerCode;
	public String newVerName;

	private Long fileSize = 1L;
	/**
	 * Running byte count shown as download progress, reset to 0 after a completed download so the
	 * next one starts from zero.
	 */
	private int downLoadFileSize;
	private int activity_id;

	/**
	 * Shared by the checking and downloading steps: check creates it only for UPDATE_MORE, and the
	 * update dialog replaces it with a horizontal progress dialog before downFile shows it.
	 */
	private ProgressDialog myDialog;

	public Update(Context context, int Id) {
		this._context = context;
		this.activity_id = Id;
	}

	/*
	 * 获得软件版本号
	 */
	public static int getVerCode(Context context) {
		// Stays -1 if the hard-coded package is not installed, which the version comparison then
		// treats as older than any server code of 0 or more.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"pastry.com.activity", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	/*
	 * 获得软件版本名称
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"pastry.com.activity", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	/*
	 * 更新函数
	 */
	public void check() {
		System.out.println("activity_id" + activity_id);
		if (activity_id == Data.UPDATE_MORE) {
			myDialog = new ProgressDialog(_context);
			myDialog.setMessage("正在检测更新");
			// The empty listener still lets the button close the dialog, but the request thread
			// keeps running and verHandler may still show a result.
			myDialog.setButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
				}
			});
			myDialog.show();
		}
		getServerVerCode();
	}

	/*
	 * 获得服务器APK文件名字
	 */
	public static String getApkName(Context context) {
		return context.getResources().getText(R.string.apk_name).toString();
	}

	/*
	 * 获得服务器版本
	 */
	private void getServerVerCode() {
		// The request runs off the calling thread; verHandler receives the result on the thread
		// that created it.
		new Thread() {
			public void run() {
				HTTPRequestHelper httpHelper_ver = new HTTPRequestHelper(
						verHandler);
				String targetUrl = "http://www.pastry.example/"
						+ BASEURL_VER;
				httpHelper_ver.performGet(targetUrl);
			}
		}.start();
	}

	private Handler verHandler = new Handler() {
		public void handleMessage(Message msg) {
			String response = msg.getData().getString("RESPONSE");
			JSONObject obj;
			JSONArray ary = null;
			try {
				ary = new JSONArray(response);
				// An empty array leaves newVerCode and newVerName as they were, 0 and null on the
				// first check.
				if (ary.length() > 0) {
					obj = ary.getJSONObject(0);
					try {
						newVerCode = Integer.parseInt(obj.getString("verCode"));
						newVerName = obj.getString("verName");
					} catch (Exception e) {
						newVerCode = -1;
						newVerName = "";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Guarded by the same condition that created myDialog in check, which is otherwise
				// null.
				if (activity_id == Data.UPDATE_MORE)
					myDialog.cancel();
			}
			int vercode = getVerCode(_context);
			System.out.println("v" + vercode);
			// Example: installed code 11 and server code 12 prompt for an update; with 12 and 12
			// the silent UPDATE_INDEX check shows nothing.
			if (newVerCode > vercode)
				doNewVersionUpdate();
			else {
				if (activity_id == Data.UPDATE_MORE)
					notNewVersionShow();
			}
		}
	};

	private void notNewVersionShow() {
		String verName = getVerName(_context);
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append("\n已是最新版,无需更新!");
		Dialog dialog = new AlertDialog.Builder(_context).setTitle("软件更新")
				.setMessage(sb.toString()).setPositiveButton("确定",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();// 创建
		// 显示对话框
		dialog.show();
	}

	private void doNewVersionUpdate() {
		String verName = getVerName(_context);
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(", 发现新版本:");
		sb.append(newVerName);
		sb.append(", 是否更新?");
		Dialog dialog = new AlertDialog.Builder(_context).setTitle("软件更新")
				.setMessage(sb.toString()).setPositiveButton("更新",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								myDialog = new ProgressDialog(_context);
								myDialog.setCancelable(false);
								myDialog.setTitle("正在下载");
								myDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								System.out.println("pn" + getApkName(_context));
								downFile("http://www.pastry.example/mobile/"
										+ getApkName(_context));
							}

						})
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();// 创建
		// 显示对话框
		dialog.show();
	}

	private void downFile(final String url) {
		myDialog.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The content length becomes the progress maximum, so progress is measured in
					// bytes like downLoadFileSize.
					fileSize = entity.getContentLength();
					myDialog.setMax(fileSize.intValue());
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						// The same name is used for the download URL and the local file, so
						// install opens exactly what was written here; an earlier file of that
						// name is overwritten.
						File file = new File(
								Environment.getExternalStorageDirectory(),
								getApkName(_context));
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							downLoadFileSize += ch;
							myDialog.setProgress(downLoadFileSize);
						}
					}
					fileOutputStream.flush();
					fileOutputStream.close();
					myDialog.cancel();
					downLoadFileSize = 0;
					install();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				}

			}
		}.start();
	}

	/*
	 * 下载失败: 关闭进度框, 在UI线程提示网络错误
	 */
	private void downFailed() {
		myDialog.cancel();
		// downFailed runs on the download thread, so the toast is posted to verHandler to run on
		// its thread.
		verHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(_context, R.string.net_err_info, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void install() {
		// ACTION_VIEW with the package-archive MIME type hands the downloaded file to the system
		// installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), getApkName(_context))),
				"application/vnd.android.package-archive");
		_context.startActivity(intent);
	}
}
