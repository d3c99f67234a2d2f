/*
 * Robolectric tests of app start: StartApp.launch must give a SplashScreenActivity, and
 * StartApp.continuar must then give a MainActivity while the splash finishes. After
 * MainActivityTest.writeMadrid only the help dialog, with the version, is shown; without that call
 * an update dialog is shown before it.
 */
package dralania.ea4gkq.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static String title(Dialog dialog) {
		return shadowOf((AlertDialog) dialog).getTitle().toString();
	}

	@Test
	public void withFreshDataContinuarLeadsToMainActivity() throws Exception {
		MainActivityTest.writeMadrid();
		Activity splash = StartApp.launch();
		assertTrue(splash instanceof SplashScreenActivity);
		// Robolectric clears the shown-dialog list between tests, so this count sees only this
		// launch.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(1, shown.size());
		assertEquals("Consulta la ayúda", title(shown.get(0)));
		String message = shadowOf((AlertDialog) shown.get(0)).getMessage().toString();
		assertTrue(message, message.contains("Versión: 1.0(1)"));

		Activity main = StartApp.continuar(splash);
		assertTrue(main instanceof MainActivity);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutDataTheSplashAsksToUpdate() throws Exception {
		StartApp.launch();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Index order is show order, so the update dialog must come before the help dialog.
		assertEquals("Actualice!!", title(shown.get(0)));
		assertEquals("Consulta la ayúda", title(shown.get(1)));
	}
}
