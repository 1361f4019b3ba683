/*
 * Opens SecActivity for a board id, then checks its title and rows. It taps a row and expects
 * ThirdActivity to start with that news item's title and id, and a view report to reach the
 * server; then it presses back. Boards 998 and 404 give no rows, and board 999 shows that a
 * skipped item leaves each later row matched to its own id.
 */
package pastry.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pastry.com.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SecActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Every call passes the same name extra; only the id differs, and it picks which board's list
	 * loads.
	 */
	static SecActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecActivity.class)
				.putExtra("name", "南昌房产").putExtra("id", id);
		return Robolectric.buildActivity(SecActivity.class, intent).setup().get();
	}

	static ListView list(SecActivity activity) {
		return (ListView) activity.findViewById(R.id.lvfs2);
	}

	static String row(ListView lv, int position) {
		return ((TextView) lv.getAdapter().getView(position, null, lv)).getText().toString();
	}

	static Intent tap(SecActivity activity, int position) {
		shadowOf(list(activity)).performItemClick(position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheBoardsTitlesOpensTheTappedNewsAndGoesBack() {
		SecActivity activity = open("250");
		ListView lv = list(activity);
		assertEquals("南昌房产", ((TextView) activity.findViewById(R.id.tvfs2)).getText().toString());
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("南昌二手房成交量连续三月上涨", row(lv, 1));

		Intent started = tap(activity, 1);
		assertEquals(ThirdActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("南昌二手房成交量连续三月上涨", started.getStringExtra("title"));
		assertEquals("1002", started.getStringExtra("id"));
		// The view report must carry the tapped item's id as nid.
		standIn.awaitRequest("mobile/spring_adver.php?action=water&moid=emulator&parentId=8&act=news&type=2&nid=1002");

		// img_fs2 works as the back button: clicking it finishes the activity.
		activity.findViewById(R.id.img_fs2).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aBoardWithAnEmptyOrMissingListShowsNoRows() {
		assertEquals(0, list(open("998")).getAdapter().getCount());
		assertEquals(0, list(open("404")).getAdapter().getCount());
	}

	@Test
	public void aSkippedItemDoesNotShiftTheLaterRows() {
		SecActivity activity = open("999");
		ListView lv = list(activity);
		// Only two rows show, so one item was skipped; row 1 must still open id 2003 with its own
		// title.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("最后一条", row(lv, 1));

		Intent started = tap(activity, 1);
		assertEquals("最后一条", started.getStringExtra("title"));
		assertEquals("2003", started.getStringExtra("id"));
		standIn.awaitRequest("mobile/spring_adver.php?action=water&moid=emulator&parentId=8&act=news&type=2&nid=2003");
	}
}
