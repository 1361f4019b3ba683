/*
 * Downloads a bitmap from a URL on a background thread and shows it in an ImageView once done.
 * execute takes the URL string, then the view. doInBackground stores the view in _view and returns
 * the bitmap, which onPostExecute, run on the UI thread, hands to that view. Results are kept per
 * URL, as soft references, in a map that belongs to this task instance.
 */
package pastry.com.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步图片下载类
 * 
 */
public class AsyncImageLoaderTask extends AsyncTask<Object, Object, Bitmap> {
	/**
	 * 类在log中对外输出的name
	 */
	private String classTag = AsyncImageLoaderTask.class.getSimpleName();
	
	//图片下载ImageView类
	private ImageView _view;
	
	//图片缓存
	private HashMap<String, SoftReference<Bitmap>> imageCache=new HashMap<String, SoftReference<Bitmap>>();
	
	
	@Override
	protected Bitmap doInBackground(Object... params) {
		
		Bitmap bitmap = null;
		// params must hold the URL string at index 0 and the ImageView at index 1; other types or
		// fewer items throw here.
		String imagePath = (String) params[0];
		_view = (ImageView) params[1];
		
		if(_view == null) {
			Log.e(classTag, classTag + " value of _view is not null");
			return bitmap;
		}
		
		if(imagePath != null){
			//判断是否存在缓存
			if(this.imageCache.containsKey(imagePath)){
				// A soft reference the collector has cleared returns null, so the code falls
				// through and downloads again.
				SoftReference<Bitmap> mapSoft=this.imageCache.get(imagePath);  
                bitmap=mapSoft.get();
                if(bitmap!=null){
                    return bitmap;
                }
			}
			
			try {
				URL url = new URL(imagePath);
				
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				
				conn.setDoInput(true);
				conn.connect();
				
				InputStream input = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(input);
				
				input.close();
			} catch (MalformedURLException ex) {
				Log.e(classTag, classTag + " Method doInBackground -- " + ex.getMessage());
			} catch (IOException ex) {
				Log.e(classTag, classTag + " Method doInBackground -- " + ex.getMessage());
			} catch (Exception ex) {
				Log.e(classTag, classTag + " Method doInBackground -- " + ex.getMessage());
			}
			// A failed download stores a reference to null, which the check above treats as a
			// miss.
			this.imageCache.put(imagePath, new SoftReference<Bitmap>(bitmap)); //软引用，内存不足时可被回收
		}
		return bitmap;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// With a null result the view keeps its old image and _view is not cleared.
		if(bitmap != null){
			System.out.println("onPostExecute");
			this._view.setImageBitmap(bitmap);
			_view = null;
		}
	}

}
