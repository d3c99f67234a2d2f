package dralania.ea4gkq.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import mapsserver.DataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric as a phone would: the launcher's intent opens the splash,
 * Continuar is pressed and MainActivity opens. Prints the dialogs and screens it passes.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		serveData();
		Activity splash = launch();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("[Dialog] " + shadowOf((AlertDialog) dialog).getTitle() + "\n"
					+ shadowOf((AlertDialog) dialog).getMessage());
		}
		Activity main = continuar(splash);
		print(main);
		// -Dmenu=downloadData,... picks those menu items on MainActivity, as a user would.
		for (String item : System.getProperty("menu", "").split(",")) {
			if (item.isEmpty()) continue;
			menu(main, main.getResources().getIdentifier(item, "id", main.getPackageName()));
			System.out.println("[Menu] " + item);
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("[Toast] " + ShadowToast.getTextOfLatestToast());
			}
			runStartedServices();
			for (Notification notification : shadowOf((NotificationManager) main
					.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
				System.out.println("[Notification] " + notification.extras.get(Notification.EXTRA_TITLE)
						+ ": " + notification.extras.get(Notification.EXTRA_TEXT));
			}
		}
	}

	/** Picks an item of the activity's options menu, as the action bar hands it on. */
	static void menu(Activity activity, int itemId) {
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(itemId));
		ShadowLooper.idleMainLooper();
	}

	/** Starts the stand-in data server on a free port and points the JDK's proxy at it. */
	static HttpServer serveData() throws Exception {
		HttpServer server = DataServer.start(0, DataServer.DATA_FILE);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** Does the host's part for each service the app started: runs it until it has ended. */
	static void runStartedServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> service = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class);
			int broadcasts = shadowOf(app).getBroadcastIntents().size();
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
			for (int i = 0; i < 600 && !ended(app, broadcasts); i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
			}
			ShadowLooper.idleMainLooper();
		}
	}

	private static boolean ended(Application app, int from) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = from; i < sent.size(); i++) {
			if (ServiceActualizarVertices.ACTION_FIN.equals(sent.get(i).getAction())) return true;
		}
		return false;
	}

	/** Opens the activity that the manifest's launcher intent names. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Presses Continuar on the splash's last dialog and opens the activity it starts. */
	static Activity continuar(Activity splash) throws Exception {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			next = shadowOf(splash).getNextStartedActivity();
		}
		Class<? extends Activity> activity = Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, next).setup().get();
	}

	static void print(Activity activity) {
		System.out.println("[Screen] " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
