/*
 * Backs up the app's AddtoFav database file to mobilebackup/addtoFavback on external storage, and
 * restores rows from that copy into the open database dbx. exportDB must run first, since
 * getconnection opens the backup file read-only and fails without it. Restores go through dbscan,
 * which walks every table in the backup, or through updatetable, which rebuilds one table. Both
 * copy rows column by column as strings with dbx.insert, and the backup connection they open is
 * closed by dbscan or updatedata.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

class export {
	Context context;
	SQLiteDatabase dbx;

	public export(Context context, SQLiteDatabase dbx) {
		super();
		this.context = context;
		this.dbx = dbx;
	}

	public void exportDB() {

		File sd = Environment.getExternalStorageDirectory();
		File data = Environment.getDataDirectory();
		String currentDBPath = "/data/"+ context.getPackageName()+"/databases/AddtoFav";
		String dirpath = "/mobilebackup/";
		String backupDBPath = "/mobilebackup/addtoFavback";

		File dirback = new File(sd.toString() + dirpath);
		// mkdir creates only the last directory level, and it returns false without error when the
		// directory already exists.
		dirback.mkdir();

		File currentDB = new File(data, currentDBPath);
		File backupDB = new File(sd, backupDBPath);

		// An existing backup is deleted so the copy starts from an empty file.
		if (backupDB.exists()) {
			backupDB.delete();
			backupDB = new File(sd, backupDBPath);
		}

		try {

			FileChannel src = new FileInputStream(currentDB).getChannel();
			FileChannel dst = new FileOutputStream(backupDB).getChannel();
			// Copies the whole file from offset 0 to its current size; any IO failure is only
			// printed, so the backup may be missing afterwards.
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void newtable(String Sql) {
		dbx.execSQL(Sql);
	}

	public void delete(String Dbname) {
		dbx.execSQL("DROP TABLE IF EXISTS " + Dbname);
	}

	public void updatetable(String Dbname, String Sql) {
		dbx.execSQL("DROP TABLE IF EXISTS " + Dbname);
		dbx.execSQL(Sql);
		updatedata(Dbname, getconnection());

	}

	public SQLiteDatabase getconnection() {
		SQLiteDatabase db;
		File sd = Environment.getExternalStorageDirectory();
		String backupDBPath = "/mobilebackup/addtoFavback";

		db = SQLiteDatabase.openDatabase(sd.toString() + backupDBPath, null,
				SQLiteDatabase.OPEN_READONLY);
		return db;
	}

	public void insertrowfrombackup() {
		dbscan(getconnection());
	}

	public void dbscan(SQLiteDatabase db) {
		// access backup data
		String selectQuery = " SELECT name FROM sqlite_master WHERE type=\"table\"";
		Cursor cursor1;
		cursor1 = db.rawQuery(selectQuery, null);
		if (cursor1.moveToFirst()) {

			do {
				transferdata(cursor1.getString(0), db);

			} while (cursor1.moveToNext());
		}
		cursor1.close();
		db.close();
	}

	public void transferdata(String tablename, SQLiteDatabase dbbak) {
		// The noplat table is skipped. For every other table, each backup row is inserted into the
		// same-named table of dbx, with every value read as a string.
		if (!tablename.equals("noplat")){

		String selectQuery = " SELECT * FROM " + tablename;
		Cursor cursor1;
		cursor1 = dbbak.rawQuery(selectQuery, null);
		if (cursor1.moveToFirst()) {

			do {
				ContentValues values = new ContentValues();
				int i = 0;
				do {
					values.put(cursor1.getColumnName(i), cursor1.getString(i));
					i++;
				} while (i < cursor1.getColumnCount());
				dbx.insert(tablename, null, values);

				values.clear();
			} while (cursor1.moveToNext());
		}
		cursor1.close();
		}
	}

	public void updatedata(String tablename, SQLiteDatabase dbbak) {
		String selectQuery = " SELECT * FROM " + tablename;
		Cursor cursor1;
		cursor1 = dbbak.rawQuery(selectQuery, null);
		if (cursor1.moveToFirst()) {
			do {
				ContentValues values = new ContentValues();
				int i = 0;
				do {
					values.put(cursor1.getColumnName(i), cursor1.getString(i));
					i++;
				} while (i < cursor1.getColumnCount());
				dbx.insert(tablename, null, values);
				values.clear();
			} while (cursor1.moveToNext());
		}
		cursor1.close();
		dbbak.close();
	}
}
