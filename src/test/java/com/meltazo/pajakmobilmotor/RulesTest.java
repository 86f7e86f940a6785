/*
 * Checks MyUtil, DatabaseHandler, listFavoriteAdapter, the parsers and the Request/Parser pipeline
 * without launching the activity. Parsers leave their results and messages in the ManagerData
 * singleton, so every test starts from a closed instance. The Answers listener records each
 * delivered answer with its thread, so tests can check how many answers arrived, through which
 * handler, and on which thread.
 */
package com.meltazo.pajakmobilmotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltazo.pajakmobilmotor.agent.Agent;
import com.meltazo.pajakmobilmotor.agent.HttpListener;
import com.meltazo.pajakmobilmotor.agent.Parser;
import com.meltazo.pajakmobilmotor.agent.Request;
import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.handlerClass.DatabaseHandler;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseDkiResult;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseJatimListPlat;
import com.meltazo.pajakmobilmotor.data.handlerClass.parseNearestSamsat;
import com.meltazo.pajakmobilmotor.data.handlerClass.parsePlatResponse;
import com.meltazo.pajakmobilmotor.data.listFavoriteAdapter;
import com.meltazo.pajakmobilmotor.data.model.favListdata;
import com.meltazo.pajakmobilmotor.data.model.listData;
import com.meltazo.pajakmobilmotor.data.model.pajakData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The rules the jobs rest on: plate splitting, favorites' dates and money, urgency, parser errors, answer delivery. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void freshData() {
        // Several tests assert null on ManagerData fields, which holds only if this runs before
        // each test, because the singleton outlives a single test.
        ManagerData.instance().close();
    }

    @Test
    public void platesSplitIntoCodeNumberAndEndLetters() {
        MyUtil util = MyUtil.instance();
        // Each row is: input, code, number, end letters. "1234" has no letters and so gives empty
        // code and end, and "D 0123 AB" keeps its leading zero because the number stays a string.
        String[][] cases = {{"B 1234 XYZ", "B", "1234", "XYZ"}, {"AB1234CD", "AB", "1234", "CD"}, {"L 7 A", "L", "7", "A"},
                {"1234", "", "1234", ""}, {"D 0123 AB", "D", "0123", "AB"}};
        for (String[] c : cases) {
            assertArrayEquals(c, new String[] {c[0], util.getPlatCode(c[0]), util.getPlatNumber(c[0]), util.getEndPlatCode(c[0])});
        }
        // Only letters and digits remain: the "-" and "." separators are dropped.
        assertEquals("B1234XYZ", util.cleanAlphaNumeric("B-1234.XYZ"));
    }

    @Test
    public void favoritesStoreSqlDatesAndWholeAmounts() {
        ArrayList<listData> rows = new ArrayList<>();
        rows.add(FavoritesTest.row("Nomor Polisi", "B 9 RP"));
        rows.add(FavoritesTest.row("Nilai Jual", "Rp 1.250.000"));
        rows.add(FavoritesTest.row("Pajak", "Rp. 256.000"));
        rows.add(FavoritesTest.row("Tgl Pajak", "05-01-2027"));
        ManagerData.instance().respListPjk = rows;
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // AddtoFavorite reads the rows just placed in ManagerData.respListPjk and returns the new
        // row's id, used in the query below.
        int id = db.AddtoFavorite();
        Cursor saved = db.getReadableDatabase().rawQuery("SELECT TglPajak, intPajak, intNilaiJual FROM noplat WHERE id = ?",
                new String[] {String.valueOf(id)});
        saved.moveToFirst();
        // Dates are stored as yyyy-MM-dd, so 05-01-2027 becomes 2027-01-05, a form that sorts as
        // text in date order.
        assertEquals("2027-01-05", saved.getString(0));
        // Amounts are stored as whole numbers with "Rp", dots and spaces dropped, so "Rp. 256.000"
        // gives 256000 and "Rp 1.250.000" gives 1250000.
        assertEquals(256000, saved.getInt(1));
        assertEquals(1250000, saved.getInt(2));
        saved.close();
        StringBuilder shown = new StringBuilder();
        for (listData row : db.getDetailFavorite(id).getList()) shown.append(row.getTitle()).append(": ").append(row.getData()).append('\n');
        // The detail rows come back exactly as entered, not from the converted columns.
        assertEquals("Nomor Polisi: B 9 RP\nNilai Jual: Rp 1.250.000\nPajak: Rp. 256.000\nTgl Pajak: 05-01-2027\n", shown.toString());
        assertEquals(id, db.isOnTheFavorite("B 9 RP"));
        // The match is on the exact plate, so the prefix "B 9 R" finds nothing and gives 0.
        assertEquals(0, db.isOnTheFavorite("B 9 R"));
    }

    @Test
    public void urgencyColoursAndUnits() {
        // Each case is: days until due, number shown, colour, unit. Up to 15 days is red, 16 to 30
        // is orange, and from 31 the count is whole months in dark green (31 gives 1). An overdue
        // plate is red, shown in days at -10 and in months at -40 (shown as -1).
        Object[][] cases = {{0, "0", R.color.red, R.string.infoDay}, {15, "15", R.color.red, R.string.infoDay}, {16, "16", R.color.orange, R.string.infoDay},
                {30, "30", R.color.orange, R.string.infoDay}, {31, "1", R.color.darkgreen2, R.string.infoMonth},
                {-10, "-10", R.color.red, R.string.moreinfoDay}, {-40, "-1", R.color.red, R.string.moreinfoMonth}};
        android.content.Context app = RuntimeEnvironment.getApplication();
        for (Object[] c : cases) {
            favListdata item = new favListdata();
            item.setTitle("B 1 A");
            Calendar due = Calendar.getInstance();
            // The due date is worked out from today, so the expected counts hold whatever day the
            // test runs.
            due.add(Calendar.DAY_OF_MONTH, (Integer) c[0]);
            item.setDatePajak(new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()));
            ArrayList<favListdata> items = new ArrayList<>();
            items.add(item);
            TextView days = (TextView) new listFavoriteAdapter(app, items).getView(0, null, new FrameLayout(app)).findViewById(R.id.txtRemindDay);
            // The unit label is found through the day label's parent, which is the row view the
            // adapter built.
            TextView unit = (TextView) ((android.view.View) days.getParent()).findViewById(R.id.txtInfoDayFav);
            assertEquals(c[1], days.getText().toString());
            assertEquals(app.getResources().getColor((Integer) c[2]), days.getCurrentTextColor());
            assertEquals(app.getString((Integer) c[3]), unit.getText().toString());
        }
    }

    @Test
    public void plateAnswersThatCarryNoVehicleLeaveAMessage() throws Exception {
        // Each case is: answer, expected Message. A non-zero outer status leaves that status as
        // text, an inner -4 leaves "-4", and an inner status 0 leaves the inner msg.
        String[][] cases = {{"{\"status\":-1,\"data\":\"\"}", "-1"}, {"{\"status\":-2}", "-2"}, {"{\"status\":0,\"data\":{\"status\":-4,\"msg\":\"\"}}", "-4"},
                {"{\"status\":0,\"data\":{\"status\":0,\"msg\":\"Data tidak ditemukan\"}}", "Data tidak ditemukan"}};
        for (String[] c : cases) {
            // Reset each round so the null check at the end reflects this case alone.
            ManagerData.instance().respListPjk = null;
            Handler h = new parsePlatResponse();
            h.parse(7, new JSONObject(c[0]));
            // The handler's status stays 0 in every case; the failure shows only in Message and in
            // the missing row list.
            assertEquals(0, h.getStatus());
            assertEquals(c[1], ManagerData.instance().Message);
            assertNull(ManagerData.instance().respListPjk);
        }
    }

    @Test
    public void fullPlateAnswerKeepsEachFieldInItsOwnPlace() throws Exception {
        // Engine size, frame number and engine number sit side by side in the answer, and the
        // assert catches any of them landing in another's field.
        new parsePlatResponse().parse(7, new JSONObject("{\"status\":0,\"data\":{\"NoPol\":\"B 9 RP\",\"Pajak\":\"256.000\","
                + "\"CCMesin\":\"125\",\"NoRangka\":\"MH1JF\",\"NoMesin\":\"JF51E\",\"BahanBakar\":\"BENSIN\",\"Denda\":\"0\"}}"));
        pajakData record = ManagerData.instance().respPjkData;
        assertEquals("256.000", record.getPajak());
        assertArrayEquals(new String[] {"125", "MH1JF", "JF51E"}, new String[] {record.getCCMesin(), record.getNoRangka(), record.getNoMesin()});
    }

    @Test
    public void favoriteUpdateWithNoKnownTitleChangesNothing() {
        FavoritesTest.save("B 1 A", 10, "KOTA BEKASI");
        ArrayList<listData> rows = new ArrayList<>();
        rows.add(FavoritesTest.row("Catatan", "B 2 A"));
        ManagerData.instance().respListPjk = rows;
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // A row titled "Catatan" maps to no favorite column, so the update changes 0 rows and the
        // favorite count stays 1.
        assertEquals(0, db.updateTheFavorite(db.isOnTheFavorite("B 1 A")));
        assertEquals(1, db.getTotalOnFavorite());
    }

    @Test
    public void dkiPagesWithoutAResultTellWhy() {
        // A page saying the plate is absent gives the not-found text, while any other page without
        // a result gives the generic source message.
        new parseDkiResult().parseHTML(18, "<p>Nomor polisi tidak ada!</p>");
        assertEquals("Data tidak ditemukan", ManagerData.instance().Message);
        new parseDkiResult().parseHTML(18, "<h1>503 Service Unavailable</h1>");
        assertEquals("Something wrong with the Source.", ManagerData.instance().Message);
        assertNull(ManagerData.instance().respPjkData);
    }

    @Test
    public void nearestOfficeErrorsLeaveNoList() throws Exception {
        new parseNearestSamsat().parse(10, new JSONObject("{\"status\":-1,\"msg\":\"Posisi tidak dikenali\"}"));
        assertEquals("Posisi tidak dikenali", ManagerData.instance().Message);
        assertNull(ManagerData.instance().nearestData);
        // Status 0 with an entry holding only an address still leaves no list, so one incomplete
        // office spoils the whole answer.
        new parseNearestSamsat().parse(10, new JSONObject("{\"status\":0,\"data\":[{\"address\":\"Jl. A\"}]}"));
        assertNull(ManagerData.instance().nearestData);
    }

    @Test
    public void emptyJatimCodeListKeepsTheKnownOne() throws Exception {
        // The first answer sets the codes, and the second, with an empty data array, must not
        // overwrite them.
        new parseJatimListPlat().parse(6, new JSONObject("{\"status\":0,\"data\":[\"L\",\"W\"],\"info\":[]}"));
        new parseJatimListPlat().parse(6, new JSONObject("{\"status\":0,\"data\":[]}"));
        assertArrayEquals(new String[] {"L", "W"}, ManagerData.instance().listPlatJatim);
        // Both an empty info array and a missing one leave infoSupported null.
        assertNull(ManagerData.instance().infoSupported);
    }

    /** Records each answer as "kind request handler", marked when it came off the main thread. */
    static class Answers implements HttpListener {
        final List<String> got = new CopyOnWriteArrayList<>();

        public int onHttpResponse(int code, Handler m) {
            record("ok", code, m);
            return 0;
        }

        public void onError(int code, Handler m) {
            record("error", code, m);
        }

        public int onHttpAuthorized(int code) {
            return 0;
        }

        public void onHttpImage(Bitmap bmp, Object obj) {
        }

        private void record(String kind, int code, Handler m) {
            // The " off main" tag shows whether Parser handed the answer back on a thread other
            // than the main looper's.
            got.add(kind + " " + code + " " + m.getClass().getSimpleName() + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        }
    }

    @Test
    public void eachAnswerReachesItsOwnListenerOnceOnTheMainThread() throws Exception {
        Answers plain = new Answers(), kepri = new Answers(), broken = new Answers();
        // Code 404 has no handler of its own here, so the answer falls through to DefaultHandler.
        Parser.instance().parse(404, "{\"status\":0,\"msg\":\"OK\"}", plain);
        // HTML under GET_REQUEST_KEPRI goes to parseCaptchaKepri, and the code recorded for it is
        // 8.
        Parser.instance().parse(Request.GET_REQUEST_KEPRI, "<form><img src='randompic.php?tm=1'></form>", kepri);
        // Parsing starts on a worker thread, and the error should still be delivered on the main
        // thread; its handler is an anonymous class, so its simple name is empty.
        Thread worker = new Thread(() -> Parser.instance().parse(Request.GET_REQUEST_PLAT, "<h1>502 Bad Gateway</h1>", broken));
        worker.start();
        worker.join();
        // Runs any delivery posted to the main looper before the recorded lists are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry per listener, none tagged off main: each answer arrived once, on the
        // main thread.
        assertEquals("[ok 404 DefaultHandler]", plain.got.toString());
        assertEquals("[ok 8 parseCaptchaKepri]", kepri.got.toString());
        assertEquals("[error -1 ]", broken.got.toString());
    }

    @Test
    public void answerWithoutStatusLineIsTriedTwiceThenReportedAndDisconnectSparesTheCaller() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // A loopback server that reads one request per connection, counts it, and replies with a
        // line that is not an HTTP status line.
        try (ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    while (true) {
                        try (Socket s = socket.accept()) {
                            s.getInputStream().read(new byte[8192]);
                            tries.incrementAndGet();
                            s.getOutputStream().write("garbage\r\n\r\n".getBytes());
                        }
                    }
                } catch (IOException closed) {
                }
            }).start();
            Request.instance().setHOST("http://127.0.0.1:" + socket.getLocalPort());
            Answers answers = new Answers();
            Request.instance().getURLLink(answers);
            AppCase.waitFor(() -> !answers.got.isEmpty());
            // After the failed tries the caller gets DefaultHandler under 404 through
            // onHttpResponse, not onError.
            assertEquals("[ok 404 DefaultHandler]", answers.got.toString());
            // Two connections means one retry after the first failure and no more.
            assertEquals(2, tries.get());
        }
        // Thread.interrupted both reads and clears the flag, so this shows disconnect did not
        // leave the test thread interrupted.
        Agent.disconnect();
        assertFalse(Thread.interrupted());
    }

    @Test
    public void phoneWithoutIdsIsAskedAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(null);
        shadowOf(tm).setSubscriberId(null);
        for (String cached : new String[] {"imei", "imsi"}) {
            // The cached ids are private static fields of MyUtil; emptying them keeps values from
            // earlier tests from answering here.
            Field f = MyUtil.class.getDeclaredField(cached);
            f.setAccessible(true);
            f.set(null, "");
        }
        MyUtil util = MyUtil.instance();
        assertNull(util.getIMEIDevice(app));
        assertNull(util.getIMSI(app));
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setSubscriberId("510109876543210");
        // The earlier null was not cached: once the phone reports ids, the same util returns them.
        assertEquals("356938035643809", util.getIMEIDevice(app));
        assertEquals("510109876543210", util.getIMSI(app));
    }
}
