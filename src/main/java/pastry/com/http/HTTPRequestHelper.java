package pastry.com.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Runs a GET on the caller's thread and hands the body to the handler under "RESPONSE"; a failed
 * request hands over the failure's text instead.
 */
public class HTTPRequestHelper {
	private Handler handler;

	public HTTPRequestHelper(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Blocks until the whole body is read, so call it off the main thread.
	 */
	public void performGet(String url) {
		String response;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse httpResponse = client.execute(new HttpGet(url));
			response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Receivers cannot tell this text from a real body, since both go under "RESPONSE".
			response = e.toString();
		}
		// The message is handled on the handler's own thread.
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("RESPONSE", response);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
