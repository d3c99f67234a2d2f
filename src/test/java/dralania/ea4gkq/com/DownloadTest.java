/*
 * Runs the vertex download end to end against a local HTTP server that the app reaches through the
 * JDK's HTTP proxy properties. It also checks that the download menu item starts nothing while a
 * download runs or when no network is active. stopServer undoes serveData after every test,
 * whether or not the test started a server.
 */
package dralania.ea4gkq.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * Set only by tests that start the server; stays null otherwise.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		// stop(0) shuts the server down at once without waiting for open exchanges.
		if (server != null) server.stop(0);
		// Clearing the proxy properties keeps later tests from sending HTTP through a port nothing
		// listens on.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void downloadDataStoresTheProvincesTheServerHasAndKeepsTheOthers() throws Exception {
		server = StartApp.serveData();
		// A zaragoza file written beforehand lets the test check that the download leaves a
		// province's existing file byte for byte as it was.
		MainActivityTest.writeProvince("zaragoza.kml", MainActivityTest.marker("VGZ-001 MONCAYO", "#waypoint_verde", 41.78, -1.84));
		File folder = new File(Environment.getExternalStorageDirectory(), "DVGERCH");
		byte[] oldZaragoza = Files.readAllBytes(new File(folder, "zaragoza.kml").toPath());
		MainActivity main = MainActivityTest.main();

		StartApp.menu(main, R.id.downloadData);
		// The menu only queues the service; runStartedServices runs it until it broadcasts
		// ACTION_FIN.
		StartApp.runStartedServices();

		// More than 5000 bytes shows real content arrived, while toledo gets no file at all.
		assertTrue(new File(folder, "madrid.kml").length() > 5000);
		assertTrue(new File(folder, "avila.kml").length() > 5000);
		assertFalse(new File(folder, "toledo.kml").exists());
		assertEquals(new String(oldZaragoza), new String(Files.readAllBytes(new File(folder, "zaragoza.kml").toPath())));
		assertEquals(ServiceActualizarVertices.ACTION_FIN, lastBroadcast());
		// The finishing broadcast clears MainActivity's downloading flag.
		assertFalse(main.descargando);

		MainActivityTest.show(main, "madrid", "Todos");
		assertEquals("Dibujados 17 puntos.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadDataStartsNothingWithoutNetworkOrWhileADownloadRuns() {
		MainActivity main = MainActivityTest.main();
		// A downloading broadcast puts MainActivity in its busy state without starting any
		// service.
		main.sendBroadcast(new Intent(ServiceActualizarVertices.ACTION_DOWNLOADING));
		ShadowLooper.idleMainLooper();
		StartApp.menu(main, R.id.downloadData);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ya hay una actualización en curso"));

		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the second press stops at the connectivity check, so neither
		// press leaves a started service behind.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		StartApp.menu(main, R.id.downloadData);
		assertEquals("Network is not Available", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	private static String lastBroadcast() {
		// The newest broadcast is last in the list; an empty list throws
		// IndexOutOfBoundsException.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}
}
