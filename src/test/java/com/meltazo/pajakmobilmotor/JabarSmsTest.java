/*
 * Checks plate lookups for D plates. A plate the server knows is answered directly. An unknown one
 * asks for confirmation and sends an SMS query; the reply SMS, injected as a received broadcast,
 * raises a notification and fills the next lookup's result. A not-found reply raises its own
 * notice and makes no sendJabar call on the server.
 */
package com.meltazo.pajakmobilmotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class JabarSmsTest extends AppCase {

    @Test
    public void knownJabarPlateComesFromTheServer() {
        launch();
        enterPlate("D 4321 XY");
        // The rows begin with the plate and the brand from the server.
        assertTrue(resultRows().startsWith("Nomor Polisi: D 4321 XY\nMerek: TOYOTA\n"));
    }

    @Test
    public void unknownJabarPlateAsksTheSmsCentreAndItsReplyReachesTheServer() {
        // the phone's SMS service, which the framework asks for the subscription to send on
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[] {ISms.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
                        : method.getReturnType() == int.class ? (Object) 1 : method.getReturnType() == boolean.class ? (Object) false : null));
        launch();
        enterPlate("D 1234 AB");
        Dialog confirm = dialogWith(R.id.txtConfirm);
        assertEquals(app.getString(R.string.confirmSMS), text(confirm, R.id.txtConfirm));
        confirm.findViewById(R.id.btnCD_OK).performClick();

        // The Robolectric shadow records the last multipart send.
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("08112119211", sms.getDestinationAddress());
        // The plate D 1234 AB is sent as INFO D/1234/AB HITAM, with its parts joined.
        assertEquals("INFO D/1234/AB HITAM", String.join("", sms.getParts()));

        // The reply gives its fields as name:value pairs separated by semicolons.
        receiveSms("+628112119211", "Merek:HONDA;MerekTipe:BEAT CBS&ISS;Tahun:2017;Pajak:180.000;TglPajak:2027-02-01");
        waitFor(() -> notification() != null);
        // Notification 2 names the plate with its spaces removed.
        assertEquals(app.getString(R.string.notif_sms1) + " D1234AB " + app.getString(R.string.notif_sms2), notificationText());

        enterPlate("D 1234 AB");
        String rows = resultRows();
        // The MerekTipe field is shown under the title Merek / Tipe.
        assertTrue(rows, rows.startsWith("Nomor Polisi: D 1234 AB\nMerek: HONDA\nMerek / Tipe: BEAT CBS&ISS\n"));
        assertTrue(rows, rows.contains("Pajak: 180.000\n"));
    }

    @Test
    public void notFoundReplyPostsTheNotFoundNotice() {
        launch();
        // No query in this test stored a plate, so it is set here; the notice names it.
        MyUtil.instance().set_pref_NOPOL(app, "D1234AB");
        receiveSms("+628112119211", "NOPOL D1234AB TIDAK DI TEMUKAN");
        assertEquals(app.getString(R.string.notif_sms1) + " D1234AB " + app.getString(R.string.notif_sms_no), notificationText());
        assertTrue(!server.calls.contains("sendJabar"));
    }

    private void receiveSms(String from, String body) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] {deliverPdu(from, body)});
        intent.putExtra("format", "3gpp");
        // Sent ordered, as the platform delivers received SMS, then the main looper is run so the
        // receiver handles it.
        app.sendOrderedBroadcast(intent, null);
        idle();
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body, as the radio hands it over. */
    private static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The address length byte counts digits, so the plus sign is removed first.
        String digits = from.replace("+", "");
        pdu.write(0x00); // no SMSC address
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(digits.length());
        pdu.write(0x91); // international number
        for (int i = 0; i < digits.length(); i += 2) {
            // Digits are packed two per byte with the second in the high nibble, so 6 then 2 give
            // 0x26; an odd last digit gets 0xF as its partner.
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[] {0x62, 0x21, 0x21, 0x01, 0x00, 0x00, 0x00});
        // The length byte counts octets, two per character in UTF-16BE; write keeps only the low
        // eight bits, so bodies of up to 127 characters fit.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }

    private Notification notification() {
        // Notification id 2 is the one these SMS notices use.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    }

    private String notificationText() {
        return notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
