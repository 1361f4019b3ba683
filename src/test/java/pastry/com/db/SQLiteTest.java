/*
 * Runs the SQLite wrapper against a fresh Robolectric database: news rows stay unique by title and
 * deleteInfo empties them, and users are looked up by uid.
 */
package pastry.com.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteTest {
	private final SQLite db = new SQLite(RuntimeEnvironment.getApplication());

	@Test
	public void insertNewsKeepsOneRowATitleAndDeleteInfoEmptiesTheTable() {
		// Inserted twice with the same title; the count query below returns "1" only if one row is
		// left. The apostrophe in the title is doubled when the title is written into SQL.
		db.insertNews(250, "O'Neil 的新闻", "导读", "", null, 20120131);
		db.insertNews(250, "O'Neil 的新闻", "导读", "", null, 20120131);
		assertTrue(db.query("select * from m_colorful where title='O''Neil 的新闻'"));
		assertEquals("1", db.isHas("select count(*) from m_colorful having count(*) = 1"));

		db.deleteInfo(SQLite.NEW_TABLE_NAME);
		assertFalse(db.query("select * from m_colorful"));
		// isHas gives "0" when its query returns no row.
		assertEquals("0", db.isHas("select title from m_colorful"));
	}

	@Test
	public void usersAreFoundByUid() {
		assertNull(db.selectGetUsername(1));
		assertTrue(db.insert("insert into user (uid, username, password) values (1, 'admin', 'secret')"));

		assertEquals("admin", db.selectGetUsername(1));
		assertEquals("secret", db.selectGetPassword(1));
		assertTrue(db.isUserExist("1"));
		assertFalse(db.isUserExist("2"));
	}
}
