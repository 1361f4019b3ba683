/*
 * Builds the home list from the board map of Data.getName(): each entry becomes one row that holds
 * its key as "id" and its value as "name", and only the name is shown. A tap reads both values
 * back from the same list position and passes them to SecActivity as the extras "name" and "id".
 * The options menu has one item, and selecting any item runs an Update check in its UPDATE_MORE
 * mode.
 */
package pastry.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pastry.com.tool.Data;
import pastry.com.update.Update;

/**
 * Home screen: one row a board of Data.getName(); tapping a row opens SecActivity for that board.
 */
public class FirActivity extends Activity {
	/**
	 * Backing rows for the adapter. Row order follows the map's iteration order, and the click
	 * handler indexes this same list by position, so the two always agree.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fir);
		Map<String, String> names = new Data().getName();
		for (Map.Entry<String, String> board : names.entrySet()) {
			HashMap<String, Object> m = new HashMap<String, Object>();
			m.put("id", board.getKey());
			m.put("name", board.getValue());
			list.add(m);
		}
		ListView mylv = (ListView) findViewById(R.id.lvfir);
		mylv.setAdapter(new SimpleAdapter(this, list, R.layout.sec_item,
				new String[] { "name" }, new int[] { R.id.fitv2 }));
		mylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent inte = new Intent(FirActivity.this, SecActivity.class);
				inte.putExtra("name", (String) list.get(position).get("name"));
				inte.putExtra("id", (String) list.get(position).get("id"));
				startActivity(inte);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("检查更新");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		new Update(this, Data.UPDATE_MORE).check();
		return true;
	}
}
