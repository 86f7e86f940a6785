/*
 * Stores vehicle records in one SQLite table, noplat, and converts between its rows and the titled
 * listData entries the rest of the app uses. Writes take their input from
 * ManagerData.instance().respListPjk and match each entry by its exact title to a column. Amounts
 * are also kept as whole numbers with spaces, dots, commas and the Rp prefix removed, and dates
 * pass through MyUtil before storage. Reads rebuild a titled list for one row, a short summary for
 * every row, or the row whose tax date is a set number of days away. Each query method opens the
 * writable database and closes it before returning, and a version change in either direction backs
 * up, recreates and restores the table.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meltazo.pajakmobilmotor.MyUtil;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.model.favListdata;
import com.meltazo.pajakmobilmotor.data.model.favoriteData;
import com.meltazo.pajakmobilmotor.data.model.listData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * As a SQLiteOpenHelper subclass, nothing is opened in the constructor. The first
 * getWritableDatabase call runs onCreate for a new file, or onUpgrade or onDowngrade when the
 * requested version differs from the one stored in the file.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    static int DATABASE_VERSION = 1;
    /**
     * Kept so onUpgrade and onDowngrade can hand it to export together with the open database.
     */
    Context context;
    // Database Name
    private static final String DATABASE_NAME = "AddtoFav";

    /**
     * The only table in this database; every query, delete and the upgrade path use this name.
     */
    public final static String TABLE_NAME1="noplat";

    /**
     * Integer primary key, so SQLite assigns it on insert. Because it is the first column in
     * onCreate, it is index 0 in SELECT * results, which getDetailFavorite relies on.
     */
    private static final String KEY_ID = "id";
    /**
     * Text columns hold the listData strings as given, except the three date columns, which hold
     * the output of MyUtil.convertSQLDate.
     */
    private static final String KEY_DB_NoPol = "NoPol";
    private static final String KEY_DB_Merek = "Merek";
    private static final String KEY_DB_MerekTipe = "MerekTipe";
    /**
     * The Warna entries are stored in a column named color, not Warna.
     */
    private static final String KEY_DB_Warna = "color";
    private static final String KEY_DB_Tahun = "Tahun";
    private static final String KEY_DB_Wilayah = "Wilayah";
    private static final String KEY_DB_Jenis = "Jenis";
    private static final String KEY_DB_NilaiJual = "NilaiJual";
    private static final String KEY_DB_Bobot = "Bobot";
    private static final String KEY_DB_Pajak = "Pajak";
    private static final String KEY_DB_SWDKLLJ = "SWDKLLJ";
    private static final String KEY_DB_TglPajak = "TglPajak";
    private static final String KEY_DB_TglSWDKLLJ = "TglSWDKLLJ";
    private static final String KEY_DB_TglSTNK = "TglSTNK";
    private static final String KEY_DB_CCMesin= "CCMesin";
    private static final String KEY_DB_NoMesin= "NoMesin";
    private static final String KEY_DB_NoRangka= "NoRangka";
    private static final String KEY_DB_NamaPemilik= "NamaPemilik";
    private static final String KEY_DB_NoBPKB= "NoBPKB";
    private static final String KEY_DB_NopolMutasi= "NopolMutasi";
    private static final String KEY_DB_BahanBakar= "BahanBakar";
    private static final String KEY_DB_Denda= "Denda";

    /**
     * Integer copies of the amount columns. They are filled only when the stripped text parses,
     * and no query in this class reads them back.
     */
    private static final String KEY_DB_intPajak = "intPajak";
    private static final String KEY_DB_intNilaiJual = "intNilaiJual";
    private static final String KEY_DB_intSWDKLLJ = "intSWDKLLJ";
    /**
     * Passing a version different from the stored one makes the next open run onUpgrade or
     * onDowngrade. That version is also recorded in the shared DATABASE_VERSION.
     */
    public DatabaseHandler(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
        DATABASE_VERSION=version;
        this.context=context;
        try {
            // Only logs the app's own version code. A NameNotFoundException is printed and
            // construction carries on.
            int versionCode =context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
            Log.e("versioncode", String.valueOf(versionCode));
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the current DATABASE_VERSION, which is 1 unless the two-argument constructor has
     * already run in this process.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onCreate run again from the upgrade path without failing. Column
        // order matters only for id at index 0; every other read looks columns up by name or by an
        // explicit SELECT list.
        String CREATE_PLAT_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME1 + "( "+
                KEY_ID     + " INTEGER PRIMARY KEY, " +
                KEY_DB_NoPol + " TEXT, " +
                KEY_DB_Merek + " TEXT, " +
                KEY_DB_MerekTipe + " TEXT, " +
                KEY_DB_Wilayah + " TEXT, " +
                KEY_DB_Jenis + " TEXT, " +
                KEY_DB_Warna + " TEXT, " +
                KEY_DB_Tahun + " TEXT, " +
                KEY_DB_NilaiJual + " TEXT, " +
                KEY_DB_Bobot + " TEXT, " +
                KEY_DB_Pajak + " TEXT, " +
                KEY_DB_SWDKLLJ + " TEXT, " +
                KEY_DB_TglPajak + " TEXT, " +
                KEY_DB_TglSWDKLLJ + " TEXT, " +
                KEY_DB_TglSTNK + " TEXT, " +
                KEY_DB_CCMesin + " TEXT, " +
                KEY_DB_NoMesin + " TEXT, " +
                KEY_DB_NoRangka + " TEXT, " +
                KEY_DB_NamaPemilik + " TEXT, " +
                KEY_DB_NoBPKB + " TEXT, " +
                KEY_DB_NopolMutasi + " TEXT, " +
                KEY_DB_BahanBakar + " TEXT, " +
                KEY_DB_Denda + " TEXT, " +
                KEY_DB_intPajak + " INTEGER, " +
                KEY_DB_intSWDKLLJ + " INTEGER, " +
                KEY_DB_intNilaiJual + " INTEGER " +
                " )";
        // SQLiteOpenHelper runs onCreate inside its own transaction, so a failure here stops the
        // database from opening instead of leaving a half-built file.
        db.execSQL(CREATE_PLAT_TABLE);

        Log.d("DB", "nopol Created");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // export gets the open database before the table is dropped. exportDB therefore runs while
        // the old table still exists, and insertrowfrombackup runs only after onCreate has made
        // the new one. Swapping these steps would have them run against a missing table.
        export e=new export(context, db);
        e.exportDB();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        // Create tables again
        onCreate(db);
        e.insertrowfrombackup();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Same backup, drop, recreate and restore sequence as onUpgrade. Moving to a lower version
        // therefore keeps the rows instead of throwing, which is SQLiteOpenHelper's default on
        // downgrade.
        export e=new export(context, db);
        e.exportDB();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        onCreate(db);
        e.insertrowfrombackup();
    }

    public void checkdbname(){}


    /**
     * Builds one row from the listData entries in ManagerData.instance().respListPjk, inserts it,
     * and returns the id read back afterwards. It returns 0 when that list is null or the insert
     * fails. Rows are matched by their exact title text; entries with unknown titles are skipped.
     */
    public int AddtoFavorite(){
        // Stays 0 unless the insert succeeds and the id query then finds a row.
        int I=0;
        if (ManagerData.instance().respListPjk == null){
        }
        else {

            // The input is read from the shared ManagerData singleton, not passed in, so the
            // caller must fill respListPjk before calling.
            ArrayList<listData> loc = ManagerData.instance().respListPjk;
            Log.d("OTOJak DB", "insert FavDB");

            SQLiteDatabase db = this.getWritableDatabase();
            // One ContentValues collects every matched entry. put replaces any earlier value for
            // the same key, so when two entries map to one column, the later one in the list wins.
            ContentValues values = new ContentValues();

            int len = loc.size();
            for (int idx = 0; idx < len; idx++) {
                // Each title test has its own try. An entry whose getTitle() returns null throws
                // in every test and is skipped without ending the loop, and a non-null title can
                // match at most one test.
                try {
                    try {
                        // compareTo(...)==0 is exact, case-sensitive equality. A title such as
                        // "merek", or one with a trailing space, matches nothing and is dropped.
                        if (loc.get(idx).getTitle().compareTo("Nomor Polisi")==0) {
                            values.put(KEY_DB_NoPol, loc.get(idx).getData());
                                    }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Merek")==0) {
                            values.put(KEY_DB_Merek, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Merek / Tipe")==0) {
                            values.put(KEY_DB_MerekTipe, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Warna")==0) {
                            values.put(KEY_DB_Warna, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Wilayah")==0) {
                            values.put(KEY_DB_Wilayah, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        // Both this title and "Nama Pemilik" below write the NamaPemilik column.
                        if (loc.get(idx).getTitle().compareTo("NamaPemilik")==0) {
                            values.put(KEY_DB_NamaPemilik, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Jenis")==0) {
                            values.put(KEY_DB_Jenis, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Tahun")==0) {
                            values.put(KEY_DB_Tahun, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Nilai Jual")==0) {

                            // The display text is stored as given, and the stripped copy below
                            // feeds only the integer column. A null data value is still put as
                            // NULL, and the following replace then throws into the catch below.
                            String nilaiJual =loc.get(idx).getData();
                            values.put(KEY_DB_NilaiJual, nilaiJual);

                            // Example: "Rp 1.500.000" becomes "Rp1.500.000", then "Rp1500000",
                            // stays the same after the comma step, and ends as "1500000".
                            nilaiJual = nilaiJual.replace(" ", "");

                            nilaiJual = nilaiJual.replace(".", "");
                            nilaiJual = nilaiJual.replace(",", "");
                            nilaiJual = nilaiJual.replace("Rp", "");

                            try {
                                // Parsed as long. Any character left after stripping makes the
                                // parse fail; the failure is printed and only intNilaiJual is left
                                // out, since the text column is already set.
                                Long dnilaiJual=Long.parseLong(nilaiJual);
                                values.put(KEY_DB_intNilaiJual, dnilaiJual);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Bobot")==0) {
                            values.put(KEY_DB_Bobot, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Pajak")==0) {

                            String pajak =loc.get(idx).getData();
                            values.put(KEY_DB_Pajak, pajak);

                            pajak = pajak.replace(" ", "");

                            pajak = pajak.replace(".", "");
                            pajak = pajak.replace(",", "");
                            pajak = pajak.replace("Rp", "");

                            try {
                                // Parsed as int, so values above 2147483647 throw
                                // NumberFormatException. The exception is caught here, and the row
                                // still gets the Pajak text but no intPajak.
                                Integer dpajak=Integer.parseInt(pajak);
                                values.put(KEY_DB_intPajak, dpajak);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e){}
                    try {
                        // Handled exactly like Pajak: the raw text is kept, and an int copy is
                        // added only when the cleaned text fits an int.
                        if (loc.get(idx).getTitle().compareTo("SWDKLLJ")==0) {

                            String swdkllj =loc.get(idx).getData();
                            values.put(KEY_DB_SWDKLLJ, swdkllj);

                            swdkllj = swdkllj.replace(" ", "");

                            swdkllj = swdkllj.replace(".", "");
                            swdkllj = swdkllj.replace(",", "");
                            swdkllj = swdkllj.replace("Rp", "");

                            try {
                                Integer dswdkllj=Integer.parseInt(swdkllj);
                                values.put(KEY_DB_intSWDKLLJ, dswdkllj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Tgl Pajak")==0) {
                            // getDetailFavorite later parses these columns as yyyy-MM-dd, and
                            // getReminderList compares TglPajak with SQLite date() output of that
                            // same form. Whatever convertSQLDate returns is stored as is, and an
                            // exception from it leaves this column unset.
                            String dat = MyUtil.instance().convertSQLDate(loc.get(idx).getData());
                            values.put(KEY_DB_TglPajak, dat);
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Tgl SWDKLLJ")==0) {
                            String dat = MyUtil.instance().convertSQLDate(loc.get(idx).getData());
                            values.put(KEY_DB_TglSWDKLLJ, dat);
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Tgl STNK")==0) {
                            String dat = MyUtil.instance().convertSQLDate(loc.get(idx).getData());
                            values.put(KEY_DB_TglSTNK, dat);
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Mesin (CC)")==0) {
                            values.put(KEY_DB_CCMesin, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("No.Rangka")==0) {
                            values.put(KEY_DB_NoRangka, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("No.Mesin")==0) {
                            values.put(KEY_DB_NoMesin, loc.get(idx).getData());
                        }
                    } catch (Exception e){}

                    try {
                        if (loc.get(idx).getTitle().compareTo("Nama Pemilik")==0) {
                            values.put(KEY_DB_NamaPemilik, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("No.BPKB")==0) {
                            values.put(KEY_DB_NoBPKB, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Nopol Mutasi")==0) {
                            values.put(KEY_DB_NopolMutasi, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Bahan Bakar")==0) {
                            values.put(KEY_DB_BahanBakar, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Denda")==0) {
                            values.put(KEY_DB_Denda, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                } catch (Exception e){}
            }
            // insert returns the new rowid, or -1 when the row could not be written.
            long rowId = db.insert(TABLE_NAME1, null, values);
            // The connection is closed right after the insert, so the id query below runs on a
            // newly opened database.
            db.close();


            // The id is taken from the last row this query returns, not from the rowid that
            // insert() returned. It is 0 when the table is empty or the insert failed.
            String selectQuery = "SELECT ID  FROM " + TABLE_NAME1;
            db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // the last row holds the newly inserted id
            I=0;
            if (rowId != -1 && cursor.moveToLast()) {
                    I=cursor.getInt(0);
            }
            cursor.close();
            db.close();
            Log.d("Values of I = ", "******************* " + I + " ***************");
        }
        return  I;
    }


    /**
     * Returns a favoriteData holding one titled entry for each non-empty column, in the order the
     * blocks below run. When no row has this id, the object comes back without setId_database or
     * setList having been called.
     */
    public favoriteData getDetailFavorite(int ID) {
        favoriteData favData = new favoriteData();
        ArrayList<listData> loc = new ArrayList<>();
        String selectQuery = "SELECT  *  FROM " + TABLE_NAME1 + " WHERE id=" + ID;
        // Opened writable even though it only reads; the close at the end releases it.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {

            // id is the primary key, so this loop runs at most once.
            do {
                favData.setId_database(cursor.getInt(0));
                try {
                    // getString returns null for a NULL column, so length() throws and the catch
                    // skips the field. The length test skips empty strings. Callers therefore
                    // cannot tell an absent value from a blank one.
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_NoPol)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_NoPol)));
                        a.setTitle("Nomor Polisi");
                        loc.add(a);

                        // The plate number also becomes the record's title.
                        favData.setTitle(cursor.getString(cursor.getColumnIndex(KEY_DB_NoPol)));
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_Merek)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_Merek)));
                        a.setTitle("Merek");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_MerekTipe)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_MerekTipe)));
                        a.setTitle("Merek / Tipe");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_Wilayah)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_Wilayah)));
                        a.setTitle("Wilayah");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_Jenis)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_Jenis)));
                        a.setTitle("Jenis");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_Warna)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_Warna)));
                        a.setTitle("Warna");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_Tahun)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_Tahun)));
                        a.setTitle("Tahun");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_NilaiJual)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_NilaiJual)));
                        a.setTitle("Nilai Jual");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_Bobot)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_Bobot)));
                        a.setTitle("Bobot");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_Pajak)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_Pajak)));
                        a.setTitle("Pajak");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_SWDKLLJ)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_SWDKLLJ)));
                        a.setTitle("SWDKLLJ");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    // Stored yyyy-MM-dd text is shown as dd-MM-yyyy, with day, month and year
                    // reordered. If parsing fails, strDate keeps the stored text unchanged and the
                    // entry is still added.
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_TglPajak)).length() >0) {
                        String strDate = cursor.getString(cursor.getColumnIndex(KEY_DB_TglPajak));
                        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            strDate = myFormat.format(fromUser.parse(cursor.getString(cursor.getColumnIndex(KEY_DB_TglPajak))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        listData a = new listData();
                        a.setData(strDate);
                        a.setTitle("Tgl Pajak");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_TglSWDKLLJ)).length() >0) {
                        String strDate = cursor.getString(cursor.getColumnIndex(KEY_DB_TglSWDKLLJ));
                        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            strDate = myFormat.format(fromUser.parse(cursor.getString(cursor.getColumnIndex(KEY_DB_TglSWDKLLJ))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        listData a = new listData();
                        a.setData(strDate);
                        a.setTitle("Tgl SWDKLLJ");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_TglSTNK)).length() >0) {
                        String strDate = cursor.getString(cursor.getColumnIndex(KEY_DB_TglSTNK));
                        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            strDate = myFormat.format(fromUser.parse(cursor.getString(cursor.getColumnIndex(KEY_DB_TglSTNK))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        listData a = new listData();
                        a.setData(strDate);
                        a.setTitle("Tgl STNK");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_CCMesin)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_CCMesin)));
                        a.setTitle("Mesin (CC)");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_NoRangka)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_NoRangka)));
                        a.setTitle("No. Rangka");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_NoMesin)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_NoMesin)));
                        a.setTitle("No. Mesin");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_NamaPemilik)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_NamaPemilik)));
                        a.setTitle("Nama Pemilik");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_NoBPKB)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_NoBPKB)));
                        a.setTitle("No.BPKB");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_NopolMutasi)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_NopolMutasi)));
                        a.setTitle("Nopol Mutasi");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_BahanBakar)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_BahanBakar)));
                        a.setTitle("Bahan Bakar");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }
                try {
                    if (cursor.getString(cursor.getColumnIndex(KEY_DB_Denda)).length() >0) {
                        listData a = new listData();
                        a.setData(cursor.getString(cursor.getColumnIndex(KEY_DB_Denda)));
                        a.setTitle("Denda");
                        loc.add(a);
                    }
                } catch (Exception e){
                        e.printStackTrace();
                    }

                // Attaches the list built above; with a single row this happens once.
                favData.setList(loc);
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        return favData;
    }


    /**
     * Returns one summary per row with the id, plate, stored tax date text (not reformatted), tax
     * text and region. NULL columns come through as null fields instead of being skipped, and an
     * empty table gives an empty list.
     */
    public ArrayList<favListdata> getListFavorite() {
        ArrayList<favListdata> data =  new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  id, " +
                KEY_DB_NoPol+ ", " +
                KEY_DB_TglPajak+ ", " +
                KEY_DB_Pajak+ ", " +

                KEY_DB_Wilayah+
                " FROM " + TABLE_NAME1;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                favListdata a =new favListdata();
                // Positions 0 to 4 follow the SELECT list: id, NoPol, TglPajak, Pajak, Wilayah.
                // Changing that list means changing these indexes.
                a.setId_db(cursor.getInt(0));
                a.setTitle(cursor.getString(1));
                a.setDatePajak(cursor.getString(2));
                a.setRpPajak(cursor.getString(3));
                a.setWilayah(cursor.getString(4));
                data.add(a);
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        return data;
    }


    /**
     * Looks for a row whose TglPajak equals today, in local time, plus the reminder day count from
     * preferences. It returns id, plate and tax date for the first match, or null when nothing
     * matches.
     */
    public  favListdata getReminderList(Context ctx){
        favListdata data =  new favListdata();
        String selectQuery = "";

               Date date = Calendar.getInstance().getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
               String strDate = formatter.format(date);

        // remDay becomes a date() modifier. For example, 3 gives '3 day', three days after today,
        // and -2 gives '-2 day', two days before. The equality only holds when TglPajak holds
        // exactly the YYYY-MM-DD text that date() returns.
        int remDay = MyUtil.instance().get_pref_REMINDDAY(ctx);
                selectQuery = "SELECT  id, " +
                        KEY_DB_NoPol + ", " +
                        KEY_DB_TglPajak +
                        " FROM " + TABLE_NAME1+
                        " WHERE " + KEY_DB_TglPajak + " = date('now','localtime', '"+remDay+" day')";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            // Only the first row is read, even when several rows share the target date.
            data.setId_db(cursor.getInt(0));
            data.setTitle(cursor.getString(1));
            data.setDatePajak(cursor.getString(2));

        } else {
            data=null;
        }

        // closing connection
        cursor.close();
        db.close();

        return data;
    }



    /**
     * Returns the number of stored rows. COUNT always yields exactly one row.
     */
    public int getTotalOnFavorite(){
        int total=0;
        String selectQuery = "SELECT  COUNT(ID) AS total FROM " + TABLE_NAME1;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            total =cursor.getInt(cursor.getColumnIndex("total"));
        }
        cursor.close();
        db.close();
        return total;
    }


    /**
     * Returns the id of the first row whose NoPol equals Nopol exactly, or 0 when none does. If
     * several rows share a plate, only the first one the query returns is reported.
     */
    public int isOnTheFavorite(String Nopol){
        int updateID=0;
        String selectQuery = "SELECT  id FROM " + TABLE_NAME1+ " WHERE "+KEY_DB_NoPol+"= ? ";
        SQLiteDatabase db = this.getWritableDatabase();
        // The plate is passed as a bind argument instead of being concatenated. String.valueOf
        // turns a null Nopol into the text "null".
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Nopol) });
        if (cursor.moveToFirst()) {
            updateID =cursor.getInt(cursor.getColumnIndex("id"));
    } else {
            updateID =0;
        }
        cursor.close();
        db.close();
        return updateID;
    }

    /**
     * Overwrites row IdDB with the fields in ManagerData.instance().respListPjk, using the same
     * title matching as AddtoFavorite. It returns the number of rows changed, which is 0 when the
     * list is null, no title matches or no row has that id.
     */
    public int updateTheFavorite(int IdDB){

        int I=0;
        if (ManagerData.instance().respListPjk == null){
        }
        else {

            // Uses the same source list and title matching as AddtoFavorite. Columns whose title
            // is missing from the list are not put, so the update leaves their stored values as
            // they were instead of clearing them.
            ArrayList<listData> loc = ManagerData.instance().respListPjk;
            Log.d("OTOJak DB", "update FavDB");
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            int len = loc.size();
            for (int idx = 0; idx < len; idx++) {
                try {
                    try {
                        if (loc.get(idx).getTitle().compareTo("Nomor Polisi")==0) {
                            values.put(KEY_DB_NoPol, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Merek")==0) {
                            values.put(KEY_DB_Merek, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Merek / Tipe")==0) {
                            values.put(KEY_DB_MerekTipe, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Wilayah")==0) {
                            values.put(KEY_DB_Wilayah, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Jenis")==0) {
                            values.put(KEY_DB_Jenis, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Warna")==0) {
                            values.put(KEY_DB_Warna, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Tahun")==0) {
                            values.put(KEY_DB_Tahun, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        // Same stripping and parsing as in AddtoFavorite: the text is kept as
                        // given, and an integer copy is added only when the cleaned text parses.
                        if (loc.get(idx).getTitle().compareTo("Nilai Jual")==0) {

                            String nilaiJual =loc.get(idx).getData();
                            values.put(KEY_DB_NilaiJual, nilaiJual);

                            nilaiJual = nilaiJual.replace(" ", "");

                            nilaiJual = nilaiJual.replace(".", "");
                            nilaiJual = nilaiJual.replace(",", "");
                            nilaiJual = nilaiJual.replace("Rp", "");

                            try {
                                Long dnilaiJual=Long.parseLong(nilaiJual);
                                values.put(KEY_DB_intNilaiJual, dnilaiJual);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Bobot")==0) {
                            values.put(KEY_DB_Bobot, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Pajak")==0) {

                            String pajak =loc.get(idx).getData();
                            values.put(KEY_DB_Pajak, pajak);

                            pajak = pajak.replace(" ", "");

                            pajak = pajak.replace(".", "");
                            pajak = pajak.replace(",", "");
                            pajak = pajak.replace("Rp", "");

                            try {
                                Integer dpajak=Integer.parseInt(pajak);
                                values.put(KEY_DB_intPajak, dpajak);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("SWDKLLJ")==0) {

                            String swdkllj =loc.get(idx).getData();
                            values.put(KEY_DB_SWDKLLJ, swdkllj);

                            swdkllj = swdkllj.replace(" ", "");

                            swdkllj = swdkllj.replace(".", "");
                            swdkllj = swdkllj.replace(",", "");
                            swdkllj = swdkllj.replace("Rp", "");

                            try {
                                Integer dswdkllj=Integer.parseInt(swdkllj);
                                values.put(KEY_DB_intSWDKLLJ, dswdkllj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e){}
                    try {
                        // Dates go through the same convertSQLDate step as on insert, so updated
                        // rows stay comparable in getReminderList.
                        if (loc.get(idx).getTitle().compareTo("Tgl Pajak")==0) {
                            String dat = MyUtil.instance().convertSQLDate(loc.get(idx).getData());
                            values.put(KEY_DB_TglPajak, dat);
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Tgl SWDKLLJ")==0) {
                            String dat = MyUtil.instance().convertSQLDate(loc.get(idx).getData());
                            values.put(KEY_DB_TglSWDKLLJ, dat);
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Tgl STNK")==0) {
                            String dat = MyUtil.instance().convertSQLDate(loc.get(idx).getData());
                            values.put(KEY_DB_TglSTNK, dat);
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Mesin (CC)")==0) {
                            values.put(KEY_DB_CCMesin, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("No.Mesin")==0) {
                            values.put(KEY_DB_NoMesin, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("No.Rangka")==0) {
                            values.put(KEY_DB_NoRangka, loc.get(idx).getData());
                        }
                    } catch (Exception e){}

                    try {
                        if (loc.get(idx).getTitle().compareTo("Nama Pemilik")==0) {
                            values.put(KEY_DB_NamaPemilik, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("No.BPKB")==0) {
                            values.put(KEY_DB_NoBPKB, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Nopol Mutasi")==0) {
                            values.put(KEY_DB_NopolMutasi, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Bahan Bakar")==0) {
                            values.put(KEY_DB_BahanBakar, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                    try {
                        if (loc.get(idx).getTitle().compareTo("Denda")==0) {
                            values.put(KEY_DB_Denda, loc.get(idx).getData());
                        }
                    } catch (Exception e){}
                } catch (Exception e){}
            }
            // updating row; with no known title there is nothing to change
            if (values.size() > 0)
                I= db.update(TABLE_NAME1, values, "id= \""+IdDB+"\"", null);
          // The connection is closed whether or not an update ran.
          db.close();
        }
        return  I;
    }


    /******************************************************
     *
     * "              delete database"
     *
     *******************************************************
     */
    public void deleteAllNopol() {
        // delete with a null where clause removes every row but keeps the table.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME1,null ,null);
        db.close(); // Closing database connection
    }

    /**
     * Returns how many rows were removed. This is 1 when the id exists and 0 otherwise, since id
     * is the primary key.
     */
    public int RemoveNopol(int ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        int res=db.delete(TABLE_NAME1,  KEY_ID + " = ?",new String[] { String.valueOf(ID) } );
        db.close(); // Closing database connection
        return res;
    }

    /***************************************************************
     *
     * Start manager database
     *
     ****************************************************************/



    public enum DatabaseManager {
        /**
         * A single-element enum gives one process-wide instance holding a shared helper and open
         * connection.
         */
        INSTANCE;
        DatabaseHandler dbHelper;
        private SQLiteDatabase db;

        /**
         * Starts true so that the first getver call opens a connection, and is set back to true by
         * closeDatabase.
         */
        private boolean isDbClosed = true;

        /**
         * Builds a new helper at version 1 on every call, which also sets DATABASE_VERSION to 1.
         * The database is opened only when the flag says it is closed, so a repeated call without
         * closeDatabase replaces dbHelper while db stays the connection from the earlier open.
         */
        public void getver(Context context){
            dbHelper = new DatabaseHandler(context , 1);
            if (isDbClosed) {
                isDbClosed = false;
                db = dbHelper.getWritableDatabase();
            }
        }

        /**
         * True until getver has opened a connection, and true again after closeDatabase.
         */
        public boolean isDatabaseClosed(){
            return isDbClosed;
        }

        /**
         * The flag is cleared first, then the connection and the current helper are closed.
         * Calling it again, or before any getver, does nothing.
         */
        public void closeDatabase() {
            if (!isDbClosed && db!=null) {
                isDbClosed = true;
                db.close();
                dbHelper.close();
            }
        }
    }

}
