/*
 * Gives the app read access to an area database shipped as a raw resource. openDataBase copies
 * that resource into the app's files directory once and opens the copy. Each static query method
 * opens its own connection through it, reads rows and closes it again. The static context and path
 * fields are overwritten on every openDataBase call and are shared by all callers.
 */
package com.jalrevo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrevo.R;
import com.jalrevo.entity.AreaEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据读取帮助类
 */

public class ReadDbHelper extends SQLiteOpenHelper {

	private static Context mContext = null;
	/**
	 * Absolute path of the copy, built from the files directory plus fileName; the catch block and
	 * the final open both read it again.
	 */
	private static String copyToPath = "";
	private static String fileName = "area.db";

	public ReadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public static SQLiteDatabase openDataBase(Context context)
			throws SQLException {
		mContext = context;
		copyToPath = mContext.getApplicationContext().getFilesDir()
				.getAbsolutePath()
				+ "/" + fileName;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			File file = new File(copyToPath);
			// The copy happens only when no file exists yet, so a later change to the raw resource
			// never replaces an earlier copy.
			if (!file.exists()) {
				in = context.getResources().openRawResource(
						R.raw.area);

				out = new FileOutputStream(file);

				// Copies in 1024-byte chunks until read returns -1; a 2500-byte resource, for
				// example, goes out as 1024, 1024 and 452 bytes.
				byte[] byteArray = new byte[1024];
				int readlength = in.read(byteArray);
				while (readlength != -1) {
					out.write(byteArray, 0, readlength);
					readlength = in.read(byteArray);
				}
				in.close();
				out.close();
			}
		} catch (Exception e) {
			// A copy cut short is closed and removed, so that the next call copies the file again.
			try {
				in.close();
				out.close();
			} catch (Exception closing) {
				// in or out is null when opening it failed, and then nothing more is open.
			}
			new File(copyToPath).delete();
		}
		// Runs even after a failed copy. The flags lack OPEN_READONLY, so the database opens
		// read-write, and Android skips setting up the localized collator.
		return SQLiteDatabase.openDatabase(copyToPath,
				null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}
	/**
	 * Returns an empty list when nothing matches. The columns must include Code, Name and
	 * ParentCode, since getColumnIndex gives -1 for a name the cursor lacks.
	 */
	public static List<AreaEntity> getSingleDM(Context context,
											   String dbName,String[] columns, String selection,
											   String[] selectionArgs) {
		List<AreaEntity> list=new ArrayList<>();
		SQLiteDatabase db = openDataBase(context);
		Cursor cursor = db.query(dbName, columns, selection, selectionArgs,
				null, null, null);
		int count = cursor.getCount();
		if (count == 0) {
			cursor.close();
			db.close();
		} else {
			cursor.moveToFirst();
			int Code=cursor.getColumnIndex("Code");
			int Name=cursor.getColumnIndex("Name");
			int ParentCode=cursor.getColumnIndex("ParentCode");
			 do {
				 AreaEntity Area=new AreaEntity();
				 Area.setCode(cursor.getString(Code));
				 Area.setName(cursor.getString(Name));
				 Area.setParentCode(cursor.getString(ParentCode));
				 list.add(Area);
			} while (cursor.moveToNext());
			 if (!cursor.isClosed()) {
				 cursor.close();
			 }
			db.close();
		}
		return list;
	}

	public static String getCity(Context context, String id) {
		String city = "";
		SQLiteDatabase db = openDataBase(context);
		// Returns the empty string when no row matches the id or the query throws; only the first
		// matching row's name is used.
		try {
			Cursor cursor = db.rawQuery(
					"select name from db_city where _id = ?", new String[] { id });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				city = cursor.getString(0);
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
		}
		db.close();
		return city;
	}
	/**
	 * Works in the reverse direction of getCity: it looks up _id by exact name and returns the
	 * same empty string on no match or error.
	 */
	public static String getCityId(Context context, String name) {
		String cityId = "";
		SQLiteDatabase db = openDataBase(context);
		try {
			Cursor cursor = db.rawQuery(
					"select _id from db_city where name = ?", new String[] { name });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				cityId = cursor.getString(0);
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
		}
		db.close();
		return cityId;
	}

	/**
	 * Neither hook runs for the copied file, because openDataBase opens it with
	 * SQLiteDatabase.openDatabase rather than through this helper.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
