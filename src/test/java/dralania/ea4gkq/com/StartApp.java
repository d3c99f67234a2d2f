package dralania.ea4gkq.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as a phone would: the launcher's intent opens the splash,
 * Continuar is pressed and MainActivity opens. Prints the dialogs and screens it passes.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity splash = launch();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("[Dialog] " + shadowOf((AlertDialog) dialog).getTitle() + "\n"
					+ shadowOf((AlertDialog) dialog).getMessage());
		}
		print(continuar(splash));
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
