/*
 * Groups network helpers: a broadcast receiver that toasts whether the device has a working
 * connection, and a static check that applies the same test. Static helpers also fetch an image
 * over HTTP and save a Bitmap as a JPEG file. Each image fetch opens its own HttpURLConnection.
 * getImageFromURL swallows errors and returns null, while getBitmapByPath and savePicture pass
 * IOException to the caller.
 */
package pastry.com.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import pastry.com.activity.R;

/**
 * 有关网络的应用类
 * 
 */
public class NetUtil extends BroadcastReceiver {


	/* (non-Javadoc)
	 * 监听网络状态
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// 获得网络连接服务
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		
		// The success toast needs both isConnected and a state of CONNECTED; a missing active
		// network counts as an error.
		if((activeNetInfo != null) && (activeNetInfo.isConnected())){
			if(activeNetInfo.getState() == NetworkInfo.State.CONNECTED){
				Toast.makeText(context, R.string.net_ok_title, Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(context, R.string.net_err_info, Toast.LENGTH_SHORT).show();
			}
			
		}else{
			Toast.makeText(context, R.string.net_err_info, Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * 检测网络是否连接
	 * 
	 * @param context
	 */
	public static boolean checkNet(Context context) {
		// Any exception, such as a failed service lookup, makes the method report no connection.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null) {
					if (info.isConnected()) {
						if (info.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 获取网络图片
	 * 
	 * @param url
	 * @return BitmapDrawable
	 */
	public static BitmapDrawable getImageFromURL(URL url) {
		// Stays null when opening or reading fails, because the catch block ignores the exception.
		BitmapDrawable bitmap = null;
		HttpURLConnection hc = null;
		try {
			hc = (HttpURLConnection) url.openConnection();
			bitmap = new BitmapDrawable(hc.getInputStream());
			// The stream is fully read by the BitmapDrawable constructor before the connection is
			// dropped in finally, which a failure reaches too.
		} catch (Exception e) {
		} finally {
			if (hc != null)
				hc.disconnect();
		}
		return bitmap;
	}


	
	/**
	 * 根据图片网址返回图片
	 * 
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public static Bitmap getBitmapByPath(URL url) throws IOException {
	
		HttpURLConnection hc = (HttpURLConnection) url.openConnection();
		

		// inSampleSize N keeps about one pixel in N along each side. The decoder rounds values
		// that are not powers of two down, so 3, 6, 10, 12 and 19 act as 2, 4, 8, 8 and 16.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		
		// The tier is chosen from the image file's size that the server gives, not from the bytes
		// that have arrived so far, which the log lines print.
		if (hc.getContentLength() <= 2048) {
			// getContentLength returns -1 when the server sends no length, which lands in this
			// first tier and decodes at full size; for example, 5000 bytes falls to the third tier
			// and gets 3.
			opts.inSampleSize = 1;
			
			System.out.println("8  " + opts.inSampleSize + hc.getInputStream().available() + " , " + hc.getInputStream().available()/(1024.0f*1024.0f) * 1000);
		}
		else if (hc.getContentLength() <= 4096) {
			opts.inSampleSize = 2;
			
			System.out.println("8  " + opts.inSampleSize + hc.getInputStream().available() + " , " + hc.getInputStream().available()/(1024.0f*1024.0f) * 1000);
		}
		else if (hc.getContentLength() <= 8192) {
			opts.inSampleSize = 3;
			
			System.out.println("8  " + opts.inSampleSize + hc.getInputStream().available() + " , " + hc.getInputStream().available()/(1024.0f*1024.0f) * 1000);
		}
		else if (hc.getContentLength() <= 16384) {
			opts.inSampleSize = 4;
			
			System.out.println("8  " + opts.inSampleSize + hc.getInputStream().available() + " , " + hc.getInputStream().available()/(1024.0f*1024.0f) * 1000);
		}
		else if (hc.getContentLength() <= 32768) {
			opts.inSampleSize = 6;
			
			System.out.println("8  " + opts.inSampleSize + hc.getInputStream().available() + " , " + hc.getInputStream().available()/(1024.0f*1024.0f) * 1000);
		}
		else if (hc.getContentLength() < 1770000) {
			opts.inSampleSize = 10;
			
			System.out.println("8  " + opts.inSampleSize + hc.getInputStream().available() + " , " + hc.getInputStream().available()/(1024.0f*1024.0f) * 1000);
		}
		else if (hc.getContentLength() < 3540000) {
			opts.inSampleSize = 12;
			
			System.out.println("8  " + opts.inSampleSize + hc.getInputStream().available() + " , " + hc.getInputStream().available()/(1024.0f*1024.0f) * 1000);
		}
		else
		{
			System.out.println("8  " + opts.inSampleSize + hc.getInputStream().available() + " , " + hc.getInputStream().available()/(1024.0f*1024.0f) * 1000);
			// Over 3540000 bytes uses the strongest reduction, 19. The log line above
			// runs before this assignment, so it prints the default value.
			opts.inSampleSize = 19;
		}
		
		// Decoding reads the same connection's stream with the chosen options and returns null if
		// the data is not an image.
		return BitmapFactory.decodeStream(hc.getInputStream(), null, opts);
	}
	
	/**
	 * 保存图片
	 * 
	 * @param bitName
	 * @param bitmap
	 * @throws IOException
	 */
	public static void savePicture(File bitName, Bitmap bitmap) throws IOException {
		
		// The boolean from createNewFile is ignored; an existing file is opened and truncated by
		// the output stream.
		bitName.createNewFile();
		FileOutputStream fileOutputStream = new FileOutputStream(bitName);
		
		try {
			// Quality 100 is the highest JPEG setting; the stream is closed in finally even if
			// compress or flush throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
		} finally {
			fileOutputStream.close();
		}


	}
}
