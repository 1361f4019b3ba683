/*
 * Holds fixed lookup tables and small device helpers shared across the app. Each map getter builds
 * and returns a new HashMap on every call, so a caller can change its copy without affecting later
 * calls. The string-keyed maps pair labels with id strings, while the integer-keyed maps index id
 * strings or display labels from 0 upward. The static helpers URL-encode text and read the device
 * id and model.
 */
package pastry.com.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Data {
	public static final String WEBROOT = "http://www.pastry.example/";

	/**
	 * Passed to Update as its activity id: UPDATE_MORE makes the check show a progress dialog and
	 * a no-update message, while UPDATE_INDEX checks silently and only speaks up when a newer
	 * version exists.
	 */
	public static final int UPDATE_INDEX = 1;
	public static final int UPDATE_MORE = 2;

	public Map getId()
	{
		Map map = new HashMap();
		map.put("南昌房产","250");
		map.put("HTC机友","804");
		return map;
	}
	public Map getName()
	{
		Map map = new HashMap();
		map.put("250","南昌房产");
		map.put("251","早安南昌");
		return map;
	}
	public Map getMap()
	{
		Map map = new HashMap();
		map.put("251","早安南昌");
		return map;
	}
	public Map<Integer, String> getMap1()
	{
		Map map = new HashMap();
		map.put(0,"250");
		map.put(1,"65");
		return map;
	}
	/**
	 * Labels keyed by position 0 to 7; read them by key, since a HashMap does not keep insertion
	 * order.
	 */
	public Map<Integer, String> getMap2()
	{
		Map map = new HashMap();
		
		map.put(0,"房产  家居");
		map.put(1,"南昌零距离");
		map.put(2,"美食");
		map.put(3,"休闲娱乐");
		map.put(4,"旅游摄影");
		map.put(5,"婚嫁  亲子");
		map.put(6,"汽车");
		map.put(7,"多彩之家");
		
		return map;
	}
	public Map<Integer, String> getMapSecondMap1()
	{
		Map map = new HashMap();
		map.put(0,"250");
		map.put(1,"65");
		map.put(2,"629");
		map.put(3,"628");
		map.put(4,"259");
		map.put(5,"260");
		map.put(6,"261");
		map.put(7,"19");
		map.put(8,"248");
		return map;
	}
	public Map<Integer, String> getMapSecondMap2()
	{
		Map map = new HashMap();
		
		map.put(0,"251");
		map.put(1,"630");
		map.put(2,"632");
		map.put(3,"655");
		map.put(4,"723");
		map.put(5,"724");
		return map;
	}
	public Map<Integer, String> getMapSecondMap3()
	{
		Map map = new HashMap();
		map.put(0,"636");
		map.put(1,"638");
		map.put(2,"637");
		map.put(3,"639");
		return map;
	}
	public Map<Integer, String> getMapSecondMap4()
	{
		Map map = new HashMap();
		map.put(0, "641");
		map.put(1, "640");
		map.put(2, "642");
		map.put(3, "644");
		map.put(4, "643");
		return map;
	}
	public Map<Integer, String> getMapSecondMap5()
	{
		Map map = new HashMap();
		map.put(0,"647");
		map.put(1,"646");
		map.put(2,"722");
		map.put(3,"721");
		map.put(4,"730");
		map.put(5,"731");
		map.put(6,"729");
		map.put(7,"728");
		map.put(8,"738");
		return map;
	}
	public Map<Integer, String> getMapSecondMap6()
	{
		Map map = new HashMap();
		map.put(0,"733");
		map.put(1,"734");
		map.put(2,"732");
		map.put(3,"737");
		map.put(4,"735");
		map.put(5,"736");
		return map;
	}
	public Map<Integer, String> getMapSecondMap7()
	{
		Map map = new HashMap();
		map.put(0,"649");
		map.put(1,"651");
		map.put(2,"650");
		return map;
	}
	public Map<Integer, String> getMapSecondMap8()
	{
		Map map = new HashMap();
	
		map.put(0,"27");
		map.put(1,"633");
		map.put(2,"634");
		map.put(3,"635");
		return map;
	}
	public static final String[] categoryNames = {
		"招聘求职", "生活服务", "跳蚤市场", "教育培训", "旅游住宿", "同城活动"
	};
	/**
	 * Returns null when the charset name is not supported, because the exception is only printed
	 * and temp keeps its initial value.
	 */
	public static String encode(String string,String encode_) {
		String temp = null;
		try {
			temp = URLEncoder.encode(string,encode_);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	public static String getImieStatus(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String type = tm.getDeviceId();
		// A missing id or the all-zero id is reported as the string emulator, so callers always
		// get a non-null value.
		if (type == null || type.equals("000000000000000"))
			type = "emulator";
		return type;
	}
	public static String getPhoneType() {
		String type = "";
		// With no model the result is the empty string; otherwise it is encoded as UTF-8, so a
		// model A B comes back as A+B.
		if (Build.MODEL != null) {
			type = Build.MODEL;
			type = encode(type, "UTF-8");
		}
		return type;
	}
}
