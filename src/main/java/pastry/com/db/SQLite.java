/*
 * Runs SQL against the database from DatabaseHelper.getInstance, opening a readable or writable
 * handle for each call and closing it again, in a finally block in most methods. Most methods take
 * ready-made SQL text; insertNews builds its own, escaping text with quote and calling isHas first
 * so a title already in m_colorful is not stored twice. Most errors are logged and turned into
 * false, null or no action rather than thrown. The fields sql and isHas are scratch values that
 * methods overwrite, so isHas also holds the last lookup result.
 */
package pastry.com.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class SQLite {
	private DatabaseHelper databaseHelper;

	public SQLite(Context context) {
		databaseHelper = DatabaseHelper.getInstance(context);
	}

	public static final String ERROR_TABLE_NAME = "Error";
	public static final String NEW_TABLE_NAME = "m_colorful";
	/**
	 * 创建表
	 */
	public void createTable(String sql) {
		// 打开数据库
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// A failing statement is only logged; the caller gets no sign that the table was not
		// created.
		try {

			// 创建数据表
			db.execSQL(sql);
		} catch (SQLiteException e) {
			System.out.println("创建表失败" + e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("创建表失败" + e.toString());
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 方法说明：查询admin用户的信息
	 */
	public void selectN() {
		Log.d("SQL", "执行了查询selectN()方法---->");

		SQLiteDatabase sqlListdataBase = databaseHelper.getReadableDatabase();

		String s = "select * from user where username='admin'";

		System.out.println("--------------");
		try {
			Cursor c = sqlListdataBase.rawQuery(s, null);
			if (c.getCount() > 0) {

				c.moveToFirst();
				String user = c.getString(c.getColumnIndex("username"));
				String password = c.getString(c.getColumnIndex("password"));

				Log.d("SQL", "查询到user表的数据--用户名-->" + user);
				// Only whether the password is null reaches the log, never its value.
				Log.d("SQL", "查询到user表的数据--密码-->" + (password == null ? null : "******"));
			}
			c.close();
			Log.d("SQL", "没有查询到user表的数据---->");

		} catch (SQLException sqle) {
			Log.d("SQL", "执行了查询selectN()方法中的异常catch()---->");

		} finally {
			sqlListdataBase.close();
		}
	}
	
	/**
	 * 方法说明：返回user表中第一个用户的用户名
	 */
	public String selectGetUsername(int user_id) {
		Log.d("SQL", "执行了查询selectN()方法---->");

		// Returns the username from the first row of user whatever user_id is, or null when the
		// table is empty or the query throws SQLException.
		SQLiteDatabase sqlListdataBase = databaseHelper.getReadableDatabase();

		String s = "select * from user";

		System.out.println("--------------");
		try {
			Cursor c = sqlListdataBase.rawQuery(s, null);
			if (c.getCount() > 0) {

				c.moveToFirst();
				String username = c.getString(c.getColumnIndex("username"));

				Log.d("SQL", "查询到user表的数据--用户名-->" + username);
				c.close();
				return username;

			}
			c.close();
			Log.d("SQL", "没有查询到user表的数据---->");

		} catch (SQLException sqle) {
			Log.d("SQL", "执行了查询selectN()方法中的异常catch()---->");

		} finally {
			sqlListdataBase.close();
		}

		return null;

	}
	
	/**
	 * 方法说明：返回admin用户的密码
	 */
	public String selectGetPassword(int user_id) {
		Log.d("SQL", "执行了查询selectN()方法---->");

		SQLiteDatabase sqlListdataBase = databaseHelper.getReadableDatabase();

		// Looks up the admin row regardless of user_id; null when there is no such row or the
		// query throws SQLException.
		String s = "select * from user where username='admin'";

		System.out.println("--------------");
		try {
			Cursor c = sqlListdataBase.rawQuery(s, null);
			if (c.getCount() > 0) {

				c.moveToFirst();
				String password = c.getString(c.getColumnIndex("password"));

				Log.d("SQL", "查询到user表的数据--密码-->" + (password == null ? null : "******"));
				c.close();
				return password;

			}
			c.close();
			Log.d("SQL", "查询user表的数据，没有数据---->");

		} catch (SQLException sqle) {
			Log.d("SQL", "执行了查询selectN()方法中的异常catch()---->");

		} finally {
			sqlListdataBase.close();
		}

		return null;

	}


	/**
	 * 查询数据
	 */
	public boolean query(String sql) {
		boolean isHas = false;
		Cursor cursor = null;
		SQLiteDatabase sqlListdataBase = databaseHelper.getReadableDatabase();
		try {
			cursor = sqlListdataBase.rawQuery(sql, null);
			int size = cursor.getCount();
			// A statement that throws also leaves isHas false, so callers cannot tell an error
			// from no rows.
			if (size > 0)
				isHas = true;
		} catch (SQLException sqle) {
			Log.i("SQlite_erro", "查询数据失败" + sqle.toString());
			sqle.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqlListdataBase != null) {
				sqlListdataBase.close();
			}
		}
		return isHas;
	}

	/**
	 * 插入数据
	 */
	public boolean insert(String sql) {
		SQLiteDatabase sqlListdataBase = databaseHelper.getWritableDatabase();
		try {
			sqlListdataBase.execSQL(sql);
			// true means execSQL finished; a SQLException is logged and turns into false.
			return true;
		} catch (SQLException sqle) {
			Log.i("SQlite_erro", "插入数据失败" + sqle.toString());
			sqle.printStackTrace();
		} finally {
			if (sqlListdataBase != null) {
				sqlListdataBase.close();
			}
		}
		return false;
	}

	/**
	 * 更新数据
	 */
	public boolean update(String sql) {

		// 打开数据库
		SQLiteDatabase sqlListdataBase = databaseHelper.getWritableDatabase();

		try {
			sqlListdataBase.execSQL(sql);
			return true;
		} catch (SQLiteException se) {

			System.out.println("更新数据失败" + se.toString());
			se.printStackTrace();

		} finally {

			if (sqlListdataBase != null) {
				sqlListdataBase.close();
			}
		}
		return false;
	}

	/**
	 * 删除表
	 */
	public void deleteTable(String tableupdate) {
		SQLiteDatabase sqlListdataBase = databaseHelper.getWritableDatabase();
		try {
			// With if exists, dropping a table that is absent is not an error.
			sql = "drop table if exists " + tableupdate;
			sqlListdataBase.execSQL(sql);
			System.out.println("删除表成功");
		} catch (SQLException se) {

			System.out.println("删除表失败" + se.toString());

		} finally {

			if (sqlListdataBase != null) {
				sqlListdataBase.close();
			}
		}
	}

	/**
	 * 删除表中的数据
	 */
	public void deleteInfo(String tableupdate) {
		Cursor cursor = null;
		SQLiteDatabase sqlListdataBase = databaseHelper.getWritableDatabase();

		try {
			sql = "select * from " + tableupdate;
			// This select checks that the table exists: for a missing table rawQuery throws and
			// the method returns, after the finally block closes the handle, without deleting
			// anything.
			cursor = sqlListdataBase.rawQuery(sql, null);
		} catch (SQLException sqle) {

			System.out.println("数据表已删除" + sqle.toString());
			return;

		} finally {
			if (cursor != null)
				cursor.close();
			if (sqlListdataBase != null) {
				sqlListdataBase.close();
			}
		}

		// A new handle is needed because the finally block above closed the first one.
		sqlListdataBase = databaseHelper.getWritableDatabase();
		try {
			sql = "delete from " + tableupdate + " ";
			System.out.println("删除成功");
			sqlListdataBase.execSQL(sql);
		} catch (SQLiteException se) {
			System.out.println("删除数据失败" + se.toString());
		} finally {
			if (sqlListdataBase != null) {
				sqlListdataBase.close();
			}
		}
	}

	/**
	 * Last result of isHas(String): "1" if the query returned a row, "0" if not; a failed query
	 * leaves the previous value, null at first.
	 */
	public String isHas;
	private String sql;

	public String isHas(String sql) {
		SQLiteDatabase sqlListdataBase = databaseHelper.getReadableDatabase();
		try {
			Cursor cursor = sqlListdataBase.rawQuery(sql, null);
			// On a new cursor moveToNext is true only if there is at least one row.
			if (cursor.moveToNext()) {
				isHas = "1";
			} else {
				isHas = "0";
			}
			cursor.close();
		} catch (SQLException e) {
			System.out.println(e);
		} finally {
			sqlListdataBase.close();
		}
		return isHas;

	}

	/**
	 * 功能:插入最新消息
	 */
	public void insertNews(int cid, String title, String navinfo, String weburl,
			String pic, int dateLine) {
		// Null or empty weburl and pic are replaced by a fixed image URL before the insert.
		if (weburl == null || weburl.equals("")) {
			weburl = "http://img.pastry-news.example/upload/colorful/2012-01/201201310912572359384.jpg";
		}
		if (pic == null || pic.equals("")) {
			pic = "http://img.pastry-news.example/upload/colorful/2012-01/201201310912572359384.jpg";
		}
		// If this lookup throws, isHas keeps its earlier value, which then decides whether the
		// insert runs.
		isHas = isHas("select title from " + NEW_TABLE_NAME
				+ " where title=" + quote(title));

		if (!"1".equals(isHas)) {
			// Example: title O'Neil, cid 5 and dateLine 100 give
			// values('O''Neil','5',...,'100',...); quote doubles the single quote and wraps the
			// text, while cid and dateLine go in as quoted numbers.
			sql = "insert into " + NEW_TABLE_NAME
					+ "(title,cid,weburl,pic,dateLine,navinfo)" + "values("
					+ quote(title) + ",'" + cid + "'," + quote(weburl) + "," + quote(pic)
					+ ",'" + dateLine + "'," + quote(navinfo) + ")";
			System.out.println("insert" + sql);
			insert(sql);

		}

	}

	/**
	 * 将值转为带引号并转义的SQL字符串字面量，null写作'null'
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	public static boolean IS_LOGIN = false;
	
	/**
	 * 查询指定uid的用户是否存在
	 */
	public boolean isUserExist(String user_id) {
		boolean flag = false;
		
		// 打开数据库
		SQLiteDatabase sqlListdataBase = databaseHelper.getWritableDatabase();
		String columns[] = new String[1];
		columns[0] = "username";
		String lastParam = " uid=?";
		String params[] = new String[1];
		// The id is bound to the ? placeholder, so it is passed as a value, not spliced into the
		// SQL text.
		params[0] = user_id;
		Cursor cursor = sqlListdataBase.query("user", columns, lastParam,
				params, null, null, null);
		System.out.println("total records are: ");
		
		// true when at least one user row has this uid.
		if (cursor.getCount() >= 1) {
			flag = true;
			Log.d("SQL", "数据合计是total records are: --->" + cursor.getColumnCount());
			cursor.close();

		} else {
			System.out.println("total records are: " + cursor.getColumnCount());
			cursor.close();
		}
		sqlListdataBase.close();

		return flag;
	}
	
}
