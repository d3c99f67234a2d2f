package dralania.ea4gkq.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void continuarLeadsToMainActivityWithStaleDataWarning() throws Exception {
		Activity splash = StartApp.launch();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals("Actualice!!", shadowOf((android.app.AlertDialog) shown.get(0)).getTitle().toString());
		Activity main = StartApp.continuar(splash);
		assertTrue(main instanceof MainActivity);
	}
}
