/*
 * Displays placemarks read from KML files in an app folder on external storage as colored markers
 * on a Google map, filtered by two spinners. The show button turns the first spinner's text into a
 * file name, readData parses that file with SaxHandler into naviData, and drawPoints turns its
 * placemarks into markers. The markers list then serves the search dialog, and naviData serves the
 * info-window link lookup. A broadcast receiver tracks an update service in descargando, which
 * blocks a second download and leaving by back. The map type is restored from shared preferences
 * on creation and saved on destroy.
 */
package dralania.ea4gkq.com;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.smerty.jham.Location;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MainActivity extends FragmentActivity implements GoogleMap.OnMyLocationChangeListener {

	private GoogleMap mapa;
	private Spinner spinner1, spinner2;
	private Button btShow;
	/**
	 * Holds the intent of the last update service started from downloadDataLunch.
	 */
	Intent myIntent;
	Notification myNotification;
	private String PATH;
	/**
	 * Result of the last readData call; getDetVertice searches it, so info-window links only
	 * resolve for the file loaded most recently.
	 */
	XmlDataSet naviData;
	Integer mapType = GoogleMap.MAP_TYPE_NORMAL;
	/**
	 * Markers from the latest drawPoints call; showSearched and the search menu check only look
	 * here, not at every marker on the map.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	public static final String ARG_TEXT_ID = "text_id";
	private String errorDetail;
	private Location LocationTest;
	private Integer countPlace;
	/**
	 * Starting zoom for the first camera move to UPV; shown vertices use a fixed zoom of 7
	 * instead.
	 */
	private Float zoomVal = Float.valueOf("5");
	final Context context = this;
	private TextView textLong, textLat, textLoc;
	NotificationManager notificationManager;
	public static final int progress_bar_type = 1;
	Integer toDownload, downloaded;
	String[] download;
	/**
	 * Set only by ProgressReceiver broadcasts and read by onBackPressed and downloadDataLunch.
	 */
	Boolean descargando;
	private ProgressReceiver rcv;
	
	/**
	 * Initial camera target used in onCreate before any data is drawn.
	 */
	private final LatLng UPV = new LatLng(40.55, -3.210987);

	public void onResume() {
		super.onResume();
	}

	public void addOne() {
		this.countPlace = this.countPlace + 1;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// The receiver is registered here and unregistered in onDestroy, so it lives for the whole
		// activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ServiceActualizarVertices.ACTION_DOWNLOADING);
		filter.addAction(ServiceActualizarVertices.ACTION_FIN);
		rcv = new ProgressReceiver();
		registerReceiver(rcv, filter);
		setContentView(R.layout.activity_main);
		// Preferences are read before the map is set up so that the stored map type is already in
		// mapType when the map is configured below.
		readData();
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<CharSequence> spinner1adapter = ArrayAdapter
				.createFromResource(this, R.array.provincia_array,
						R.layout.spinner1_text_layout);
		spinner1adapter
				.setDropDownViewResource(R.layout.spinner1_text_layout);
		spinner1.setAdapter(spinner1adapter);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		ArrayAdapter<CharSequence> spinner2adapter = ArrayAdapter
				.createFromResource(this, R.array.estado_array,
						R.layout.spinner2_text_layout);
		spinner2adapter
				.setDropDownViewResource(R.layout.spinner2_text_layout);
		spinner2.setAdapter(spinner2adapter);

		btShow = (Button) findViewById(R.id.buttLogSend);
		textLong = (TextView) findViewById(R.id.Longitude);
		textLat = (TextView) findViewById(R.id.Latitude);
		textLoc = (TextView) findViewById(R.id.Locartor);
		textLong.setText("----");
		textLat.setText("----");
		textLoc.setText("----");
		toDownload = 0;
		downloaded = 0;
		descargando = false;

		
		// Spaces are stripped from the folder name; getDateVertices builds the same path the same
		// way, so both must stay in step.
		PATH = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/";
		PATH = PATH.replace(" ", "");

		btShow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mapa == null) {
					Toast.makeText(
							getBaseContext(),
							"No se ha podido cargar el mapa\n\n\n LO SENTIMOS",
							Toast.LENGTH_SHORT).show();
				} else {
					showTouched();
				}
			}
		});

		// Any failure while obtaining or configuring the map leaves mapa null or half set up; the
		// show button checks for null before drawing.
		try {
			mapa = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			mapa.setMapType(mapType);
			mapa.getUiSettings().setCompassEnabled(true);
			mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(UPV, zoomVal));
			mapa.setMyLocationEnabled(true);
			mapa.setOnMyLocationChangeListener(this);
			mapa.setMyLocationEnabled(true);
			mapa.setInfoWindowAdapter(new MyInfoWindowAdapter());
			// The adapter renders marker contents, and a second instance handles clicks that open
			// the vertex page.
			mapa.setOnInfoWindowClickListener(new MyInfoWindowAdapter());
		} catch (Exception e) {
			Log.e("MAP", "Map Loading", e);
			Toast.makeText(getBaseContext(),
					"Su terminal no es compatible\n\n\n LO SENTIMOS",
					Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Calculates the difference in days between now (device time) and a
	 * given date.
	 * 
	 * @param desde
	 *            Date to calculate
	 * @return The result in days.
	 */
	private long diasDesdeHoy(Date desde) {
		// Integer division truncates toward zero, so 36 hours ago gives 1 day and a future date
		// gives a negative count.
		long timeOne = desde.getTime();
		long timeNow = Calendar.getInstance().getTime().getTime();
		long oneDay = 1000 * 60 * 60 * 24;
		return (timeNow - timeOne) / oneDay;

	}

	/**
	 * Get a formated string with the date of when the vertices files were
	 * updated.
	 * 
	 * @return A string with the date.
	 * */
	private String getDateStringVertices() {
		// The date is format like this dd/MM/yyyy
		return (String) DateFormat.format("dd/MM/yyyy",
				getDateVertices());
	}

	/**
	 * Gets the oldest modification date of the files in the data folder.
	 * 
	 * @return The date from the files.
	 */
	@SuppressWarnings("deprecation")
	public Date getDateVertices() {
		// Starts at the current time, so an empty folder yields now; each regular file older than
		// the current minimum replaces it, giving the oldest modification date.
		Date lastModDate = new Date();
		Date filedate = new Date();

		String PATH = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/";
		PATH = PATH.replace(" ", "");
		File yourDir = new File(PATH);
		for (File f : yourDir.listFiles()) {
			if (f.isFile()) {
				filedate = new Date(f.lastModified());
				if (filedate.before(lastModDate)) {
					lastModDate = filedate;

				}

			}

		}
		return lastModDate;
	}

	private void saveData() {
		SharedPreferences settings = getApplicationContext()
				.getSharedPreferences(getString(R.string.app_name).trim(), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("mapType", mapType);
		// commit writes synchronously, so the value is stored before the activity finishes being
		// destroyed.
		editor.commit();
	}

	private void readData() {
		SharedPreferences settings = getApplicationContext()
				.getSharedPreferences(getString(R.string.app_name).trim(), 0);
		int locmapType = settings.getInt("mapType", mapType);
		// A stored 0, which equals MAP_TYPE_NONE, is treated as no value and the default normal
		// map is kept.
		if (locmapType != 0) {
			mapType = locmapType;
		}

	}

	/**
	 * Event onDestroy
	 */
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(rcv);
		saveData();
	}

	public void startInfoActivity(int textId) {
		Intent intent = new Intent(this, HelpActivity.class);
		intent.putExtra(ARG_TEXT_ID, textId);
		startActivity(intent);
	}

	private void anunciarActividad() {
		Intent intent = new Intent(this, AnunciarActivity.class);
		startActivity(intent);
	}

	private void goLogActivity() {
		Intent intent = new Intent(this, DatabaseActivity.class);
		startActivity(intent);
	}

	/**
	 * Method for show the touched button
	 */
	private void showTouched() {
		// Accented vowels are mapped to plain letters and spaces removed to form the KML file
		// name; for example "Ávila" becomes "avila" and so loads "avila.kml", since capital
		// accented vowels map to lowercase.
		String spinnerString = spinner1.getSelectedItem().toString()
				.replaceAll("á", "a").replaceAll("é", "e")
				.replaceAll("í", "i").replaceAll("ó", "o")
				.replaceAll("ú", "u");

		spinnerString = spinnerString.replaceAll("Á", "a")
				.replaceAll("É", "e").replaceAll("Í", "i")
				.replaceAll("Ó", "o").replaceAll("Ú", "u");

		spinnerString = spinnerString.replaceAll(" ", "");

		// The comparison uses the space-stripped text, so the placeholder entry must match it
		// without spaces.
		if (spinnerString.equals("--Seleccione--")) {
			Toast.makeText(getBaseContext(),
					"Ha de seleccionar algo para mostrar", Toast.LENGTH_LONG)
					.show();
		} else {
			// drawPoints returns null only when readData failed, in which case the camera is not
			// moved.
			LatLng posInfo = drawPoints(readData(spinnerString + ".kml"));
			if (posInfo != null) {
				mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(posInfo, 7));
			}
		}
	}

	public void onBackPressed() {
		// While an update is running the activity refuses to close; otherwise a confirmation
		// dialog finishes it.
		if (descargando) {
			Toast.makeText(getBaseContext(),
					"Hay una actualización en curso\n\nEspere por favor",
					Toast.LENGTH_SHORT).show();
		} else {
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.vgrchlogo)
					.setTitle("Cerrando " + getString(R.string.app_name))
					.setMessage("¿Estas seguro?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									MainActivity.this.finish();
								}
							}).setNegativeButton("No", null).show();
		}
	}

	/**
	 * Handles the selected menu option
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.search:
			if (mapa != null) {
				// Fewer than two markers counts as no data to search.
				if (markers.size() < 2) {
					Toast.makeText(
							getBaseContext(),
							"No se puede buscar si no hay datos en el mapa\nSólo se busca entre los vértices que se están visualizando",
							Toast.LENGTH_LONG).show();
				} else {
					searchVertice();
				}
			}
			break;

		case R.id.updateApp:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens the store search for the publisher's apps through a market URI.
			intent.setData(Uri.parse("market://search?q=pub:examplepublisher"));
			startActivity(intent);
			break;
			
		case R.id.downloadData:
			downloadDataLunch();
			break;

		case R.id.log:
			goLogActivity();
			break;
		case R.id.anunciar:
			anunciarActividad();
			break;

		case R.id.help:
			startInfoActivity(R.string.help);
			break;

		case R.id.normal_map:
			if (mapa != null) {
				// Each map-type entry flips its own check mark and stores the type in mapType,
				// which saveData persists in onDestroy.
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				mapType = GoogleMap.MAP_TYPE_NORMAL;
				mapa.setMapType(mapType);
			}
			break;
		case R.id.hybrid_map:
			if (mapa != null) {
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				mapType = GoogleMap.MAP_TYPE_HYBRID;
				mapa.setMapType(mapType);
			}
			break;
		case R.id.sat_map:
			if (mapa != null) {
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				mapType = GoogleMap.MAP_TYPE_SATELLITE;
				mapa.setMapType(mapType);
			}
			break;
		case R.id.terrain_map:
			if (mapa != null) {
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				mapType = GoogleMap.MAP_TYPE_TERRAIN;
				mapa.setMapType(mapType);
			}
			break;

		default:
			// Unhandled items go to the superclass, whose result is returned instead of true.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Opens the IGN page of a vertice in the browser
	 * 
	 * @param vertice
	 *            String
	 * 
	 */
	protected void showIGN(String vertice) {
		Placemark current = getDetVertice(vertice);
		// Nothing opens when the title is not in the last loaded data set.
		if (current != null) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(current.ign));
			startActivity(browserIntent);
		}

	}

	/**
	 * Read KML file into the phone and return it as a XmlDataSet
	 * 
	 * @param String
	 *            vertbalKML
	 * @return The read data
	 */
	protected XmlDataSet readData(String... vertbalKML) {
		// Only the first argument is used; it is a file name relative to PATH.
		String pathname = this.PATH + vertbalKML[0];
		// naviData is cleared first so a failed read leaves no stale placemarks for getDetVertice.
		naviData = null;
		FileInputStream file = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			/* Create a new ContentHandler and apply it to the XML-Reader */
			SaxHandler navSax2Handler = new SaxHandler();
			xr.setContentHandler(navSax2Handler);
			/* Parse the XML-data from the file. */
			file = new FileInputStream(pathname);
			// Wrapping the stream in a Reader makes the parser take the characters as decoded
			// here, as windows-1252, regardless of any encoding in the XML declaration.
			xr.parse(new InputSource(new InputStreamReader(file, "windows-1252")));

			/* Parsing has finished. */
			/* The handler now provides the parsed data to us. */
			naviData = navSax2Handler.getParsedData();
		} catch (FileNotFoundException e) {
			Log.e("readData", "File not found", e);
			errorDetail = e.toString();
			Toast.makeText(
					getBaseContext(),
					"No se encuentran datos, ¿los ha descargado?\n\nVaya al menú y seleccione Act. Vértices",
					Toast.LENGTH_LONG).show();
			Toast.makeText(getBaseContext(), errorDetail, Toast.LENGTH_SHORT)
					.show();

		} catch (Exception e) {
			Log.e("readData", "error readData", e);
			errorDetail = e.toString();
			Toast.makeText(getBaseContext(), errorDetail, Toast.LENGTH_SHORT)
					.show();

		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					// The file was only read, so a failed close loses nothing.
				}
			}
		}
		// Returns null on any failure, after showing the error text in a toast.
		return naviData;
	}

	/**
	 * Shows a dialog to search a vertice by its name.
	 * */
	protected void searchVertice() {
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.search_vertice, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		// set search_vertice.xml to be the layout file of the alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					// showSearched runs after the dialog closes; the dialog cannot be dismissed by
					// tapping outside it.
					public void onClick(DialogInterface dialog, int id) {
						// search the text given by the user
						showSearched(userInput.getText().toString());
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * Seach a vertice an put his info.
	 * 
	 * @param text
	 *            String
	 * */
	protected void showSearched(String text) {
		boolean encontrado = false;
		// Case-insensitive substring match on marker titles; the first match wins, and an empty
		// text matches the first marker.
		for (int n = 0; n < markers.size(); n++) {
			if (markers.get(n).getTitle().toUpperCase()
					.contains(text.toUpperCase())) {
				mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(markers
						.get(n).getPosition(), 7));
				markers.get(n).showInfoWindow();
				// Setting n to the list size ends the loop after the first match.
				n = markers.size();
				encontrado = true;
			}
		}
		if (encontrado == false)
			Toast.makeText(
					getBaseContext(),
					"No se encuentra " + text.toUpperCase()
							+ "\nRecuerde que solo se busca entre los\nvértices que están mostrandose\n",
					Toast.LENGTH_LONG).show();
	}

	/**
	 * Gets the data of a vertice.
	 * 
	 * @param vertice
	 *            String
	 * 
	 * @return A Placemark object with all information readed at the KML file.
	 * */
	protected Placemark getDetVertice(String vertice) {
		Placemark found = null;
		if (this.naviData != null) {
			ArrayList<Placemark> test = this.naviData.getPlacemarks();
			Integer sizeData = test.size();
			for (int i = 0; i < sizeData; i++) {
				Placemark current = test.get(i);
				// Unlike showSearched, this needs an exact, case-sensitive title match and returns
				// the first such placemark.
				if (current.getTitle().contentEquals(vertice)) {
					found = test.get(i);
					break;
				}
			}
		}
		return found;

	}

	/**
	 * Draw the points into the map.
	 * 
	 * @param XmlDataSet
	 *            result
	 */
	protected LatLng drawPoints(XmlDataSet result) {
		Integer anadidos = 0;
		// Both start at 100.0 so any real coordinate is smaller; they end as the minimum latitude
		// and minimum longitude over all placemarks that have coordinates, including ones the
		// filter hides.
		Double latitudeInfo = 100.0, longitudeInfo = 100.0;
		LatLng posicionInfo = null;
		BitmapDescriptor myIcon = null;
		// The list is cleared before drawing so searches see only this draw's markers.
		this.markers.clear();

		String spinnerString2 = spinner2.getSelectedItem().toString();

		if (result != null) {			
			mapa.clear();
			ArrayList<Placemark> test = result.getPlacemarks();
			Integer sizeData = test.size();
			for (int i = 0; i < sizeData; i++) {
				Placemark current = test.get(i);
				// Placemarks missing latitude, longitude or altitude are skipped entirely and do
				// not affect the minimum position.
				if (current.latitude != null && current.longitude != null
						&& current.altitude != null) {
					LatLng posicion = new LatLng(Double.valueOf(current.latitude) , Double.valueOf(current.longitude));
					
					// The color is matched by exact style id or by a color word anywhere in it; an
					// info style also records its position as the camera target.
					if (current.colorPoint.equals("#waypoint_verde")
							|| current.colorPoint.contains("verde")) {
						myIcon = BitmapDescriptorFactory
								.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
					} else if (current.colorPoint.equals("#waypoint_rojo")
							|| current.colorPoint.contains("rojo")) {
						myIcon = BitmapDescriptorFactory
								.defaultMarker(BitmapDescriptorFactory.HUE_RED);
					} else if (current.colorPoint.equals("#waypoint_amarillo")
							|| current.colorPoint.contains("amarillo")) {
						myIcon = BitmapDescriptorFactory
								.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
					} else if (current.colorPoint.equals("#waypoint_azul")
							|| current.colorPoint.contains("azul")) {
						myIcon = BitmapDescriptorFactory
								.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
					} else if (current.colorPoint.equals("#msn_info")) {
						myIcon = BitmapDescriptorFactory
								.fromResource(R.drawable.info);
						posicionInfo = posicion;
					}
					
					if (posicion.latitude < latitudeInfo) {
						latitudeInfo = posicion.latitude;
					}
					if (posicion.longitude < longitudeInfo) {
						longitudeInfo = posicion.longitude;
					}					
					MarkerOptions vertMarkerOptions = new MarkerOptions()
							.position(posicion).title(
									current.getTitle()).snippet(
									current.getInfoDet()).icon(myIcon);							
					if ( spinnerString2.contains("Todos") ) {
						Marker testMarker = mapa
								.addMarker(vertMarkerOptions);
						markers.add(testMarker);
						anadidos++;
					} else if ( spinnerString2.contains("No activados")
							    && (current.colorPoint.equals("#waypoint_verde")
							    || current.colorPoint.contains("verde")) )  {
						Marker testMarker = mapa
								.addMarker(vertMarkerOptions);
						markers.add(testMarker);
						anadidos++;
					} else if ( spinnerString2.contains("Activables")
							&& ( current.colorPoint.equals("#waypoint_verde")
								 || current.colorPoint.contains("verde") || current.colorPoint.equals("#waypoint_amarillo")
								 || current.colorPoint.contains("amarillo") )
							)  {
						Marker testMarker = mapa
								.addMarker(vertMarkerOptions);
						markers.add(testMarker);
						anadidos++;
					} 					
				}

			}
			Toast.makeText(getBaseContext(),
					"Dibujados " + anadidos.toString() + " puntos.",
					Toast.LENGTH_SHORT).show();
		}
		// Without data there is no point to go to, so the camera stays where it is.
		if (posicionInfo == null && result != null) {
			// With no info placemark the target is the minimum latitude and longitude; for points
			// (40.1, -3.5) and (39.8, -0.2) it becomes (39.8, -3.5).
			posicionInfo = new LatLng(latitudeInfo, longitudeInfo);
		}
		return posicionInfo;
	}
	
	private void downloadDataLunch() {

		// The network is checked before the running flag, so no network reports that first even
		// during an update.
		if (isNetworkAvailable()) {
			
			if ( descargando ) {
				Toast.makeText(getBaseContext(),
						"Ya hay una actualización en curso\n\nEspere por favor",
						Toast.LENGTH_SHORT).show();
			} else {
				myIntent = new Intent(this, ServiceActualizarVertices.class);
				// Starts the update service; descargando changes only when the service broadcasts,
				// not here.
				myIntent.putExtra("UPDATE", 1);
				startService(myIntent);
			}
		} else {
			Toast.makeText(getBaseContext(), "Network is not Available",
					Toast.LENGTH_SHORT).show();
		}
	}
	

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Checkout the network
	 * 
	 * @return True if the network is available.
	 */
	private boolean isNetworkAvailable() {
		boolean available = false;
		/** Getting the system's connectivity service */
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		/** Getting active network interface to get the network's status */
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// unavailable.
		if (networkInfo != null && networkInfo.isAvailable())
			available = true;
		/** Returning the status of the network */
		return available;
	}

	/**
	 * Method to catch the my location Events, shows the coordinates and the
	 * locator.
	 * 
	 * @param location
	 *            Location
	 */
	@Override
	public void onMyLocationChange(android.location.Location location) {
		LocationTest = new Location();
		// The Maidenhead locator string comes from the jham Location helper using the raw
		// coordinates.
		String strLocator = LocationTest.toMaidenhead(location.getLatitude(),
				location.getLongitude());

		String strLong = Double.toString(location.getLongitude());
		String strLat = Double.toString(location.getLatitude());
		// Coordinates are cut, not rounded, to six characters including sign and point, so
		// -3.210987 shows as "-3.210" and 40.55 stays "40.55".
		textLong.setText(strLong.subSequence(0, Math.min(6, strLong.length())));
		textLat.setText(strLat.subSequence(0, Math.min(6, strLat.length())));
		textLoc.setText(strLocator);
	}

	class MyInfoWindowAdapter implements
			GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener {

		/**
		 * One view is inflated once and reused for every marker, so each call overwrites the
		 * previous contents.
		 */
		private final View myContentsView;

		MyInfoWindowAdapter() {
			myContentsView = getLayoutInflater().inflate(
					R.layout.custom_info_contents, null);
		}

		public View getInfoContents(Marker marker) {
			String texto, vertice;
			try {
				texto = marker.getSnippet();
				if (texto == null) {
					// A missing snippet gets a placeholder, and the snippet is then rendered as
					// HTML.
					texto = "Descripción no encontrada";
				}
				texto = texto.replace("\n", System.getProperty("line.separator"));
				vertice = marker.getTitle();
				TextView tvTitle = ((TextView)myContentsView.findViewById(R.id.title));
				tvTitle.setText(vertice);
				TextView tvSnippet = ((TextView)myContentsView.findViewById(R.id.snippet));
				tvSnippet.setText(Html.fromHtml(texto));
			} catch(Exception e) {
				Log.e("Viewinfo", e.getMessage());
				Toast.makeText(getBaseContext(), e.getMessage().toString(), Toast.LENGTH_SHORT).show();
				
			}
			return myContentsView;
		}

		public View getInfoWindow(Marker marker) {
			// Returning null keeps the default window frame and uses getInfoContents for its
			// inside.
			return null;
		}

		public void onInfoWindowClick(Marker marker) {
			Toast.makeText(getBaseContext(),
					"Info Window clicked@: " + marker.getTitle(),
					Toast.LENGTH_LONG).show();
			// Looks up the marker title in naviData to open that vertex's page.
			showIGN(marker.getTitle());
		}
	}


	public class ProgressReceiver extends BroadcastReceiver {

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Progress broadcasts set the flag and the finish broadcast clears it; other actions
			// leave it unchanged.
			if (intent.getAction().equals(ServiceActualizarVertices.ACTION_FIN)) {
				descargando = false;
			}
			if (intent.getAction().equals(ServiceActualizarVertices.ACTION_DOWNLOADING)) {
				descargando = true;
			}
		}

	}

}
