/*
 * Downloads KML vertex files for the provinces passed to descargar into a folder on external
 * storage, running as a started service that reports progress through one notification. Each start
 * request either launches a DownloadTask or, while a run is in progress, only shows a toast. The
 * task's background method posts an opening notification and then calls descargar once per
 * province, one after another. descargar writes each response to a temporary file and swaps it in
 * only when it is large enough. onPostExecute then shows the final status, resets the counter and
 * stops the service; the downloaded counter, errorDetail and the notification fields are shared
 * between the service and its task.
 */
package dralania.ea4gkq.com;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceUpdateVertices_old extends Service {
	/**
	 * Target folder, set in onCreate; every downloaded file and the temporary file are created
	 * directly inside it.
	 */
	private String PATH;
	private static final String TAG = "MyService";
	final Context context = this;
	String[] download;
	/**
	 * Each urlX/fileX pair gives a request URL and the local file name, which are passed together
	 * to descargar; only the pairs named in doInBackground are fetched.
	 */
	static final String urlalava =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGVI-";
	static final String filealava = "alava.kml";
	static final String urlalbacete =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGAB-";
	static final String filealbacete = "albacete.kml";
	static final String urlalicante =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGA-";
	static final String filealicante = "alicante.kml";
	static final String urlalmeria =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGAL-";
	static final String filealmeria = "almeria.kml";
	static final String urlasturias =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGO-";
	static final String fileasturias = "asturias.kml";
	static final String urlavila =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGAV-";
	static final String fileavila = "avila.kml";
	static final String urlbadajoz =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGBA-";
	static final String filebadajoz = "badajoz.kml";
	static final String urlbarcelona =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGB-";
	static final String filebarcelona = "barcelona.kml";
	static final String urlburgos =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGBU-";
	static final String fileburgos = "burgos.kml";
	static final String urlcaceres =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGCC-";
	static final String filecaceres = "caceres.kml";
	static final String urlcadiz =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGCA-";
	static final String filecadiz = "cadiz.kml";
	static final String urlcantabria =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGS-";
	/**
	 * The file name differs from the constant's name, so this download is stored as santander.kml.
	 */
	static final String filecantabria = "santander.kml";
	static final String urlcastellon =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGCS-";
	static final String filecastellon = "castellon.kml";
	static final String urlciudadReal =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGCR-";
	static final String fileciudadReal = "ciudadReal.kml";
	static final String urlcordoba =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGCO-";
	static final String filecordoba = "cordoba.kml";
	static final String urlcuenca =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGCU-";
	static final String filecuenca = "cuenca.kml";
	static final String urlgirona =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGGI-";
	static final String filegirona = "girona.kml";
	static final String urlgranada =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGGR-";
	static final String filegranada = "granada.kml";
	static final String urlguadalajara =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGGU-";
	static final String fileguadalajara = "guadalajara.kml";
	static final String urlguipuzcoa =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGSS-";
	static final String fileguipuzcoa = "guipuzcoa.kml";
	static final String urlhuelva =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGH-";
	static final String filehuelva = "huelva.kml";
	static final String urlhuesca =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGHU-";
	static final String filehuesca = "huesca.kml";
	static final String urlislasBaleares =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGIB-";
	static final String fileislasBaleares = "islasBaleares.kml";
	static final String urljaen =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGJ-";
	static final String filejaen = "jaen.kml";
	static final String urllaCoruña =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGC-";
	static final String filelaCoruña = "laCoru\u00f1a.kml";
	static final String urllaRioja =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGLO-";
	static final String filelaRioja = "laRioja.kml";
	static final String urllasPalmas =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGGC-";
	static final String filelasPalmas = "lasPalmas.kml";
	static final String urlleon =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGLE-";
	static final String fileleon = "leon.kml";
	static final String urllleida =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGL-";
	static final String filelleida = "lerida.kml";
	static final String urllugo =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGLU-";
	static final String filelugo = "lugo.kml";
	static final String urlmadrid =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGM-";
	static final String filemadrid = "madrid.kml";
	static final String urlmalaga =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGMA-";
	static final String filemalaga = "malaga.kml";
	static final String urlmurcia =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGMU-";
	static final String filemurcia = "murcia.kml";
	static final String urlnavarra =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGNA-";
	static final String filenavarra = "navarra.kml";
	static final String urlorense =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGOU-";
	static final String fileorense = "orense.kml";
	static final String urlpalencia =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGP-";
	static final String filepalencia = "palencia.kml";
	static final String urlpontevedra =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGPO-";
	static final String filepontevedra = "pontevedra.kml";
	static final String urlsalamanca =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGSA-";
	static final String filesalamanca = "salamanca.kml";
	static final String urlsegovia =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGSG-";
	static final String filesegovia = "segovia.kml";
	static final String urlsevilla =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGSE-";
	static final String filesevilla = "sevilla.kml";
	static final String urlsoria =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGSO-";
	static final String filesoria = "soria.kml";
	static final String urltarragona =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGT-";
	static final String filetarragona = "tarragona.kml";
	static final String urltenerife =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGTF-";
	static final String filetenerife = "tenerife.kml";
	static final String urlteruel =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGTE-";
	static final String fileteruel = "teruel.kml";
	static final String urltoledo =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGTO-";
	static final String filetoledo = "toledo.kml";
	static final String urlvalencia =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGV-";
	static final String filevalencia = "valencia.kml";
	static final String urlvalladolid =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGVA-";
	static final String filevalladolid = "valladolid.kml";
	static final String urlvizcaya =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGBI-";
	static final String filevizcaya = "vizcaya.kml";
	static final String urlzamora =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGZA-";
	static final String filezamora = "zamora.kml";
	static final String urlzaragoza =
			"http://www.mapserver.example/mapas/read_APP.php?m=VGZ-";
	static final String filezaragoza = "zaragoza.kml";
	public static final int progress_bar_type = 1;
	DownloadTask downloadTask;
	/**
	 * Cleared at the start of every descargar call and set only when that call fails, so
	 * onPostExecute sees the outcome of the last download only.
	 */
	String errorDetail;
	// Notificaciones
	private static final int MY_NOTIFICATION_ID = 1;
	NotificationManager notificationManager;
	Notification myNotification;
	boolean actualizando = false;
	/**
	 * Number of downloads started in the current run; a value above zero makes onStart refuse to
	 * launch another task, and onPostExecute sets it back to 0.
	 */
	Integer downloaded;
	Integer toDownload;
	Integer contador = 0;

	/**
	 * Returning null makes this a start-only service that clients cannot bind to.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		contador++;
		Toast.makeText(this, "Iniciando servicio de descarga " +
				contador.toString(), Toast.LENGTH_LONG)
				.show();
		Log.d(TAG, "onCreate");
		// This must equal the number of descargar calls in doInBackground.
		toDownload = 3;
		downloaded = 0;
		// Spaces are stripped from the app name so the folder path has none; SplashScreenActivity
		// builds the same path to date these files.
		PATH = Environment.getExternalStorageDirectory() + "/" +
				getString(R.string.app_name) + "/";
		PATH = PATH.replace(" ", "");
	}

	@Override
	public void onDestroy() {
		Toast.makeText(this, "Actualizaci\u00f3n de v\u00e9rtices finalizada",
				Toast.LENGTH_LONG).show();
		Log.d(TAG, "onDestroy");
	}

	/**
	 * Runs on each start request. downloaded rises inside the task before each fetch and is only
	 * cleared in onPostExecute, so a request arriving mid-run sees it above zero and only warns. A
	 * request arriving before the first descargar call, or after a run ends, starts a new task.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		Toast.makeText(this, "My Service Started\n\n" + contador.toString(),
				Toast.LENGTH_LONG).show();
		Log.d(TAG, "onStart");
		if (downloaded > 0) {
			Toast.makeText(this, "Ya hay una actualizaci\u00f3n en curso.\n\n" +
							"Espere por favor" + "\n\n" + contador.toString(),
					Toast.LENGTH_LONG).show();
		}
		else {
			downloadTask = new DownloadTask();
			// The two empty arguments are ignored, because doInBackground reads no params.
			downloadTask.execute(
					"", "");
		}
	}

	/**
	 * Background Async Task to download file
	 */
	private class DownloadTask extends AsyncTask<String, Integer, Integer> {
		/**
		 * Tapping any of these notifications opens MainActivity; CLEAR_TOP with SINGLE_TOP reuses
		 * an instance already on the stack rather than adding another.
		 */
		Intent myIntent = new Intent(getApplicationContext(), MainActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_SINGLE_TOP);
		int progreso = 0;
		PendingIntent pendingIntent =
				PendingIntent.getActivity(context, 0, myIntent, 0);

		/**
		 * Posts the opening notification with sound, then fetches the three files in sequence,
		 * each descargar call replacing that notification with its own progress. The returned 1
		 * reaches onPostExecute, which does not read it.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			myNotification = new NotificationCompat.Builder(context)
					.setContentTitle("Iniciando descarga")
					.setContentText("http://blog.example/")
					.setTicker("Actualizando v\u00e9rtices")
					.setWhen(System.currentTimeMillis())
					.setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_SOUND)
					.setAutoCancel(true).setProgress(100, 1, false)
					.setSmallIcon(R.drawable.vgrchlogo)
					.build();
			notificationManager = (NotificationManager)
					getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
			descargar(urlgirona, filegirona);
			descargar(urllleida, filelleida);
			descargar(urlcantabria, filecantabria);
			return 1;
		}

		/**
		 * params[0] is the URL and params[1] the target file name. Failures are logged and stored
		 * in errorDetail rather than thrown, so one failed province does not stop the next.
		 */
		protected void descargar(String... params) {
			progreso += 2;
			errorDetail = null;
			// Counted before the fetch, so the first call shows "Descargando 1/3" and the second
			// "2/3".
			downloaded++;
			String codigoRespuesta = "";
			// Nombre de la provincia:
			String name = params[1].replace(".kml", "");
			NotificationCompat.Builder myNotification =
					new NotificationCompat.Builder(context);
			myNotification.setContentTitle("Descargando " + name);
			myNotification.setContentText("Descargando " + downloaded.toString() + "/" + toDownload.toString());
			myNotification.setTicker("Descargando " + downloaded.toString() + "/" + toDownload.toString());
			myNotification.setWhen(System.currentTimeMillis());
			myNotification.setContentIntent(pendingIntent);
			myNotification.setAutoCancel(true);
			myNotification.setProgress(toDownload, downloaded, false);
			myNotification.setSmallIcon(R.drawable.vgrchlogo);
			notificationManager = (NotificationManager)
					getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(MY_NOTIFICATION_ID, myNotification.build());
			HttpURLConnection connection = null;
			InputStream input = null;
			FileOutputStream output = null;
			try {
				URL url = new URL(params[0]);
				connection =
						(HttpURLConnection) url.openConnection();
				connection.setReadTimeout(25000); // milliseconds
				connection.setConnectTimeout(20000); // milliseconds
				connection.setRequestMethod("GET");
				// Nothing is sent, and output would turn the GET into a POST.
				connection.setDoOutput(false);
				// Conexión
				connection.connect();
				// download the file
				input = connection.getInputStream();
				File directory = new File(PATH);
				// Have the object build the directory structure, if needed.
				directory.mkdirs();
				File file = new File(directory, params[1]);
				// The response is written here first, so an interrupted or short download never
				// overwrites the stored file.
				File file_tmp = new File(directory, "tempDownload");
				// Si existe el archivo temporal se borra
				file_tmp.delete();
				output = new FileOutputStream(file_tmp);
				byte data[] = new byte[1024];
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				// Cerramos archivos
				output.close();
				input.close();
				// Only a result over 5000 bytes replaces the stored file; for example, a 3200-byte
				// reply is deleted and the previous girona.kml stays in place.
				if (file_tmp.length() > 5000) {
					if (file.exists()) {
						file.delete();
					}
					file_tmp.renameTo(file);
				}
				else {
					file_tmp.delete();
				}
				return;
			} catch (Exception e) {
				Log.e("DOWNLOAD", "Download", e);
				errorDetail = codigoRespuesta + e.toString();
			} finally {
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (IOException e) {
					// Both are closed above after a complete copy, so this only frees a failed one.
				}
				// Runs on success and failure alike, after the streams are released.
				if (connection != null) connection.disconnect();
			}
		}

		/**
		 * Runs on the main thread after all three calls have finished. It shows the last error if
		 * any, resets downloaded so a later start can run again, and posts the completed
		 * notification. stopSelf then ends the service, which leads to the toast in onDestroy.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			if (errorDetail != null) {
				Toast.makeText(getBaseContext(), errorDetail, Toast.LENGTH_SHORT)
						.show();
			}
			downloaded = 0;
			Toast.makeText(getBaseContext(), "Descarga completa", Toast.LENGTH_SHORT)
					.show();
			myNotification = new NotificationCompat.Builder(context)
					.setContentTitle("Descarga completada")
					.setContentText("V\u00e9rtices actualizados")
					.setTicker("Finalizado")
					.setWhen(System.currentTimeMillis())
					.setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_SOUND)
					.setAutoCancel(true).setProgress(100, 100, false)
					.setSmallIcon(R.drawable.vgrchlogo)
					.build();
			notificationManager = (NotificationManager)
					getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
			stopSelf();
		}
	}
}
