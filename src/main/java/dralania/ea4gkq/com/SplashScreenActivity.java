/*
 * Shows the launch splash screen: it reads the app version, warns when the downloaded vertex files
 * are more than a week old, checks Google Play services and shows a help dialog. Pressing
 * Continuar schedules a timer that opens MainActivity after splashDelay and finishes this
 * activity. The data age comes from getDateVertices, which scans the folder the download service
 * writes to.
 */
package dralania.ea4gkq.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {
	/**
	 * Raised to 5000 ms in onCreate when the data is stale, so the splash stays up longer before
	 * MainActivity opens.
	 */
	private long splashDelay = 1000; // 1 seg
	TextView myText;
	int versionCode = 0;
	String versionName = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		// Cargando la versión
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("SplashScreen", "PackageInfo", e);
		}
		// Cálculo de los días desde la última actualización
		if (diasDesdeHoy(getDateVertices()) > 7) {
			// Days are whole and truncated, so files 7 days 23 hours old count as 7 and give no
			// warning; the warning starts on the eighth full day.
			splashDelay = 5000;
			new AlertDialog.Builder(SplashScreenActivity.this).setTitle("Actualice!!")
					.setMessage("Los datos de los vertices tienen m\u00e1s de una semana" +
							".\n\nPOR FAVOR ACTUALICELOS!!")
					.setCancelable(false).show();
		}
		TextView titulo = (TextView) findViewById(R.id.textView1);
		titulo.setText("CQ CQ...");
		// On failure this shows its own dialog; the help dialog below is shown either way.
		checkGooglePlayServicesAvailability();
		new AlertDialog.Builder(SplashScreenActivity.this).setTitle("Consulta la ay\u00fada")
				.setMessage(
						"Por favor no olvides leer la ayuda de la aplicaci\u00f3n." + "\n\n"
								+ "\u00daltima actualizaci\u00f3n de datos:\n" +
								getDateStringVertices() + "\n\nVersi\u00f3n: " + versionName +
								"(" + versionCode + ")\n\n" + "Desarrollo de @XX0DEV")
				.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final Timer timer = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								// Close the activity so the user won't able to go back this activity pressing Back button
								Intent mainIntent =
										new Intent().setClass(SplashScreenActivity.this,
												MainActivity.class);
								startActivity(mainIntent);
								SplashScreenActivity.this.finish();
								// This was the timer's only task, so its thread can end now.
								timer.cancel();
							}
						};
						timer.schedule(task, splashDelay);
					}
				}).setCancelable(false).show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Whole days from desde to now, truncated by integer division; a date up to a day in the
	 * future gives 0.
	 */
	private long diasDesdeHoy(Date desde) {
		long timeOne = desde.getTime();
		long timeNow = Calendar.getInstance().getTime().getTime();
		// 86,400,000 ms fits in an int, so this product does not overflow before being widened to
		// long.
		long oneDay = 1000 * 60 * 60 * 24;
		return (timeNow - timeOne) / oneDay;
	}

	private String getDateStringVertices() {
		return (String) DateFormat.format("dd/MM/yyyy", getDateVertices());
	}

	/**
	 * Returns the oldest modification time among the files in the download folder, starting from
	 * now, so an empty folder yields today. If the folder cannot be listed, for example because it
	 * does not exist, 01/01/1900 is returned instead, which makes the age check in onCreate warn.
	 */
	public Date getDateVertices() {
		SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
		String dateStr = "01/01/1900";
		Date lastModified = new Date();
		final String PATH = (Environment.getExternalStorageDirectory() + "/" +
				getString(R.string.app_name) + "/").replace(" ", "");
		// Busca la fecha de modificación más antigua de los archivos descargados
		File yourDir = new File(PATH);
		File[] sdDirList = yourDir.listFiles();
		if (sdDirList != null) {
			for (File f : yourDir.listFiles()) {
				if (f.isFile()) {
					Date fileModified = new Date(f.lastModified());
					if (fileModified.before(lastModified)) {
						lastModified = fileModified;
					}
				}
			}
		} else {
			try {
				lastModified = curFormater.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return lastModified;
	}

	/**
	 * Returns false only after showing the Play services error dialog. If the check throws, a
	 * toast is shown and the method still falls through to return true.
	 */
	public boolean checkGooglePlayServicesAvailability() {
		int result = 0;
		try {
			// Check for the result of “supported? not supported?”
			result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
			// Is it available now?
			if (result != ConnectionResult.SUCCESS) {
				// Not available, build an error dialog for this problem
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result, this, 0X45);
				dialog.setCancelable(true);
				dialog.show();
				return false;
			}
		} catch (Exception e) {
			Log.e("MAP", "Map Loading", e);
			Toast.makeText(getBaseContext(),
					"Su terminal no es compatible" + "\n\n\n LO SENTIMOS", Toast.LENGTH_SHORT).show();
		}
		// Working fine, no problems
		Log.d("GooglePlayServicesUtil Check", "Result is: " + result);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super.onKeyDown, so the default back handling is skipped; all other
		// keys go to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
