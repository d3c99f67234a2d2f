/*
 * Checks MainActivity under Robolectric: drawing a province's vertices with a state filter, where
 * the camera goes, searching, the info window and its link, keeping the map type, showing a
 * location fix and opening the menu's other screens. Test data is marker XML written in
 * windows-1252 into the DVGERCH folder on external storage, where the download also stores
 * provinces. show picks a province and a state in the two spinners and presses the show button.
 * Results are mostly read from the latest toast or the map's camera.
 */
package dralania.ea4gkq.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Builds one marker with every attribute the info window reads. The name goes into name, and
	 * again after "Pe&#241;a" into nombre. The IGN link is a base address followed by the name,
	 * and category picks the state. The character references in nombre and municipio come back as
	 * ñ and í, as the info-window test expects.
	 */
	static String marker(String name, String category, double lat, double lng) {
		return "<marker name=\"" + name + "\" lat=\"" + lat + "\" lng=\"" + lng + "\" category=\"" + category
				+ "\" nombre=\"Pe&#241;a " + name + "\" municipio=\"Rascafr&#237;a\" dme=\"M-07\" provincia=\"Madrid\""
				+ " altura=\"2428\" ign=\"http://www.ign.example/vertice/" + name + "\" bandera=\"ES\" actividades=\"3\""
				+ " qso=\"120\" ssb=\"80\" cw=\"40\" digitales=\"0\" ultima=\"EA4XX\" fecha=\"01/05/2025\" foto=\"\"/>\n";
	}

	/** Writes a province's file into the data folder, as the download stores it. */
	static void writeProvince(String file, String... markers) throws Exception {
		// mkdirs is needed in a fresh environment, where the folder is absent, and does nothing if
		// it already exists.
		File folder = new File(Environment.getExternalStorageDirectory(), "DVGERCH");
		folder.mkdirs();
		// The writer's encoding matches the XML declaration, so characters such as Ñ in names read
		// back intact.
		Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, file)), "windows-1252");
		out.write("<?xml version=\"1.0\" encoding=\"windows-1252\"?>\n<markers>\n");
		for (String marker : markers) out.write(marker);
		out.write("</markers>\n");
		out.close();
	}

	static void writeMadrid() throws Exception {
		writeProvince("madrid.kml", marker("VGM-001 PEÑALARA", "#waypoint_verde", 40.85, -3.95),
				marker("VGM-002 ABANTOS", "#waypoint_verde", 40.61, -4.15),
				marker("VGM-003 MALICIOSA", "#waypoint_rojo", 40.76, -4.04),
				marker("VGM-004 SIETE PICOS", "#waypoint_amarillo", 40.79, -4.06),
				marker("VGM-005 MONDALINDO", "#waypoint_azul", 40.90, -3.78),
				marker("VGM-INFO", "#msn_info", 40.42, -3.70));
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static GoogleMap map(MainActivity main) {
		return ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	static void select(Spinner spinner, String text) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// There is no break, so the last matching item wins; if none matches, the selection
			// stays as it was.
			if (spinner.getItemAtPosition(i).toString().equals(text)) spinner.setSelection(i);
		}
	}

	/** Picks a province and a state and presses the show button. */
	static void show(MainActivity main, String province, String state) {
		select((Spinner) main.findViewById(R.id.spinner1), province);
		select((Spinner) main.findViewById(R.id.spinner2), state);
		main.findViewById(R.id.buttLogSend).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void search(MainActivity main, String text) {
		StartApp.menu(main, R.id.search);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A view of the info window that the map shows inside its fragment's view, or null. */
	static TextView infoWindow(MainActivity main, int id) {
		return (TextView) main.getSupportFragmentManager().findFragmentById(R.id.map).getView().findViewById(id);
	}

	static void assertCamera(MainActivity main, double lat, double lng, float zoom) {
		LatLng target = map(main).getCameraPosition().target;
		// Coordinates are compared within 1e-9, the zoom exactly.
		assertEquals(lat, target.latitude, 1e-9);
		assertEquals(lng, target.longitude, 1e-9);
		assertEquals(zoom, map(main).getCameraPosition().zoom, 0);
	}

	@Test
	public void showDrawsTheProvinceAndGoesToItsInfoMarker() throws Exception {
		writeMadrid();
		MainActivity main = main();
		show(main, "madrid", "Todos");
		assertEquals("Dibujados 6 puntos.", ShadowToast.getTextOfLatestToast());
		// With an info marker present, the camera goes to it at zoom 7.
		assertCamera(main, 40.42, -3.70, 7);
	}

	@Test
	public void stateFilterDrawsOnlyThatStateAndCameraFallsBackToTheSouthWest() throws Exception {
		writeMadrid();
		MainActivity main = main();
		show(main, "madrid", "No activados");
		assertEquals("Dibujados 2 puntos.", ShadowToast.getTextOfLatestToast());
		show(main, "madrid", "Activables");
		assertEquals("Dibujados 3 puntos.", ShadowToast.getTextOfLatestToast());
		// A vertex the filter left out cannot be found: MALICIOSA is in the file but not among the
		// drawn markers.
		search(main, "maliciosa");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se encuentra MALICIOSA"));

		writeProvince("avila.kml", marker("VGAV-001 ALMANZOR", "#waypoint_verde", 40.24, -5.30),
				marker("VGAV-002 LA MIRA", "#waypoint_rojo", 40.26, -5.10));
		show(main, "Ávila", "Todos");
		// Ávila has no info marker, so the camera falls back to the lowest latitude and lowest
		// longitude drawn, 40.24 and -5.30, at zoom 7.
		assertCamera(main, 40.24, -5.30, 7);
	}

	@Test
	public void showWithoutSelectionOrDataSaysSo() {
		MainActivity main = main();
		show(main, "--Seleccione--", "Todos");
		assertEquals("Ha de seleccionar algo para mostrar", ShadowToast.getTextOfLatestToast());
		// toledo has no file, so show asks whether the data was downloaded.
		show(main, "toledo", "Todos");
		assertTrue(ShadowToast.showedToast("No se encuentran datos, ¿los ha descargado?\n\nVaya al menú y seleccione Act. Vértices"));
	}

	@Test
	public void placemarkKeepsItsWholeNameAndCoordinatesWithoutAltitude() throws Exception {
		// A KML Placemark with coordinates given as longitude,latitude and no altitude.
		writeProvince("madrid.kml", "<Placemark><name>VGM-010 PICO &amp; PE&#209;A</name>"
				+ "<Point><coordinates>-3.95,40.85</coordinates></Point></Placemark>\n");
		Placemark vertex = main().readData("madrid.kml").getPlacemarks().get(0);
		// Entities in the name are decoded, and the whole name is kept, not only the reference.
		assertEquals("VGM-010 PICO & PEÑA", vertex.getTitle());
		assertEquals("-3.95", vertex.longitude);
		assertEquals("40.85", vertex.latitude);
	}

	@Test
	public void everyProvinceReadsTheFileTheServiceStores() throws Exception {
		// Writes one file for every ServiceActualizarVertices field whose name starts with "file";
		// field.get(null) needs each such field to be a static String.
		for (Field field : ServiceActualizarVertices.class.getDeclaredFields()) {
			if (field.getName().startsWith("file")) {
				writeProvince((String) field.get(null), marker("VG-1", "#waypoint_verde", 40, -3));
			}
		}
		MainActivity main = main();
		Spinner provinces = (Spinner) main.findViewById(R.id.spinner1);
		// 51 entries: the "--Seleccione--" entry plus 50 provinces.
		assertEquals(51, provinces.getCount());
		for (int i = 1; i < provinces.getCount(); i++) {
			show(main, provinces.getItemAtPosition(i).toString(), "Todos");
			// The province name is the failure message, so a province whose file name differs from
			// the service's shows up by name.
			assertEquals(provinces.getItemAtPosition(i).toString(), "Dibujados 1 puntos.",
					ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void infoWindowShowsTheDetailsAndItsClickOpensTheIgnPage() throws Exception {
		writeMadrid();
		MainActivity main = main();
		show(main, "madrid", "Todos");
		search(main, "VGM-003");
		assertEquals("VGM-003 MALICIOSA", infoWindow(main, R.id.title).getText().toString());
		String details = infoWindow(main, R.id.snippet).getText().toString();
		assertTrue(details, details.contains("Peña VGM-003 MALICIOSA"));
		assertTrue(details, details.contains("Rascafría - Madrid DME: M-07"));
		assertTrue(details, details.contains("Última actividad por: EA4XX Fecha: 01/05/2025"));
		assertTrue(details, details.contains("Activado menos de 1 año"));

		((View) infoWindow(main, R.id.title).getParent()).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.ign.example/vertice/VGM-003 MALICIOSA", browser.getData().toString());
	}

	@Test
	public void searchMovesToTheVertexAndShowsItsInfoWindow() throws Exception {
		writeMadrid();
		MainActivity main = main();
		show(main, "madrid", "Todos");
		// Search ignores case and matches part of the name: "siete pi" finds VGM-004 SIETE PICOS,
		// and the camera goes there at zoom 7.
		search(main, "siete pi");
		assertCamera(main, 40.79, -4.06, 7);
		assertEquals("VGM-004 SIETE PICOS", infoWindow(main, R.id.title).getText().toString());
	}

	@Test
	public void searchNeedsTwoMarkersAndSaysWhenNothingMatches() throws Exception {
		writeMadrid();
		MainActivity main = main();
		StartApp.menu(main, R.id.search);
		// Before anything is shown the map has no markers, so search refuses and opens no dialog.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se puede buscar si no hay datos en el mapa"));
		assertNull(ShadowDialog.getLatestDialog());

		show(main, "madrid", "Todos");
		search(main, "Guadarrama");
		// The search text is echoed upper-cased, and no info window opens.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se encuentra GUADARRAMA\n"));
		assertNull(infoWindow(main, R.id.title));
	}

	@Test
	public void mapTypeIsAppliedAndKeptForTheNextStart() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(main).getMapType());
		StartApp.menu(main, R.id.hybrid_map);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map(main).getMapType());
		StartApp.menu(main, R.id.terrain_map);
		// Terrain, chosen in between, is replaced by satellite.
		StartApp.menu(main, R.id.sat_map);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(main).getMapType());
		controller.pause().stop().destroy();

		// A new activity, built after the first one is destroyed, gets the last type chosen, so
		// the choice outlives the instance.
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(main()).getMapType());
	}

	@Test
	public void aLocationFixShowsItsCoordinatesAndLocator() {
		MainActivity main = main();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.4168);
		fix.setLongitude(-3.7038);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		// Coordinates are cut, not rounded, to three decimals: -3.7038 shows -3.703 and 40.4168
		// shows 40.416. The locator is the six-character Maidenhead square: for example, longitude
		// +180 is 176.2962, and 176.2962/20 gives field I.
		assertEquals("-3.703", ((TextView) main.findViewById(R.id.Longitude)).getText().toString());
		assertEquals("40.416", ((TextView) main.findViewById(R.id.Latitude)).getText().toString());
		assertEquals("IN80dk", ((TextView) main.findViewById(R.id.Locartor)).getText().toString());
	}

	@Test
	public void otherMenuItemsOpenTheirScreens() {
		MainActivity main = main();
		StartApp.menu(main, R.id.help);
		Intent help = shadowOf(main).getNextStartedActivity();
		// The help intent is replayed into HelpActivity to read the text it renders.
		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		String helpText = ((TextView) helpActivity.findViewById(R.id.help_page)).getText().toString();
		assertTrue(helpText, helpText.contains("Act. Vértices"));

		StartApp.menu(main, R.id.anunciar);
		Intent anunciar = shadowOf(main).getNextStartedActivity();
		AnunciarActivity site = Robolectric.buildActivity(AnunciarActivity.class, anunciar).setup().get();
		assertEquals("http://www.maps-server.example/",
				shadowOf((WebView) site.findViewById(R.id.myWebView)).getLastLoadedUrl());

		StartApp.menu(main, R.id.updateApp);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Updating opens a market search for the publisher's apps.
		assertEquals("market://search?q=pub:examplepublisher", market.getDataString());

		StartApp.menu(main, R.id.log);
		assertEquals(DatabaseActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeClosingExceptDuringADownload() {
		MainActivity main = main();
		// While a download runs, back only shows a toast, and ACTION_FIN brings the closing dialog
		// back.
		main.sendBroadcast(new Intent(ServiceActualizarVertices.ACTION_DOWNLOADING));
		ShadowLooper.idleMainLooper();
		main.onBackPressed();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Hay una actualización en curso"));
		assertNull(ShadowDialog.getLatestDialog());

		main.sendBroadcast(new Intent(ServiceActualizarVertices.ACTION_FIN));
		ShadowLooper.idleMainLooper();
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Cerrando DVGE RCH", shadowOf(dialog).getTitle().toString());
		// Back alone does not finish; only the dialog's positive button does.
		assertFalse(main.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}
}
