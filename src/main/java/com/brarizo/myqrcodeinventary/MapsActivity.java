/*
 * Runs the trailer inventory screen: network location updates fill the latitude and longitude
 * fields, and each QR scan or manual entry is sent to a server with that position and a load
 * status. An address lookup follows, and its result is stored as a row both in the on-screen list
 * and in the local QrOdb store. onCreate does its setup only after isStoragePermissionGranted
 * confirms every location and storage permission; otherwise the permission callback restarts the
 * activity once all are granted. The mail button turns the stored rows into a PDF and sends it,
 * and the delete button clears the store and restarts the screen.
 */
package com.brarizo.myqrcodeinventary;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.brarizo.myqrcodeinventary.pdf.PdfManager;
import com.brarizo.myqrcodeinventary.pdf.QrDetails;
import com.brarizo.myqrcodeinventary.pdf.QrObject;
import com.brarizo.myqrcodeinventary.tabla.MyQr;
import com.brarizo.myqrcodeinventary.tabla.QrAdapter;
import com.brarizo.myqrcodeinventary.tabla.QrOdb;
import com.itextpdf.text.DocumentException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the buttons, map-ready callback and permission-result callback, so
 * these events all arrive at methods of this one instance.
 */
public class MapsActivity extends AppCompatActivity implements
        View.OnClickListener,
        OnMapReadyCallback,
        ActivityCompat.OnRequestPermissionsResultCallback{

    private PdfManager pdfManager;

    private QrOdb qrOdb;

    LocationManager locationManager;

    private GoogleMap mGoogleMap;

    /**
     * Static, so it outlives one instance: after refresh or a permission restart, the new activity
     * sees the earlier client, and buildGoogleApiClient decides whether to reconnect it or replace
     * it.
     */
    private static GoogleApiClient mGoogleApiClient;

    private QrAdapter qrAdapter;

    private final static int REQUEST_CHECK_SETTINGS = 1;

    private final static int ACCESS_FINE_LOCATION_INTENT_ID = 3;

    private static final String BROADCAST_ACTION = "android.location.PROVIDERS_CHANGED";

    /**
     * Represents a geographical location.
     */
    protected Location mLastLocation;

    // UI elements
    private TextView mLatitudeText;
    private TextView mLongitudeText;

    // Labels.
    private String mLatitudeLabel;
    private String mLongitudeLabel;

    private TextView mObservText;
    private TextView mComents;

    //---------------------
    private Button scanBtnv;
    private Button scanBtnc;
    private Button salirBtn;
    private Button nuevaBtn;
    private Button refreshBtn;
    private Button agregarVBtn;
    private Button agregarCBtn;
    private TextView formatTxt, contentTxt;
    /**
     * Backs qrAdapter: initDB fills it from QrOdb at start, and setTable appends new rows through
     * the adapter.
     */
    private ArrayList<MyQr> qrCodes;
    private View mView;

    ListView listView1;

    private SupportMapFragment mapFragment;

    private TextView TDireccion;

    // Diferentes valores para la localización
    private static final long MIN_TIEMPO_ENTRE_UPDATES = 10000;      // 10 segundos
    private static final long MIN_CAMBIO_DISTANCIA_PARA_UPDATES = 1; // 1 metro

    /**
     * Last address read by loadWebService. It is kept between lookups, so a response with no
     * events leaves the earlier address in place.
     */
    private String Direccion;
    /**
     * Unit id sent as the id parameter: the first comma field of a scanned QR, or the uppercased
     * manual text.
     */
    private String Contenido;
    private String Tipo;
    /**
     * Status code sent as the code parameter; setTable turns "65280" into Vacio and any other
     * value into Cargado.
     */
    private String estatus;

    /**
     * Appended to the configured server for the address lookup, which also passes the unit as
     * parameter d.
     */
    private static String url_web_service ="/events/data.jsonx?a=hremolques&p=YOUR_PASSWORD&u=web&l=1&at=true";

    private FusedLocationProviderClient mFusedLocationClient;

    QrObject qrObject;

    private List<MyQr> qrItem;

    /**
     * Nombre del directorio de pdf.
     */
    private String PDF_FOLDER = "QrList";

    /**
     * Nombre del documento.
     */
    private String FILENAME = "QrList.pdf";

    /**
     * Etiqueta para logging.
     */
    private static final String TAG = "LocationActivity";

    /**
     * LocationRequest object, to store info about accuracy, frequency, priority.
     */
    private LocationRequest mLocationRequest;

    // Este metodo se llama cuando se inicia la aplicacion
    // Aqui se obtienen los elementos
    // Manejar los Listener para pasar a la siguiente actividad o activar permisos
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Esta linea necesita del metodo super.onCreate
        setContentView(R.layout.activity_maps);

        // Must be set before isStoragePermissionGranted, which registers locListener on this
        // manager, and before onDestroy, which unregisters it.
        mLocMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // When this returns false, a permission request is pending and no views, listeners or
        // database are set up; onRequestPermissionsResult restarts the activity to reach this
        // block.
        if(isStoragePermissionGranted()){

            Log.i(TAG,"Permisos necesarios OK!.");
            /**
             * Provides access to the Fused Location Provider API.
             */
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            // ATRIBUTOS DEL MAPA
            mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);


            //-----------------------------------------------

            qrCodes = new ArrayList<MyQr>();
            // The adapter receives qrCodes itself, and initDB fills that same list afterwards.
            qrAdapter = new QrAdapter(MapsActivity.this, qrCodes);

            listView1 = findViewById(R.id.item);
            // Newest rows are appended last, so stacking from the bottom keeps them in view.
            listView1.setStackFromBottom(true);
            TDireccion = findViewById(R.id.Direccion);
            listView1.setAdapter(qrAdapter);

            // Labels.
            mLatitudeLabel = getResources().getString(R.string.latitude_label);
            mLongitudeLabel = getResources().getString(R.string.longitude_label);

            // Capturar campos de GPS
            mLatitudeText = findViewById(R.id.latitudeValueGPS);
            mLongitudeText = findViewById(R.id.longitudeValueGPS);
            mObservText = findViewById(R.id.Observ);

            mComents = findViewById(R.id.coments);

            //------------------------------------------
            scanBtnv = findViewById(R.id.scan_button_vacio);
            scanBtnc = findViewById(R.id.scan_button_cargado);
            salirBtn = findViewById(R.id.salir);
            nuevaBtn = findViewById(R.id.button_borrar_pdf);
            formatTxt = findViewById(R.id.scan_format);
            contentTxt = findViewById(R.id.scan_content);
            agregarVBtn = findViewById(R.id.avacio);
            agregarCBtn = findViewById(R.id.acargado);

            Button mailButton = findViewById(R.id.button_mail_pdf);

            //---- Iniciar PdfManager ---
            try {
                // Both failure kinds are only logged, and pdfManager is then left null.
                pdfManager = new PdfManager(this);
                Log.d("pdfManager Iniciado", "<-- -->");
            } catch (IOException e) {
                Log.e("pdfManager NO IO", String.valueOf(e));
                e.printStackTrace();
            } catch (DocumentException e) {
                Log.e("pdfManager NO Doc", String.valueOf(e));
                e.printStackTrace();
            }

            mailButton.setOnClickListener(this);
            //-------------------------

            scanBtnv.setOnClickListener(this);
            scanBtnc.setOnClickListener(this);
            salirBtn.setOnClickListener(this);
            nuevaBtn.setOnClickListener(this);
            agregarCBtn.setOnClickListener(this);
            agregarVBtn.setOnClickListener(this);

            // Runs last, so qrCodes and the adapter already exist when stored rows are copied in.
            initDB();

        }

    }


    private LocationManager mLocMgr;


    /**
     * Called on the main looper, so it can write the text views and move the map directly. The
     * coordinates written here are what urlput later reads back from those views.
     */
    public LocationListener locListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            Log.i(TAG, "Lat " + location.getLatitude() + " Long " + location.getLongitude());
            SetLatLon(String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()));

            LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());

            // The map arrives asynchronously through onMapReady, so fixes that come before it only
            // update the text fields; after that the camera jumps to the fix at zoom level 16.
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 16));
            }
        }

        public void onProviderDisabled(String provider) {
            Log.i(TAG, "onProviderDisabled()");
        }

        public void onProviderEnabled(String provider) {
            Log.i(TAG, "onProviderEnabled()");
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i(TAG, "onStatusChanged()");
        }
    };


    /**
     * Checks two location and two storage permissions together, and whenever it returns true it
     * also starts network location updates.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (
                    ActivityCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {


                // Uses the network provider, with at most one update every 10 s and only after a
                // move of at least 1 m; updates are delivered on the main looper so locListener
                // can touch the UI.
                mLocMgr.requestLocationUpdates(
                        // MODO NETWORK
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIEMPO_ENTRE_UPDATES,
                        MIN_CAMBIO_DISTANCIA_PARA_UPDATES,
                        // El listener
                        locListener,
                        // En el hilo principal de la aplicación
                        Looper.getMainLooper());


                Log.v("logcheck","Permission is granted");
                return true;
            } else {

                Log.v("logcheck","Permission is revoked");
                // Request code 225 is matched in onRequestPermissionsResult; returning false makes
                // onCreate skip its setup until then.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 225);
                return false;
            }
        }
        else {
            // Below API 23, permissions are granted at install, so updates start without a runtime
            // check.
            mLocMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIEMPO_ENTRE_UPDATES, MIN_CAMBIO_DISTANCIA_PARA_UPDATES, locListener, Looper.getMainLooper());
            Log.v("logcheck","Permission is granted");
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d("onRequestPermissions", String.valueOf(requestCode));
        switch (requestCode) {

            case 225:
                boolean flag= true;
                // A single denial blocks the restart; an empty grantResults array leaves flag true
                // and so also restarts.
                for (int results: grantResults) {
                    if(results==PackageManager.PERMISSION_DENIED)
                        flag=false; }
                if(flag){
                    // Finishing and starting a new instance runs onCreate again, where
                    // isStoragePermissionGranted now succeeds and the full setup runs.
                    Intent intent = new Intent(this, MapsActivity.class);
                    // Reinicia esta Activity una vez concedidos todos los permisos

                    this.finish();
                    startActivity(intent);
                }


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so location updates stop reaching a finished activity.
        mLocMgr.removeUpdates(locListener);
    }


    /**
     * Copies every stored row into qrCodes in the order getQR returns them. It runs once per
     * activity start, and refresh relies on that to reload the list after a delete.
     */
    private void initDB(){
        qrOdb = new QrOdb(this);
        List<MyQr> qrlist = qrOdb.getQR();

        for (MyQr pr : qrlist){
            qrCodes.add(pr);
        }

    }


    //---------------------------------------------
    @Override
    public void onClick(View view) {

        // initiateScan opens the scanner as a separate activity and returns at once, so estatus is
        // set before onActivityResult arrives, and urlput then sends it with the scanned unit.
        if(view.getId()==R.id.scan_button_vacio){
            new IntentIntegrator(this).initiateScan();
            estatus= "65280";
        }

        if(view.getId()==R.id.scan_button_cargado){
            new IntentIntegrator(this).initiateScan();
            estatus= "65281";
        }

        if(view.getId()==R.id.salir){
            // Cierre de aplicación
            MapsActivity.this.finish();
        }

        if(view.getId()==R.id.button_mail_pdf){
            // Builds the report from the stored rows, not from the on-screen list, then writes it
            // and passes the file path under the QrList folder to the email sender.
            createPDFObjet();

            Log.d("QrObject", String.valueOf(qrObject));
            pdfManager.createPdfDocument(qrObject);
            pdfManager.sendPdfByEmail(
                    PDF_FOLDER + File.separator + FILENAME,
                    null,
                    "reportes@inventario.example",
                    this);
        }

        if(view.getId()==R.id.button_borrar_pdf){
            // qrCodes still holds the old rows after this, so refresh restarts the activity to
            // rebuild the list from the now empty store.
            qrOdb.deleteQR();
            qrAdapter.notifyDataSetChanged();
            refresh();

        }

        // Manual entry for a unit without a QR: the typed text, uppercased, becomes the unit id,
        // and the serial, brand and year lines in the summary stay blank.
        if(view.getId()==R.id.avacio) {
            Contenido = String.valueOf(mComents.getText());
            Contenido=Contenido.toUpperCase();
            Tipo = "Sin QrCode";
            estatus= "65280";
            contentTxt.setText("Información del Remolque : "+ "\r\n"+"No. Económico : "+Contenido+"\r\n"+"No. de Serie : "+ " "+"\r\n"+"Marca : "+" "+"\r\n"+"Año : "+" "+"\r\n"+"Tipo : "+Tipo+"\r\n");
            urlput();
        }

        // Same as the empty case above, but with the loaded status code.
        if(view.getId()==R.id.acargado) {
            Contenido = String.valueOf(mComents.getText());
            Contenido=Contenido.toUpperCase();
            Tipo = "Sin QrCode";
            estatus= "65281";
            contentTxt.setText("Información del Remolque : "+ "\r\n"+"No. Económico : "+Contenido+"\r\n"+"No. de Serie : "+ " "+"\r\n"+"Marca : "+" "+"\r\n"+"Año : "+" "+"\r\n"+"Tipo : "+Tipo+"\r\n");
            urlput();
        }

        if(view.getId()==R.id.salir){
            // Cierre de aplicación
            MapsActivity.this.finish();
        }
    }


    /**
     * Restarts with the same intent and no transition animation, so onCreate runs again and initDB
     * reloads the list.
     */
    public void refresh() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }


    //---------------------------------------------


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {


        // Returns null when the result does not belong to the scanner's request code, which leads
        // to the "No scan data received!" toast.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if(scanningResult != null){
            //Get content from Intent Result
            String scanContent = scanningResult.getContents();

            //get format from Intent Result
            String scanFormat = scanningResult.getFormatName();


            // Contents are null when the scan was cancelled or read nothing.
            if (scanContent == null){

                Toast toast = Toast.makeText(getApplicationContext(), "QR Invalido", Toast.LENGTH_LONG);
                toast.show();

            }else{

                // A valid code holds exactly five comma-separated fields: unit number, year,
                // brand, serial and type. For example, "T-12,2015,BRAND,SN9,CAJA" gives unit
                // "T-12" and type "CAJA". split drops trailing empty fields, so
                // "T-12,2015,BRAND,SN9," yields four fields and is rejected.
                String qrCode[] = scanContent.split(",");

            if (qrCode.length != 5){

                Toast toast = Toast.makeText(getApplicationContext(), "QR Invalido", Toast.LENGTH_LONG);
                toast.show();

            }else{
                Contenido= qrCode[0];
                Tipo= qrCode[4];

                formatTxt.setText("Formato : " + scanFormat);
                contentTxt.setText("Información del Remolque : "+ "\r\n"+"No. Económico : "+qrCode[0]+"\r\n"+"No. de Serie : "+qrCode[3]+"\r\n"+"Marca : "+qrCode[2]+"\r\n"+"Año : "+qrCode[1]+"\r\n"+"Tipo : "+qrCode[4]+"\r\n");
                Log.d("Contenido", scanContent);


                urlput();

            }

            }

        }
        else{
            Toast toast = Toast.makeText(getApplicationContext(), "No scan data received!", Toast.LENGTH_LONG);
            toast.show();
        }
    }


    /**
     * Sends the current unit, position, observation and estatus to the server, then looks up the
     * unit's address and records the row. Callers must set Contenido, Tipo and estatus first.
     */
    public void urlput(){


        String Lat = mLatitudeText.getText().toString();
        String Lon = mLongitudeText.getText().toString();
        String Obs = mObservText.getText().toString();
        Log.d("Observaciones ", Obs);

        // A non-empty observation is sent once and the field is cleared; an empty one is replaced
        // by "Sin Observaciones".
        if(!(Obs.equals("")) && Obs != null){

            mObservText.setText("");
        }else{
            Obs = "Sin Observaciones";
        }
        final String finalObs = Obs;



    // An empty unit id stops here with a toast, and nothing is sent or stored.
    if(!(Contenido.equals("")) && Contenido != null){

        // Cleared before the GPS check, so the typed unit is gone even when the send is refused
        // for missing coordinates.
        mComents.setText(null);

        final String vinfo= estatus;
        // Only the exact text "0.0000" counts as no fix. SetLatLon writes values such as
        // "19.4326", so any real fix passes, and so does an empty field.
        if(!(Lat.equals("0.0000")) && !(Lon.equals("0.0000")) && Lat != null && Lon != null ){


        Log.d("URL Contenido", vinfo);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", Contenido));
        params.add(new BasicNameValuePair("lon", Lon));
        params.add(new BasicNameValuePair("lat", Lat));
        params.add(new BasicNameValuePair("msg", finalObs));
        params.add(new BasicNameValuePair("code", vinfo));

        final DefaultHttpClient httpClient = new DefaultHttpClient();
        String paramString = URLEncodedUtils.format(params, "utf-8");
        // The server base comes from the default preferences key "servidor", with the built-in
        // address used when the key is unset; both requests use it.
        final String servidor = PreferenceManager.getDefaultSharedPreferences(this).getString("servidor", "http://203.0.113.10:8080");
        // For example, with id T-12, lon -99.1, lat 19.4, msg "Sin Observaciones" and code 65280,
        // this gives servidor +
        // "/gprmc/Data?id=T-12&lon=-99.1&lat=19.4&msg=Sin+Observaciones&code=65280", because
        // URLEncodedUtils encodes spaces as plus.
        String urlInsert = servidor + "/gprmc/Data?" + paramString;

        final HttpGet httpGet = new HttpGet(urlInsert);
        Log.d("URL Insertar", urlInsert);
        // One-element arrays let the anonymous Runnable assign results through locals it may only
        // capture as final.
        final HttpResponse[] response = new HttpResponse[1];
        final String[] responseString = {null};
        // Read now: the fields change with the next scan while this one is being sent
        final String unidad = Contenido, tipo = Tipo;

        // Network calls run off the main thread, so any UI work from here goes through showToast
        // or runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    response[0] = httpClient.execute(httpGet);
                    StatusLine statusLine = response[0].getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    // Only status 200 counts as success. Any other status closes the body stream
                    // and becomes an IOException, which skips the address lookup and shows the
                    // failure toast.
                    if (statusCode == 200) {

                        Log.d("Respuesta ", String.valueOf(statusLine));

                        final ByteArrayOutputStream out = new ByteArrayOutputStream();
                        response[0].getEntity().writeTo(out);
                        responseString[0] = out.toString();
                        out.close();

                        showToast("Información se ha enviado correctamente");

                    } else{
                        response[0].getEntity().getContent().close();
                        throw new IOException(statusLine.getReasonPhrase());
                    }

// ----------------------------------------------------------------------------------------------------------------

                    // Obtener el Status del WebService
                    // Bulding parameters
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // The lookup asks only about the unit that was just sent.
                    params.add(new BasicNameValuePair("d", unidad));

                    // Llamada al WebService
                    JSONObject json = jParser.makeHttpRequest(
                            servidor + url_web_service, "AND", params);

                    // check log cat for response
                    Log.d("Cargando Direccion... ", json.toString());

                    // On a JSON error, loadWebService still returns the address stored before, so
                    // the row can carry an address from an earlier lookup.
                    final String s =loadWebService(json);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // setTable changes the adapter, so it runs on the UI thread.
                            setTable(unidad, finalObs, tipo, vinfo, s);
                        }
                    });


//-----------------------------------------------------------------------------------------------------------------

                } catch (IOException e) {
                    // Both a non-200 status and a network failure end here, and the row is then
                    // neither shown nor stored.
                    e.printStackTrace();
                    showToast("No se ha enviado la información: " + e.getMessage());
                }
            }
        }).start();
    }else
        {
            Toast toast = Toast.makeText(getApplicationContext(), "Sin información del GPS", Toast.LENGTH_LONG);
            toast.show();
        }

        }else {

            Toast toast = Toast.makeText(getApplicationContext(), "Campo \"Unidad sin QRCode\" vacio", Toast.LENGTH_LONG);
            toast.show();
        }
    }


    /**
     * Posts to the UI thread because the worker thread in urlput calls it.
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Turns the status code into a label, for example "65281" into "Cargado", stamps the row with
     * the current time, and adds it both to the visible list and to the local store.
     */
    public void setTable(String descrip, String observ, String tipo, String vinf,String dir ) {

     if(vinf.equals("65280")){
         vinf="Vacio";

     }else{

         vinf="Cargado";
         }


        MyQr qrcode = new MyQr();
        qrcode.setDescrip(descrip);
        qrcode.setObserv(observ);
        qrcode.setDatetime(System.currentTimeMillis());
        qrcode.setTipo(tipo);
        qrcode.setEstatus(vinf);
        qrcode.setDireccion(dir);

        qrAdapter.add(qrcode);
        //---local---
        qrOdb.addQr(qrcode);
    }

    /**
     * Keeps the map for locListener. The my-location layer and API client are set up only when
     * fine or coarse location is granted; an early return leaves the map in its default look.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onMapReady(GoogleMap googleMap) {

        Log.e("TAG", "onMapReady");
                 mGoogleMap = googleMap;

         // Both intervals are 9000 ms, so updates under this request come no faster than every 9
         // s.
         this.mLocationRequest = new LocationRequest();

         // Set the desired interval for active location updates, in milliseconds.
         mLocationRequest.setInterval(9000);

         // Controls the fastest rate at which your application will receive location updates.
         mLocationRequest.setFastestInterval(9000);

         // Balance entre precisión de la ubicación y consumo de batería.
         mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

         // Just make sure this code executed when all the necessary permission are granted by the user.
         if (ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                 != PackageManager.PERMISSION_GRANTED &&
                 ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                         != PackageManager.PERMISSION_GRANTED) {
             // Returns only when neither permission is granted; one of the two is enough to go on.
             return;
         }

         mGoogleMap.setMyLocationEnabled(true);

        buildGoogleApiClient();

        //-----------------------------------------------

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, satellite view needs the fine permission; with only coarse
            // granted, a toast shows and the default map type stays.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

            } else {

                Toast.makeText(this, "No cuentas con los permisos necesarios, cierra y abre de nuevo la aplicación", Toast.LENGTH_SHORT).show();
            }
        } else {

            // Below API 23 the client is built a second time: buildGoogleApiClient reconnects it
            // if the first connection is already up, and otherwise replaces it.
            buildGoogleApiClient();
        }

    }

    /**
     * Synchronized on the activity. It reuses the static client by reconnecting when that client
     * is connected, and otherwise builds and connects a new client with the location API.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected synchronized void buildGoogleApiClient() {
        Log.e("TAG", "buildGoogleApiClient");

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            mGoogleApiClient.reconnect();
        }else {

            mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
            mGoogleApiClient.connect();
        }
    }

    /**
     * Fills qrObject for pdfManager.createPdfDocument with today's date, uppercased, and one
     * detail line per stored row. Numbering starts at 1, so three stored rows become Nom "1", "2"
     * and "3".
     */
    private void createPDFObjet(){
        qrObject = new QrObject();

        // EEEE and MMMM give full day and month names in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd 'de' MMMM, yyyy, HH:mm:ss", Locale.getDefault());
        Constantes constantes = new Constantes();

        String addres = constantes.getDireccion();

        String DateTime = sdf.format(new Date());

        qrObject.Fecha = DateTime.toUpperCase();
        qrObject.Lugar = addres;

        qrItem = qrOdb.getQR();

        Integer qrListItemSize = qrItem.size();

        Log.d("Images Items Size", String.valueOf(qrListItemSize));

        qrObject.qrDetailsList = new ArrayList<>();

        int i =0;

        while (i<qrListItemSize){

            QrDetails qrItemlist =new QrDetails();
            // Add items to a document
            qrItemlist.Nom =String.valueOf(i+1);
            qrItemlist.Desc =qrItem.get(i).getDescrip();
            qrItemlist.Obs =qrItem.get(i).getObserv();
            qrItemlist.Tip =qrItem.get(i).getTipo();
            qrItemlist.Est =qrItem.get(i).getEstatus();
            qrItemlist.Dir =qrItem.get(i).getDireccion();
            Log.d("Qr List", String.valueOf(qrItemlist.Dir));
            qrObject.qrDetailsList.add(qrItemlist);
            i++;

        }


    }


    /**
     * Shared by every lookup that the sender threads make.
     */
    JSONParser jParser = new JSONParser();

    // Atributos WebService
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_DIRECCION = "Address";

    private static final String TAG_OPC = "d";


    /**
     * Accepts only responses whose Account is "hremolques". It walks every device's EventData and
     * keeps the Address of the last event, so with two devices the last event of the second device
     * wins.
     */
    private String loadWebService (JSONObject json) {

        try {
            String response = json.getString("Account");
            Log.d("Account :", response);
            // Extrae los atributos del JSON
            if(response.equals("hremolques")){
                Log.d("WebService :", json.toString());

                JSONArray response2 = json.getJSONArray("DeviceList");

                Log.d("DeviceList :", response2.toString());



                for (int i = 0; i<response2.length(); i++) {

                    JSONArray response3 = response2.getJSONObject(i).getJSONArray("EventData");

                    Log.d("EventData :", response3.toString());

                    for (int j = 0; j<response3.length(); j++) {

                        json = response3.getJSONObject(j);

                        // Overwritten for each event; a device with an empty EventData array
                        // leaves the earlier value.
                        Direccion = json.getString(TAG_DIRECCION);
                        Log.d("TimeStamp_time", json.getString("Timestamp_time"));

                    }
                    Log.d("Dirección...", String.valueOf(Direccion));


                }


                // This runs on the sender thread, so the label update is posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Constantes constantes = new Constantes();
                        constantes.setDireccion(Direccion);

                        TDireccion.setText("Dirección : "+Direccion);

                    }
                });

            }else{
                Log.d("Estatus NO Encontrado", json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

       // Returns the field, not a local, so for another account or a JSON error the caller gets
       // the address stored before, or null on the first lookup.
       return  Direccion;
    }
    // FIN WebService

    //------------------------------------------------------------------
    public void SetLatLon(String lat,String lon ) {
        // Stores the coordinates only as view text; urlput reads them back from these views, so
        // the views hold the only copy of the position.
        Log.e("setLatLon :", "Lat " + lat + " Lon " + lon);

        mLatitudeText.setText(lat);
        mLongitudeText.setText(lon);

    }

}
