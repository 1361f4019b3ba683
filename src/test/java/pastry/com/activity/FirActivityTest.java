/*
 * Checks that the home list shows two boards, and that tapping the board named 早安南昌 starts
 * SecActivity with that name and the id "251".
 */
package pastry.com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirActivityTest {
	@Test
	public void listsTheBoardsAndOpensTheTappedOne() {
		FirActivity activity = Robolectric.setupActivity(FirActivity.class);
		ListView lv = (ListView) activity.findViewById(R.id.lvfir);
		assertEquals(2, lv.getAdapter().getCount());
		int row = -1;
		// The row is found by its text rather than by a fixed position, because row order follows
		// the board map's iteration order.
		for (int i = 0; i < 2; i++) {
			TextView view = (TextView) lv.getAdapter().getView(i, null, lv);
			if (view.getText().toString().equals("早安南昌")) {
				row = i;
			}
		}

		shadowOf(lv).performItemClick(row);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SecActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("早安南昌", started.getStringExtra("name"));
		assertEquals("251", started.getStringExtra("id"));
	}
}
