/*
 * Shows a list of news titles read from a JSON asset chosen by the "id" extra, and opens
 * ThirdActivity for the tapped row. onCreate takes the "name" and "id" extras, then calls getData
 * to fill list, idMap and titleById before binding list to the ListView. A tap maps the row
 * position through idMap to the item's id and through titleById to its title, puts both on the
 * activity's own intent, sends a background GET via userWater and starts ThirdActivity. The
 * request helper is given handlers, which drops every message.
 */
package pastry.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pastry.com.http.HTTPRequestHelper;
import pastry.com.tool.Data;

public class SecActivity extends Activity {
	private String name, id;// 新闻标题
	private Button backButton;
	private ListView mylv;// 新闻列表
	private TextView titleView;
	private String[] strA = new String[] {};
	private InputStream file;
	private String strArr;// 字符
	private String show = "";
	/**
	 * Maps each item's id string from the JSON to its title; filled by getData and read when a row
	 * is tapped.
	 */
	private Map titleById = new HashMap();
	private String BASEURL_w = "";
	/**
	 * Maps a list row position to the numeric id of the item shown there; being static, it is
	 * shared by every instance of this activity.
	 */
	public static HashMap<Integer, Integer> idMap = new HashMap<Integer, Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sec);
		Intent inte = getIntent();
		name = inte.getStringExtra("name");
		id = inte.getStringExtra("id");
		backButton = (Button) this.findViewById(R.id.img_fs2);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		mylv = (ListView) findViewById(R.id.lvfs2);
		titleView = (TextView) findViewById(R.id.tvfs2);
		titleView.setText(name);
		int resource = R.layout.sec_item;
		String[] from = { "name" };
		int[] to = { R.id.fitv2 };
		// getData has to run first, because SimpleAdapter is handed list on the next line; each
		// map's "name" value becomes the text of R.id.fitv2 in one row.
		getData();
		ListAdapter adapter = new SimpleAdapter(this, list, resource, from, to);
		mylv.setAdapter(adapter);
		mylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This is the intent that started the activity, so its other extras are passed on,
				// and the "id" extra put below replaces the one received.
				Intent inte = SecActivity.this.getIntent();

				// Keys in titleById are the id strings from the JSON, so the Integer from idMap is
				// turned back into a String for the lookup.
				inte.putExtra("title", titleById.get(
						idMap.get(position)
								.toString()).toString());
				inte.putExtra("id", idMap.get(position)
						.toString());
					// BASEURL_w is set before userWater starts, since its thread reads this field
					// to build the URL.
					BASEURL_w = "mobile/spring_adver.php?action=water&moid="
							+ Data.getImieStatus(SecActivity.this)
							+ "&parentId=8&act=news&type=2&nid="
							+ idMap.get(position).toString();
					userWater();

				inte.setClass(SecActivity.this, ThirdActivity.class);
				startActivity(inte);
			}
		});
	}

	private void userWater() {
		new Thread() {
			public void run() {
				HTTPRequestHelper httpHelper_water = new HTTPRequestHelper(
						handlers);
				String url = "http://www.pastry-news.example/" + BASEURL_w;
				System.out.println("tw" + url);
				httpHelper_water.performGet(url);
			}
		}.start();
	}

	private Handler handlers = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
		}
	};
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	private void getData() {
		try {
			// For id "3" the asset is newslist_3.txt; if it cannot be opened the exception is
			// caught, show stays empty and the list ends up empty.
			file = getResources().getAssets().open("newslist_" + id + ".txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(file));
			// An empty file gives no first line; show is then left empty, so new JSONArray throws
			// JSONException, caught below, and the list stays empty.
			show = br.readLine();
			if (show == null)
				show = "";
			// Lines are joined with nothing between them, so the whole file is parsed as one JSON
			// string.
			while (true) {
				String line = br.readLine();
				if (line == null) {
					break;
				} else {
					show += line;
				}
			}
			br.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			JSONArray json = new JSONArray(show);
			if (json.length() > 0) {
				// Example: [{"id":"7","title":"A"},{"title":"B"},{"id":"9","title":"C"}] gives
				// rows "A" and "C", idMap {0=7, 1=9} and titleById {"7"="A", "9"="C"}.
				for (int i = 0; i < json.length(); i++) {
					JSONObject jsonObj = json.getJSONObject(i);
					HashMap<String, Object> m = new HashMap<String, Object>();
					// getString throws when "title" or "id" is missing and parseInt when the id is
					// not a whole number; either way the item is skipped before it is added to any
					// map or the list.
					try {
						System.out.println("n" + jsonObj.getString("title"));
							m.put("name", jsonObj.getString("title"));	
						
						// Keyed by the row this item becomes, so skipped items do not shift later rows.
						idMap.put(list.size(), Integer.parseInt(jsonObj.getString("id")));
						titleById.put(
								jsonObj.getString("id"),
								jsonObj.getString("title"));
						list.add(m);
					} catch (Exception e) {
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
