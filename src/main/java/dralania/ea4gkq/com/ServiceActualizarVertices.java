/*
 * Downloads one KML file of survey vertices per Spanish province from a map server and stores them
 * under an app folder on external storage, reporting progress through a single notification and
 * broadcasts. A start intent carrying UPDATE=1 reaches onHandleIntent, which sets the storage
 * path, runs updateVertices, and then posts the final notification and the finish broadcast.
 * updateVertices calls descargar once for each of 50 URL and file name pairs, in a fixed order.
 * The download counter, the storage path, the pending intent and the error text are instance
 * fields shared by these three methods, so the path and pending intent must be set before any
 * download starts.
 */
package dralania.ea4gkq.com;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceActualizarVertices extends IntentService {

	boolean actualizando = false;

	/**
	 * One id for every notification this service posts, so the start, progress and final notices
	 * replace each other instead of piling up.
	 */
	private static final int MY_NOTIFICATION_ID = 1;

	Notification myNotification;

	NotificationManager notificationManager;

	Intent myIntent;

	PendingIntent pendingIntent;

	/**
	 * The service itself serves as the Context for notifications, intents and the pending intent.
	 */
	final Context context = this;

	Integer contador = 0;

	Integer toDownload;
	Integer downloaded;

	public static final int progress_bar_type = 1;

	/**
	 * Both actions are broadcast without extras: DOWNLOADING once before each file, so 50 times a
	 * run, and FIN once after the last file.
	 */
	public static final String ACTION_FIN = "dralania.ea4gkq.com.action.FIN";
	public static final String ACTION_DOWNLOADING = "dralania.ea4gkq.com.action.DOWNLOADING";

	/**
	 * Sets the total to 50 to match the number of descargar calls in updateVertices, and starts
	 * the count at zero so the first request passes the guard in onHandleIntent.
	 */
	public ServiceActualizarVertices() {
		super("ServiceActualizarVertices");
		contador++;
		Log.d("SERVICE", "init");
		toDownload = 50;
		downloaded = 0;
	}

	int progreso = 0;

	/**
	 * Runs on the IntentService worker thread, which handles queued intents one at a time, so the
	 * 50 blocking downloads never touch the UI thread.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		int iter = intent.getIntExtra("UPDATE", 0);
		myIntent = new Intent(context, MainActivity.class);
		Log.d("SERVICE", "getInt UPDATE = " + iter);
		// The pending intent opens MainActivity when any of the notifications is tapped; it must
		// exist before updateVertices, because every progress notice reuses it.
		pendingIntent = PendingIntent.getActivity(context, 0, myIntent, 0);

		// A download runs only when the extra is exactly 1 and no count is left over; a missing
		// extra defaults to 0 and does nothing.
		if (downloaded <= 0 && iter == 1) {
			// PATH must be set here before any download, because descargar builds every file
			// location from it.
			PATH = Environment.getExternalStorageDirectory() + "/"
					+ getString(R.string.app_name) + "/";

			// Spaces are stripped from the folder name, so an app name such as "Mi App" gives a
			// folder ending in "/MiApp/".
			PATH = PATH.replace(" ", "");
			if (iter > 0) {
				errorDetail = null;
				// hacer la descarga si se solicito
				updateVertices();
				// avisar de que ha finalizado
				myNotification = new NotificationCompat.Builder(context)
						.setContentTitle("Descarga completada")
						// A failed province is reported instead of the plain success text.
						.setContentText(errorDetail == null ? "Vértices actualizados" : errorDetail)
						.setTicker("Finalizado").setWhen(System.currentTimeMillis())
						.setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_SOUND)
						.setAutoCancel(true).setProgress(100,100, false)
						.setSmallIcon(R.drawable.vgrchlogo).build();

				// Posted under the same id, this replaces the last progress notice with a full bar
				// and sound.
				notificationManager =
						(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
				Log.i("SERVICE", "Descarga finalizada");
				// Listeners learn that the whole batch is finished only through this broadcast,
				// which has no extras.
				Intent bcIntent = new Intent();
				bcIntent.setAction(ACTION_FIN);
				sendBroadcast(bcIntent);
				// Resetting the count lets the next request pass the guard and makes the next
				// batch count again from 1/50.
				downloaded = 0;
			}
		}

	}

	/**
	 * Posts a start notice at 1 of 100, then downloads the provinces one after another. Each
	 * descargar catches its own errors, so one failing province does not stop the rest. The return
	 * value is always 1.
	 */
	protected Integer updateVertices() {
		myNotification = new NotificationCompat.Builder(context)
				.setContentTitle("Iniciando descarga")
				.setContentText("http://www.maps-server.example/")
				.setTicker("Actualizando vértices").setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true).setProgress(100,1, false)
				.setSmallIcon(R.drawable.vgrchlogo).build();

		notificationManager =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
		descargar(urlalava, filealava);
		descargar(urlalbacete, filealbacete);
		descargar(urlalicante, filealicante);
		descargar(urlalmeria, filealmeria);
		descargar(urlasturias, fileasturias);
		descargar(urlavila, fileavila);
		descargar(urlbadajoz, filebadajoz);
		descargar(urlbarcelona, filebarcelona);
		descargar(urlburgos, fileburgos);
		descargar(urlcaceres, filecaceres);
		descargar(urlcadiz, filecadiz);
		descargar(urlcantabria, filecantabria);
		descargar(urlcastellon, filecastellon);
		descargar(urlciudadReal, fileciudadReal);
		descargar(urlcordoba, filecordoba);
		descargar(urlcuenca, filecuenca);
		descargar(urlgirona, filegirona);
		descargar(urlgranada, filegranada);
		descargar(urlguadalajara, fileguadalajara);
		descargar(urlguipuzcoa, fileguipuzcoa);
		descargar(urlhuelva, filehuelva);
		descargar(urlhuesca, filehuesca);
		descargar(urlislasBaleares, fileislasBaleares);
		descargar(urljaen, filejaen);
		descargar(urllaCoruña, filelaCoruña);
		descargar(urllaRioja, filelaRioja);
		descargar(urllasPalmas, filelasPalmas);
		descargar(urlleon, fileleon);
		descargar(urllleida, filelleida);
		descargar(urllugo, filelugo);
		descargar(urlmadrid, filemadrid);
		descargar(urlmalaga, filemalaga);
		descargar(urlmurcia, filemurcia);
		descargar(urlnavarra, filenavarra);
		descargar(urlorense, fileorense);
		descargar(urlpalencia, filepalencia);
		descargar(urlpontevedra, filepontevedra);
		descargar(urlsalamanca, filesalamanca);
		descargar(urlsegovia, filesegovia);
		descargar(urlsevilla, filesevilla);
		descargar(urlsoria, filesoria);
		descargar(urltarragona, filetarragona);
		descargar(urltenerife, filetenerife);
		descargar(urlteruel, fileteruel);
		descargar(urltoledo, filetoledo);
		descargar(urlvalencia, filevalencia);
		descargar(urlvalladolid, filevalladolid);
		descargar(urlvizcaya, filevizcaya);
		descargar(urlzamora, filezamora);
		descargar(urlzaragoza, filezaragoza);

		return 1;
	}

	/**
	 * Takes the URL in aurl[0] and the stored file name in aurl[1], and ignores any further
	 * elements. A call with fewer than two elements throws before the try block is reached.
	 */
	protected void descargar(String... aurl) {
		Intent bcIntent = new Intent();
		bcIntent.setAction(ACTION_DOWNLOADING);
		sendBroadcast(bcIntent);
		String codigoRespuesta = "";
		// descargar e informar
		progreso += 2;
		// Counting happens before the request, so a failed province still advances the bar; the
		// 50th call shows 50/50 and a progress of 100.
		downloaded++;

		// The province label is the file name without its extension, so "ciudadReal.kml" becomes
		// "ciudadReal".
		final String provincia = aurl[1].replace(".kml", "");

		NotificationCompat.Builder myNotification =
				new NotificationCompat.Builder(context);
		myNotification.setContentTitle("Descargando " + provincia);
		myNotification.setContentText("Descargando " + downloaded + "/" + toDownload);
		myNotification.setTicker("Descargando " + downloaded + "/" + toDownload);
		myNotification.setWhen(System.currentTimeMillis());
		myNotification.setContentIntent(pendingIntent);
		myNotification.setAutoCancel(true);
		myNotification.setProgress(100,downloaded*2, false);
		myNotification.setSmallIcon(R.drawable.vgrchlogo);
		notificationManager =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(MY_NOTIFICATION_ID, myNotification.build());
		Log.i("SERVICE", "Descargando " + provincia);
		HttpURLConnection c = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// create url connectcion
			URL url = new URL(aurl[0]);
			c = (HttpURLConnection) url.openConnection();
			// A stalled server fails after 10 s when connecting or 15 s between reads. The catch
			// below then records the error and the batch moves on.
			c.setReadTimeout(15000);
			c.setConnectTimeout(10000);
			c.setRequestMethod("GET");
			// Nothing is sent, and output would turn the GET into a POST.
			c.setDoOutput(false);
			c.connect();

			is = c.getInputStream();

			// mkdirs creates the app folder on first use. The body is written first to a scratch
			// file in the same folder, so a broken transfer never overwrites the stored province
			// file.
			File file = new File(PATH);
			file.mkdirs();
			File outputFile = new File(file, aurl[1]);
			File tempFile = new File(file, "tempDownload");
			tempFile.delete();

			fos = new FileOutputStream(tempFile);

			byte[] buffer = new byte[1024];
			int len1 = 0;
			// Copies in 1 KB chunks until read returns -1 at the end of the response.
			while ((len1 = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len1);
			}
			fos.close();
			is.close();
			long fileSize = tempFile.length();
			// only replace the stored file if the download is big enough
			if (fileSize > 5000) {
				if (outputFile.exists()) {
					outputFile.delete();
				}
				tempFile.renameTo(outputFile);
			}
			// After a successful rename the scratch name no longer exists, so this delete only
			// removes a download that was rejected as too small.
			tempFile.delete();

			Log.i("SERVICE", "Descargado " + provincia.toUpperCase() + " " + fileSize);

		} catch (Exception e) {
			Log.e("DOWNLOAD", "Download", e);
			// Each failure overwrites the previous text, so the final notification shows only the
			// last province that failed.
			errorDetail = codigoRespuesta + e.toString();
		} finally {
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException e) {
				// Both are closed above after a complete copy, so this only frees a failed one.
			}
			// Disconnecting in finally releases the connection on both the success and the error
			// path.
			if (c != null) c.disconnect();
		}
	}

	/**
	 * Null means the run had no failure. onHandleIntent clears it before each batch and uses it in
	 * place of the success text when it is set.
	 */
	String errorDetail;

	String[] download;

	/**
	 * Each URL below is paired in updateVertices with the file constant of the same province; the
	 * constants differ only in the value of the m parameter.
	 */
	static final String urlalava = "http://www.maps-server.example/mapas/read_APP.php?m=VGVI-";

	static final String urlalbacete = "http://www.maps-server.example/mapas/read_APP.php?m=VGAB-";

	static final String urlalicante = "http://www.maps-server.example/mapas/read_APP.php?m=VGA-";

	static final String urlalmeria = "http://www.maps-server.example/mapas/read_APP.php?m=VGAL-";

	static final String urlasturias = "http://www.maps-server.example/mapas/read_APP.php?m=VGO-";

	static final String urlavila = "http://www.maps-server.example/mapas/read_APP.php?m=VGAV-";

	static final String urlbadajoz = "http://www.maps-server.example/mapas/read_APP.php?m=VGBA-";

	static final String urlbarcelona = "http://www.maps-server.example/mapas/read_APP.php?m=VGB-";

	static final String urlburgos = "http://www.maps-server.example/mapas/read_APP.php?m=VGBU-";

	static final String urlcaceres = "http://www.maps-server.example/mapas/read_APP.php?m=VGCC-";

	static final String urlcadiz = "http://www.maps-server.example/mapas/read_APP.php?m=VGCA-";

	static final String urlcantabria = "http://www.maps-server.example/mapas/read_APP.php?m=VGS-";

	static final String urlcastellon = "http://www.maps-server.example/mapas/read_APP.php?m=VGCS-";

	static final String urlciudadReal = "http://www.maps-server.example/mapas/read_APP.php?m=VGCR-";

	static final String urlcordoba = "http://www.maps-server.example/mapas/read_APP.php?m=VGCO-";

	static final String urlcuenca = "http://www.maps-server.example/mapas/read_APP.php?m=VGCU-";

	static final String urlgirona = "http://www.maps-server.example/mapas/read_APP.php?m=VGGI-";

	static final String urlgranada = "http://www.maps-server.example/mapas/read_APP.php?m=VGGR-";

	static final String urlguadalajara = "http://www.maps-server.example/mapas/read_APP.php?m=VGGU-";

	static final String urlguipuzcoa = "http://www.maps-server.example/mapas/read_APP.php?m=VGSS-";

	static final String urlhuelva = "http://www.maps-server.example/mapas/read_APP.php?m=VGH-";

	static final String urlhuesca = "http://www.maps-server.example/mapas/read_APP.php?m=VGHU-";

	static final String urlislasBaleares = "http://www.maps-server.example/mapas/read_APP.php?m=VGIB-";

	static final String urljaen = "http://www.maps-server.example/mapas/read_APP.php?m=VGJ-";

	static final String urllaCoruña = "http://www.maps-server.example/mapas/read_APP.php?m=VGC-";

	static final String urllaRioja = "http://www.maps-server.example/mapas/read_APP.php?m=VGLO-";

	static final String urllasPalmas = "http://www.maps-server.example/mapas/read_APP.php?m=VGGC-";

	static final String urlleon = "http://www.maps-server.example/mapas/read_APP.php?m=VGLE-";

	static final String urllleida = "http://www.maps-server.example/mapas/read_APP.php?m=VGL-";

	static final String urllugo = "http://www.maps-server.example/mapas/read_APP.php?m=VGLU-";

	static final String urlmadrid = "http://www.maps-server.example/mapas/read_APP.php?m=VGM-";

	static final String urlmalaga = "http://www.maps-server.example/mapas/read_APP.php?m=VGMA-";

	static final String urlmurcia = "http://www.maps-server.example/mapas/read_APP.php?m=VGMU-";

	static final String urlnavarra = "http://www.maps-server.example/mapas/read_APP.php?m=VGNA-";

	static final String urlorense = "http://www.maps-server.example/mapas/read_APP.php?m=VGOU-";

	static final String urlpalencia = "http://www.maps-server.example/mapas/read_APP.php?m=VGP-";

	static final String urlpontevedra = "http://www.maps-server.example/mapas/read_APP.php?m=VGPO-";

	static final String urlsalamanca = "http://www.maps-server.example/mapas/read_APP.php?m=VGSA-";

	static final String urlsegovia = "http://www.maps-server.example/mapas/read_APP.php?m=VGSG-";

	static final String urlsevilla = "http://www.maps-server.example/mapas/read_APP.php?m=VGSE-";

	static final String urlsoria = "http://www.maps-server.example/mapas/read_APP.php?m=VGSO-";

	static final String urltarragona = "http://www.maps-server.example/mapas/read_APP.php?m=VGT-";

	static final String urltenerife = "http://www.maps-server.example/mapas/read_APP.php?m=VGTF-";

	static final String urlteruel = "http://www.maps-server.example/mapas/read_APP.php?m=VGTE-";

	static final String urltoledo = "http://www.maps-server.example/mapas/read_APP.php?m=VGTO-";

	static final String urlvalencia = "http://www.maps-server.example/mapas/read_APP.php?m=VGV-";

	static final String urlvalladolid = "http://www.maps-server.example/mapas/read_APP.php?m=VGVA-";

	static final String urlvizcaya = "http://www.maps-server.example/mapas/read_APP.php?m=VGBI-";

	static final String urlzamora = "http://www.maps-server.example/mapas/read_APP.php?m=VGZA-";

	static final String urlzaragoza = "http://www.maps-server.example/mapas/read_APP.php?m=VGZ-";

	/**
	 * File names under PATH that receive each download; descargar also derives the notification
	 * label from them.
	 */
	static final String filealava = "alava.kml";

	static final String filealbacete = "albacete.kml";

	static final String filealicante = "alicante.kml";

	static final String filealmeria = "almeria.kml";

	static final String fileasturias = "asturias.kml";

	static final String fileavila = "avila.kml";

	static final String filebadajoz = "badajoz.kml";

	static final String filebarcelona = "barcelona.kml";

	static final String fileburgos = "burgos.kml";

	static final String filecaceres = "caceres.kml";

	static final String filecadiz = "cadiz.kml";

	static final String filecantabria = "cantabria.kml";

	static final String filecastellon = "castellon.kml";

	static final String fileciudadReal = "ciudadReal.kml";

	static final String filecordoba = "cordoba.kml";

	static final String filecuenca = "cuenca.kml";

	static final String filegirona = "girona.kml";

	static final String filegranada = "granada.kml";

	static final String fileguadalajara = "guadalajara.kml";

	static final String fileguipuzcoa = "guipuzcoa.kml";

	static final String filehuelva = "huelva.kml";

	static final String filehuesca = "huesca.kml";

	static final String fileislasBaleares = "islasBaleares.kml";

	static final String filejaen = "jaen.kml";

	static final String filelaCoruña = "laCoruña.kml";

	static final String filelaRioja = "laRioja.kml";

	static final String filelasPalmas = "lasPalmas.kml";

	static final String fileleon = "leon.kml";

	static final String filelleida = "lleida.kml";

	static final String filelugo = "lugo.kml";

	static final String filemadrid = "madrid.kml";

	static final String filemalaga = "malaga.kml";

	static final String filemurcia = "murcia.kml";

	static final String filenavarra = "navarra.kml";

	static final String fileorense = "orense.kml";

	static final String filepalencia = "palencia.kml";

	static final String filepontevedra = "pontevedra.kml";

	static final String filesalamanca = "salamanca.kml";

	static final String filesegovia = "segovia.kml";

	static final String filesevilla = "sevilla.kml";

	static final String filesoria = "soria.kml";

	static final String filetarragona = "tarragona.kml";

	static final String filetenerife = "tenerife.kml";

	static final String fileteruel = "teruel.kml";

	static final String filetoledo = "toledo.kml";

	static final String filevalencia = "valencia.kml";

	static final String filevalladolid = "valladolid.kml";

	static final String filevizcaya = "vizcaya.kml";

	static final String filezamora = "zamora.kml";

	static final String filezaragoza = "zaragoza.kml";

	/**
	 * Null until onHandleIntent sets it, so descargar depends on being reached only through that
	 * method.
	 */
	private String PATH;
}
