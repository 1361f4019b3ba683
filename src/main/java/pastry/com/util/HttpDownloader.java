/*
 * Fetches HTTP resources three ways: as one text string, as a decoded Bitmap, or copied into a
 * file through FileUtils. Each method stores its URL in the shared url field, so that field holds
 * the address of the last call. Errors are printed rather than thrown, except in
 * getInputStreamFromUrl.
 */
package pastry.com.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	private URL url=null;
	
	public String download(String urlStr){
		//建立一个StringBuffer对象，用来存放获得的文本内容
		StringBuffer sb=new StringBuffer();
		BufferedReader buffer=null;
		 try {
			//通过Url地址创建一个URL对象 
			 url=new URL(urlStr);
			
			 //通过URL对象打开一个HttpURLConnection连接,强制转换型为HttpURLConnection
			 HttpURLConnection urlConn=(HttpURLConnection)url.openConnection();

			//建立一个BufferedReader读取输入流
			 buffer=new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			 
			 String tempStr="";
			 // readLine drops line breaks, so lines are joined with no separator; on failure the
			 // text read so far is returned, possibly empty.
			 while((tempStr=buffer.readLine())!=null){
				 sb.append(tempStr);
			 }
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}finally{
			 try {
				// If opening the connection failed, buffer is still null, and the exception from
				// this call is caught just below.
				buffer.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			} 
			
		}
		return sb.toString(); 
	}
	public Bitmap downloadPhoto(String urlStr){//返回从网络端下载下来的Bitmap图片
		
		InputStream inputStream=null;
		Bitmap bitmap=null;
		try{
			//首先根据图片地址建URL对象
			url=new URL(urlStr);
			
			//通过URL返回HttpURLConnection对象，（建立一个连接），强制转换成HttpURLConnection型
			HttpURLConnection urlConn=(HttpURLConnection)url.openConnection();
			
			inputStream=urlConn.getInputStream();
				//此处暂不设置其连接属性，使用默认的连接属性，可以正常进行连接。
			bitmap=BitmapFactory.decodeStream(inputStream);//将流，变成bitmap(位图的意思)
			Log.d("TAG", "downloadPhoto里面下载图片bitmap----->"+bitmap);
			
		}catch(Exception ex){
			ex.printStackTrace();
			Log.d("TAG", "异常了吗----->是滴--->"+bitmap);
		}finally{
			try {
				inputStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			} 
			
		}
		// The result is null when the fetch failed or the data could not be decoded, so callers
		// must check it.
		return bitmap;
	}
	//return 为-1，下载或写入失败
	//return 为0，下载成功
	//return 为1，文件已存在
	
	public int downFile(String urlStr,String path,String fileName){
		InputStream inputStream=null;
		File resultFile=null;
		try{
			// path and fileName are joined as plain strings, so path needs its own trailing
			// separator.
			FileUtils fileUtils=new FileUtils();
			//首先判断该文件是否存在了
			if(fileUtils.isFileExist(path+fileName)){//文件存在则返回1
				return 1;
			}else{//不存在
				//根据地址得到一个输入流
				inputStream=getInputStreamFromUrl(urlStr);
				//将其写入SD卡，返回写入到SD卡中的文件为resultFile
				resultFile=fileUtils.write2SDFromInput(path, fileName, inputStream);
				if(resultFile==null){//返回的写入文件为null
					return -1;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return -1;
		}
		finally{
			try {
				// On the existing-file path inputStream is null; the exception from close is
				// caught and printed, and the method still returns 1.
				inputStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			} 
			
		}
		return 0;
	}
	/**
	 * The caller owns the returned stream and must close it, as downFile does in its finally
	 * block.
	 */
	public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException{
		InputStream inputStream=null;
		url=new URL(urlStr);
		HttpURLConnection urlConn=(HttpURLConnection)url.openConnection();
		
		//此处暂不设置其连接属性，使用默认的连接属性
		inputStream=urlConn.getInputStream();
		return inputStream;
	}

}
