/*
 * Robolectric tests that drive MapsActivity through its list, permission, map, PDF, clear and exit
 * paths. The static helpers are shared with ReportTest. start grants the four permissions and
 * builds a resumed activity. locate feeds it a network position. store writes a record into QrOdb.
 * Records must be stored before start, since each test checks what the activity shows once it is
 * up. Tests read results from views, toasts, the started intents, the PDF on external storage and
 * the store itself.
 */
package com.brarizo.myqrcodeinventary;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ListView;
import android.widget.TextView;

import com.brarizo.myqrcodeinventary.pdf.PdfManager;
import com.brarizo.myqrcodeinventary.tabla.MyQr;
import com.brarizo.myqrcodeinventary.tabla.QrOdb;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /**
     * The order matters: the permission test compares the requested array element by element, and
     * its result arrays line up with these positions.
     */
    static final String[] PERMISSIONS = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    /**
     * Returns an activity that already holds every permission in PERMISSIONS, so it takes its
     * normal start path instead of asking for them.
     */
    static MapsActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // FileProvider keeps the roots it read for each authority in this static map, and the map
        // outlives a single test. Clearing it makes the next content URI lookup read the roots
        // again against this test's storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear(); // roots in an earlier test's folder
        // setup() runs the whole lifecycle up to a visible, resumed activity, so its listeners and
        // views are in place when the caller returns.
        return Robolectric.buildActivity(MapsActivity.class).setup().get();
    }

    static void locate(MapsActivity activity, double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The position goes through the shadowed LocationManager, so it only reaches listeners the
        // activity registered with that service.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs whatever the delivery posted to the main thread, so the text fields are set before
        // the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(MapsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void store(String descrip, String tipo, String estatus, String direccion) {
        // Each record gets id 0 and the fixed observation "Sin Observaciones"; only the four
        // arguments vary between calls.
        new QrOdb(RuntimeEnvironment.getApplication()).addQr(new MyQr(0, descrip, "Sin Observaciones", tipo, estatus, direccion));
        // Advances the main looper by one second, so any work the store posted, delayed or not,
        // has run before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void startShowsStoredRecordsOldestFirst() {
        store("ECO-9", "Caja seca", "Vacio", "Calle 1");
        store("ECO-1", "Plataforma", "Cargado", "Calle 2");
        // Started after both writes, so the list is filled from the store at start-up.
        ListView list = start().findViewById(R.id.item);
        assertEquals(2, list.getAdapter().getCount());
        // ECO-9 was stored first and comes first even though it sorts after ECO-1 by name, so the
        // list follows storage order, not the descriptions.
        assertEquals("ECO-9", ((MyQr) list.getAdapter().getItem(0)).getDescrip());
        assertEquals("ECO-1", ((MyQr) list.getAdapter().getItem(1)).getDescrip());
    }

    @Test
    public void startWithoutPermissionsAsksAndRestartsOnlyWhenAllAreGranted() {
        // Built without granting anything, so the activity has to ask for the permissions itself.
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(225, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadow.getLastRequestedPermission().requestedPermissions);
        shadow.getNextStartedActivity(); // the permission dialog

        // Only the third entry, READ_EXTERNAL_STORAGE, is denied. That single refusal is enough to
        // keep the activity open and start nothing.
        activity.onRequestPermissionsResult(225, PERMISSIONS, new int[]{0, 0, PackageManager.PERMISSION_DENIED, 0});
        assertFalse(activity.isFinishing());
        assertNull(shadow.getNextStartedActivity());

        // With all four granted, the activity finishes and starts a fresh copy of itself, which
        // then sees the permissions.
        activity.onRequestPermissionsResult(225, PERMISSIONS, new int[]{0, 0, 0, 0});
        assertTrue(activity.isFinishing());
        assertEquals(MapsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void positionFillsTheFieldsAndMovesTheSatelliteMap() {
        MapsActivity activity = start();
        locate(activity, 19.4326, -99.1332);
        // The coordinate is shown exactly as the double prints: 19.4326 gives "19.4326", with no
        // rounding or padding.
        assertEquals("19.4326", text(activity, R.id.latitudeValueGPS));
        assertEquals("-99.1332", text(activity, R.id.longitudeValueGPS));

        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19.4326, map[0].getCameraPosition().target.latitude, 0);
        assertEquals(-99.1332, map[0].getCameraPosition().target.longitude, 0);
        // The camera is expected at zoom 16, centred on the simulated position.
        assertEquals(16, map[0].getCameraPosition().zoom, 0);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
        assertTrue(map[0].isMyLocationEnabled());
    }

    @Test
    public void positionBeforeTheMapIsReadyOrBelowAndroid6FillsTheFields() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Only onCreate runs here, so the listener gets a position before the activity is started
        // or resumed.
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).create().get(); // the map comes later
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(19.4326);
        // Calls the listener directly; the field must still be filled at this stage.
        activity.locListener.onLocationChanged(location);
        assertEquals("19.4326", text(activity, R.id.latitudeValueGPS));

        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22); // permissions come with the install
        try {
            activity = start();
            locate(activity, 20.5, -100.25);
            assertEquals("20.5", text(activity, R.id.latitudeValueGPS));
        } finally {
            // SDK_INT is a static field that lives on into later tests in the same JVM, so it is
            // put back even when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void mailPdfWritesTheListAndOpensTheMailChooser() throws Exception {
        store("ECO-9", "Caja seca", "Vacio", "Calle Uno 10");
        store("ECO-1", "Plataforma", "Cargado", "Calle Dos 20");
        MapsActivity activity = start();
        activity.findViewById(R.id.button_mail_pdf).performClick();

        // The button writes the report to this fixed path under external storage.
        File pdf = new File(Environment.getExternalStorageDirectory(), "QrList/QrList.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        for (String expected : new String[]{"INVENTARIO DE UNIDADES", "Económico", "Dirección", "ECO-9", "Caja seca", "Vacio",
                "Calle Uno 10", "ECO-1", "Plataforma", "Cargado", "Calle Dos 20", "valida solo en la fecha"}) {
            // The expected string doubles as the failure message, so a failing run names the
            // missing piece.
            assertTrue(expected, text.contains(expected));
        }
        // Rows keep storage order in the PDF too: ECO-9, stored first, appears before ECO-1.
        assertTrue(text.indexOf("ECO-9") < text.indexOf("ECO-1"));
        // The raw page content is searched instead. ISO-8859-1 maps each byte to one char, so the
        // literal text operand can be matched as written.
        assertTrue(new String(reader.getPageContent(1), "ISO-8859-1").contains("(Page 1 of)")); // the footer, an artifact to the extractor
        assertEquals("Archivo PDF Creado", ShadowToast.getTextOfLatestToast());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The stream goes through the FileProvider authority with the "external" root, not through
        // a file URI.
        assertEquals(Uri.parse("content://com.brarizo.myqrcodeinventary/external/QrList/QrList.pdf"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The flag lets the mail app read the content URI without a storage permission of its own.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(new String[]{"reportes@inventario.example"}, send.getStringArrayExtra(Intent.EXTRA_BCC));
    }

    @Test
    public void viewPdfOpensAViewerThroughTheFileProviderOrSaysThereIsNone() throws Exception {
        MapsActivity activity = start();
        PdfManager pdfManager = new PdfManager(activity);
        // With this set, starting an activity that nothing resolves fails. The first call
        // therefore takes the no-viewer branch and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pdfManager.showPdfFile("QrList/QrList.pdf", activity);
        assertEquals("No Application Available to View PDF", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri uri = Uri.parse("content://com.brarizo.myqrcodeinventary/external/QrList/QrList.pdf");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "pdf.viewer";
        viewer.activityInfo.name = "pdf.viewer.View";
        // Registers a viewer for exactly this view intent, same URI and type, so the second call
        // resolves and goes through.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, viewer);
        pdfManager.showPdfFile("QrList/QrList.pdf", activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getData());
        assertEquals("application/pdf", started.getType());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void newListEmptiesTheStoreAndRestarts() {
        store("ECO-9", "Caja seca", "Vacio", "Calle 1");
        MapsActivity activity = start();
        // Clearing and restarting happen in one click: the store is emptied, then the activity
        // restarts itself.
        activity.findViewById(R.id.button_borrar_pdf).performClick();
        assertTrue(new QrOdb(activity).getQR().isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals(MapsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitClosesTheScreenAndItsLocationUpdates() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        controller.get().findViewById(R.id.salir).performClick();
        assertTrue(controller.get().isFinishing());
        // Runs the rest of the lifecycle so the activity can drop its location listener before the
        // check below.
        controller.pause().stop().destroy();
        LocationManager locationManager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        // No listener may stay registered once the activity is destroyed.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
