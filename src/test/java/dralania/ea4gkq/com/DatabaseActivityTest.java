/*
 * Drives DatabaseActivity under Robolectric through its buttons and dialogs: creating an activity,
 * loading its details, deleting it with its contacts, opening its log and exporting the log files
 * by mail. The helpers chain together. database builds the screen, and create fills and confirms
 * the new-activity dialog. databaseWithActivity then leaves the first stored activity selected.
 * Each test expects its first created activity to get id 1, which LogContactsActivityTest also
 * relies on when it reuses these helpers.
 */
package dralania.ea4gkq.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DatabaseActivityTest {

	/**
	 * setup() runs create, start and resume, so the views exist and their listeners are attached
	 * before any click.
	 */
	static DatabaseActivity database() {
		return Robolectric.buildActivity(DatabaseActivity.class).setup().get();
	}

	static void click(DatabaseActivity database, int button) {
		database.findViewById(button).performClick();
		// Runs the tasks the click posted, such as showing a dialog, so the next step can find
		// them.
		ShadowLooper.idleMainLooper();
	}

	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Fills new_actividad in the order of its fields and presses Crear. */
	static void create(DatabaseActivity database, String... fields) {
		click(database, R.id.buttonCreate);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The ids follow the order of the arguments: call sign, email, operator name, operators,
		// vertex reference, DME. Fewer than six fields throw ArrayIndexOutOfBoundsException.
		int[] ids = { R.id.etCallSign, R.id.etEmail, R.id.etOperaName, R.id.etOperators, R.id.etVertice, R.id.etDme };
		for (int i = 0; i < ids.length; i++) ((EditText) dialog.findViewById(ids[i])).setText(fields[i]);
		confirm();
	}

	static Spinner activities(DatabaseActivity database) {
		return (Spinner) database.findViewById(R.id.spinner1);
	}

	/** Creates an activity and leaves it selected. */
	static DatabaseActivity databaseWithActivity() {
		DatabaseActivity database = database();
		create(database, "ea4xyz", "Op@Example.com", "juan", "ea4xyz ea4abc", "vgm-007", "28079");
		// Position 0 is not an activity: loading with it selected only reports "Seleccione una
		// actividad", so one new activity sits at position 1.
		activities(database).setSelection(1);
		return database;
	}

	static String details(DatabaseActivity database) {
		return ((TextView) database.findViewById(R.id.textActiDet)).getText().toString();
	}

	@Test
	public void createStoresTheActivityAndListsIt() {
		DatabaseActivity database = database();
		create(database, "ea4xyz", "Op@Example.com", "juan", "ea4xyz ea4abc", "vgm-007", "28079");
		assertEquals("Actividad creada", ShadowToast.getTextOfLatestToast());
		// Two entries: the leading non-activity entry plus the new activity.
		assertEquals(2, activities(database).getCount());
		// Each entry shows id, reference and call sign, upper-cased: "vgm-007" and "ea4xyz" come
		// back as "1 | VGM-007 (EA4XYZ)".
		assertEquals("1 | VGM-007 (EA4XYZ)", activities(database).getItemAtPosition(1));
	}

	@Test
	public void loadShowsTheSelectedActivity() {
		DatabaseActivity database = databaseWithActivity();
		click(database, R.id.buttonCargarActi);
		// Call sign, name, reference and operators are upper-cased while the email keeps its case;
		// trim drops the surrounding blank lines.
		assertEquals("EA4XYZ\n\n\nNombre: JUAN\nREF: VGM-007\nOperadores: EA4XYZ EA4ABC\nEmail: Op@Example.com\n"
				+ "DME: 28079\nQSOs: 0", details(database).trim());

		activities(database).setSelection(0);
		click(database, R.id.buttonCargarActi);
		assertEquals("Seleccione una actividad", ShadowToast.getTextOfLatestToast());
		// Loading with no activity selected also clears the details shown before.
		assertEquals("", details(database));
	}

	@Test
	public void deleteRemovesTheActivityAndItsContacts() {
		DatabaseActivity database = databaseWithActivity();
		// Adding a contact through the log of id 1 gives the delete a contact to remove.
		LogContactsActivity log = LogContactsActivityTest.log(1);
		LogContactsActivityTest.add(log, "EA1AAA");
		click(database, R.id.buttonDelete);
		confirm();
		assertTrue(ShadowToast.showedToast("Actividad borrada"));
		assertEquals(1, activities(database).getCount());
		// A log reopened after the delete finds no activity, so its title shows null for call and
		// reference and zero contacts.
		assertEquals("null | null | QSOs:0", LogContactsActivityTest.log(1).getTitle().toString());
	}

	@Test
	public void deleteWorksForAnActivityWhoseLogWasNeverOpened() {
		DatabaseActivity database = databaseWithActivity();
		click(database, R.id.buttonDelete);
		confirm();
		assertEquals(1, activities(database).getCount());
	}

	@Test
	public void goLogOpensTheLogOfTheSelectedActivity() {
		DatabaseActivity database = databaseWithActivity();
		click(database, R.id.buttongoLog);
		Intent log = shadowOf(database).getNextStartedActivity();
		assertEquals(LogContactsActivity.class.getName(), log.getComponent().getClassName());
		assertEquals(1, log.getIntExtra("selId", 0));
		// The database screen finishes itself once it starts the log.
		assertTrue(database.isFinishing());
	}

	@Test
	public void createAndSendWritesCabrilloAndAdifAndMailsThem() throws Exception {
		DatabaseActivity database = databaseWithActivity();
		LogContactsActivity log = LogContactsActivityTest.log(1);
		LogContactsActivityTest.add(log, "EA1AAA");
		click(database, R.id.buttLogSend);

		// Exports go under DVGERCH/LOGS on external storage, named call sign, underscore,
		// reference, with .log for Cabrillo and .adi for ADIF.
		File logs = new File(Environment.getExternalStorageDirectory(), "DVGERCH/LOGS");
		String cabrillo = new String(Files.readAllBytes(new File(logs, "EA4XYZ_VGM-007.log").toPath()), StandardCharsets.UTF_8);
		String adif = new String(Files.readAllBytes(new File(logs, "EA4XYZ_VGM-007.adi").toPath()), StandardCharsets.UTF_8);
		// Cabrillo lines end in CR LF; the log screen's default band and mode, 40M and SSB, appear
		// in the QSO line as 7000 and PH.
		assertTrue(cabrillo, cabrillo.startsWith("START-OF-LOG: 2.0\r\n"));
		assertTrue(cabrillo, cabrillo.contains("CALLSIGN: EA4XYZ \r\n"));
		assertTrue(cabrillo, cabrillo.contains("\r\nQSO:  7000 PH "));
		assertTrue(cabrillo, cabrillo.contains(" EA4XYZ        59  59     EA1AAA        59  59\r\n"));
		assertTrue(adif, adif.contains("<CALL:6>EA1AAA"));
		// Each ADIF field carries the length of its value, e.g. <CALL:6> for the six characters of
		// EA1AAA.
		assertTrue(adif, adif.contains("<BAND:3>40M<CONTEST_ID:13>Expedición HF<MODE:3>SSB"));

		// The mail goes through a chooser wrapping an ACTION_SEND_MULTIPLE intent, with the
		// Cabrillo file attached first and the ADIF file second.
		Intent chooser = shadowOf(database).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("Log VGM-007 Op EA4XYZ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.fromFile(new File(logs, "EA4XYZ_VGM-007.log")), files.get(0));
		assertEquals(Uri.fromFile(new File(logs, "EA4XYZ_VGM-007.adi")), files.get(1));
	}

	@Test
	public void createAndSendWithoutContactsSaysTheLogIsEmpty() {
		DatabaseActivity database = databaseWithActivity();
		click(database, R.id.buttLogSend);
		assertEquals("Log vacio", ShadowToast.getTextOfLatestToast());
		// With no contacts nothing is sent, so no activity starts.
		assertEquals(null, shadowOf(database).getNextStartedActivity());
	}
}
