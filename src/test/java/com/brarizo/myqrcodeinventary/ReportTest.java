/*
 * Robolectric tests of sending a unit report and storing it afterwards. Before each test a local
 * TrackingServer is started and its URL is put in the "servidor" preference, and afterwards it is
 * stopped. A test starts the activity through the MapsActivityTest helpers, scans or types a unit,
 * and waits for the report thread to finish. It then checks what the server recorded, the screen,
 * the toasts and the newest stored MyQr.
 */
package com.brarizo.myqrcodeinventary;

import static com.brarizo.myqrcodeinventary.MapsActivityTest.locate;
import static com.brarizo.myqrcodeinventary.MapsActivityTest.start;
import static com.brarizo.myqrcodeinventary.MapsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.brarizo.myqrcodeinventary.tabla.MyQr;
import com.brarizo.myqrcodeinventary.tabla.QrOdb;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import tracking.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static final String SCAN = "com.google.zxing.client.android.SCAN";

    private TrackingServer server;

    @Before
    public void startServer() throws Exception {
        // The port is given as 0 and the URL is read back from url(), so no test depends on a
        // fixed port.
        server = new TrackingServer(0);
        // commit() writes synchronously, and it runs before any activity is built, so the activity
        // reads this URL when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("servidor", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The events that the server holds for the unit. */
    private JSONArray events(String id) throws Exception {
        // Takes the first device's EventData. An empty array means nothing was reported for that
        // unit.
        try (InputStream in = new URL(server.url() + "/events/data.jsonx?a=hremolques&l=9&d=" + id).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new JSONObject(body).getJSONArray("DeviceList").getJSONObject(0).getJSONArray("EventData");
        }
    }

    /** Clicks the scan button and answers as the barcode scanner app does. */
    private void scan(MapsActivity activity, int button, int resultCode, String contents) {
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        IntentFilter filter = new IntentFilter(SCAN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Installs a scanner activity whose filter matches the SCAN action in the DEFAULT
        // category, so the activity's scan intent resolves.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(scanner, filter);
        activity.findViewById(button).performClick();
        // Takes the intent the click started, so the reply can be tied to that request.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(SCAN, request.getAction());
        // SCAN_RESULT and SCAN_RESULT_FORMAT are the extras a scanner returns. The result code
        // decides whether the activity reads them at all.
        shadowOf(activity).receiveResult(request, resultCode, new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        // Lets the activity handle the result before the caller checks toasts or waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the report, sent on its own thread, has come back. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 500 rounds of 10 ms, about five seconds, and returns without failing on
        // timeout; the assertions that follow catch a report that never came back.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int listed(MapsActivity activity) {
        return ((ListView) activity.findViewById(R.id.item)).getAdapter().getCount();
    }

    private static MyQr lastStored() {
        List<MyQr> stored = new QrOdb(RuntimeEnvironment.getApplication()).getQR();
        // The store lists oldest first, so the last element is the record just written.
        return stored.get(stored.size() - 1);
    }

    @Test
    public void scanAsEmptySendsTheUnitAndStoresItWithTheServersAddress() throws Exception {
        MapsActivity activity = start();
        locate(activity, 19.4326, -99.1332);
        // A valid code has five comma-separated fields. The first, "ECO-1", becomes the stored
        // description and the fifth, "Caja seca", the stored type.
        scan(activity, R.id.scan_button_vacio, Activity.RESULT_OK, "ECO-1,2019,Utility,SN123,Caja seca");
        await(() -> listed(activity) == 1);

        assertTrue(text(activity, R.id.scan_content).contains("No. Económico : ECO-1"));
        JSONObject event = events("ECO-1").getJSONObject(0);
        assertEquals("19.4326", event.getString("lat"));
        assertEquals("-99.1332", event.getString("lon"));
        assertEquals("65280", event.getString("code"));
        assertEquals("Sin Observaciones", event.getString("msg"));
        assertEquals("Dirección : 19.4326, -99.1332", text(activity, R.id.Direccion));

        MyQr stored = lastStored();
        assertEquals("ECO-1", stored.getDescrip());
        assertEquals("Caja seca", stored.getTipo());
        assertEquals("Vacio", stored.getEstatus());
        // The stored address matches the "Dirección" text, the latitude and longitude joined by ",
        // ".
        assertEquals("19.4326, -99.1332", stored.getDireccion());
        assertEquals(1, listed(activity));
        assertEquals("Información se ha enviado correctamente", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportWithoutQrSendsTheTypedUnitAsLoaded() throws Exception {
        MapsActivity activity = start();
        locate(activity, 20.5, -100.25);
        ((TextView) activity.findViewById(R.id.coments)).setText("eco-2");
        ((TextView) activity.findViewById(R.id.Observ)).setText("Llanta baja");
        activity.findViewById(R.id.acargado).performClick();
        await(() -> listed(activity) == 1);

        JSONObject event = events("ECO-2").getJSONObject(0);
        assertEquals("65281", event.getString("code"));
        assertEquals("Llanta baja", event.getString("msg"));
        // Both input fields are emptied once the report has gone out.
        assertEquals("", text(activity, R.id.coments));
        assertEquals("", text(activity, R.id.Observ));

        MyQr stored = lastStored();
        assertEquals("ECO-2", stored.getDescrip());
        // A unit reported without a scan is stored with the type "Sin QrCode".
        assertEquals("Sin QrCode", stored.getTipo());
        assertEquals("Cargado", stored.getEstatus());
        assertEquals("Llanta baja", stored.getObserv());
        assertEquals("20.5, -100.25", stored.getDireccion());
    }

    @Test
    public void invalidScansMissingGpsEmptyNumberAndNoServerSendAndStoreNothing() throws Exception {
        MapsActivity activity = start();
        ((TextView) activity.findViewById(R.id.coments)).setText("ECO-3");
        activity.findViewById(R.id.avacio).performClick();
        // With no position received yet, the activity refuses to send and the server gets no event
        // for ECO-3.
        assertEquals("Sin información del GPS", ShadowToast.getTextOfLatestToast());
        assertEquals(0, events("ECO-3").length());

        locate(activity, 19.4326, -99.1332);
        activity.findViewById(R.id.avacio).performClick();
        assertEquals("Campo \"Unidad sin QRCode\" vacio", ShadowToast.getTextOfLatestToast());

        scan(activity, R.id.scan_button_vacio, Activity.RESULT_CANCELED, null);
        assertEquals("QR Invalido", ShadowToast.getTextOfLatestToast());
        // Only four fields, one short of a valid code, so it counts as invalid just like a
        // cancelled scan.
        scan(activity, R.id.scan_button_cargado, Activity.RESULT_OK, "ECO-4,2019,Utility,SN123");
        assertEquals("QR Invalido", ShadowToast.getTextOfLatestToast());
        assertEquals(0, events("ECO-4").length());

        // With the server down the report fails on its thread. The activity shows a toast starting
        // "No se ha enviado la información: " and stores nothing.
        server.stop();
        ((TextView) activity.findViewById(R.id.coments)).setText("ECO-5");
        activity.findViewById(R.id.avacio).performClick();
        // String.valueOf turns the null text of a missing toast into "null", so the check does not
        // throw before any toast appears.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No se ha enviado"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se ha enviado la información: "));
        assertTrue(new QrOdb(activity).getQR().isEmpty());
    }

    @Test
    public void aSlowServerLeavesTheScreenFree() throws Exception {
        // A backlog of one on the loopback address is enough to hold the single connection the
        // report opens.
        ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()); // takes the request, never answers
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("servidor", "http://127.0.0.1:" + slow.getLocalPort()).commit();
        MapsActivity activity = start();
        locate(activity, 19.4326, -99.1332);
        ((TextView) activity.findViewById(R.id.coments)).setText("ECO-6");
        // Closing the socket after three seconds ends the hung request with a failure, which lets
        // the await below finish.
        new Thread(() -> { try { Thread.sleep(3000); slow.close(); } catch (Exception e) { } }).start();
        long begun = System.nanoTime();
        activity.findViewById(R.id.avacio).performClick();
        // The click must return within one second even though the server never answers, so the
        // request cannot be running on the main thread.
        assertTrue(System.nanoTime() - begun < 1_000_000_000L);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No se ha enviado"));
    }
}
