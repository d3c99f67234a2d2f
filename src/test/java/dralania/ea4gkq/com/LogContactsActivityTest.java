/*
 * Drives LogContactsActivity under Robolectric: adding contacts by button or Enter key, rejecting
 * short and duplicate calls, completing calls with prefix and suffix buttons, deleting rows and
 * confirming before closing. Each test first stores an activity through DatabaseActivityTest's
 * helpers, then opens its log the way the database screen does. Opening the log again with log(1)
 * checks what the screen stored, not only what its list shows.
 */
package dralania.ea4gkq.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogContactsActivityTest {

	/** Opens the log as DatabaseActivity does, with the activity's id under "selId". */
	static LogContactsActivity log(int selId) {
		// The intent names the class directly, so no intent filter is involved.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogContactsActivity.class);
		intent.putExtra("selId", selId);
		return Robolectric.buildActivity(LogContactsActivity.class, intent).setup().get();
	}

	static EditText call(LogContactsActivity log) {
		return (EditText) log.findViewById(R.id.editCall);
	}

	static void add(LogContactsActivity log, String call) {
		call(log).setText(call);
		log.findViewById(R.id.buttAddToLog).performClick();
		// Runs whatever the add posted, such as a duplicate dialog, before the caller checks.
		ShadowLooper.idleMainLooper();
	}

	static ListView list(LogContactsActivity log) {
		return (ListView) log.findViewById(R.id.LogList);
	}

	/** The row that LogList's adapter shows for a position. */
	static View row(LogContactsActivity log, int position) {
		// Building the row straight from the adapter with no recycled view gives a fresh view
		// without a layout pass.
		return list(log).getAdapter().getView(position, null, list(log));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static LogContactsActivity logOfNewActivity() {
		// The new activity gets id 1, which log(1) then opens.
		DatabaseActivityTest.databaseWithActivity();
		return log(1);
	}

	@Test
	public void titleShowsCallVgAndQsos() {
		LogContactsActivity log = logOfNewActivity();
		// The title reads call sign | reference | QSOs:count.
		assertEquals("EA4XYZ | VGM-007 | QSOs:0", log.getTitle().toString());
		add(log, "EA1AAA");
		assertEquals("EA4XYZ | VGM-007 | QSOs:1", log.getTitle().toString());
		// A freshly opened log reads the count from storage, showing the add was saved.
		assertEquals("EA4XYZ | VGM-007 | QSOs:1", log(1).getTitle().toString());
	}

	@Test
	public void addStoresTheContactWithBandModeRstAndUtcTime() {
		LogContactsActivity log = logOfNewActivity();
		((Spinner) log.findViewById(R.id.spinnerMode)).setSelection(1);
		((EditText) log.findViewById(R.id.editSendRST)).setText("57");
		// The time is taken before and after the add because the minute may change between them;
		// the row must match one of the two in UTC.
		Calendar before = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		add(log, "ea1aaa");
		Calendar after = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// After an add the call field is cleared and the sent RST goes back to 59, whatever was
		// typed.
		assertEquals("", call(log).getText().toString());
		assertEquals("59", ((EditText) log.findViewById(R.id.editSendRST)).getText().toString());

		View row = row(log, 0);
		assertEquals("1", text(row, R.id.textViewNumber));
		assertEquals("EA1AAA", text(row, R.id.textViewCall));
		// The band spinner left at its first position gives 40M, and mode position 1 gives CW.
		assertEquals("40M", text(row, R.id.textViewBand));
		assertEquals("CW", text(row, R.id.textViewMode));
		String shown = text(row, R.id.textViewDate) + " " + text(row, R.id.textViewTime);
		assertTrue(shown, shown.equals(String.format("%1$td/%1$tm %1$tH:%1$tM", before))
				|| shown.equals(String.format("%1$td/%1$tm %1$tH:%1$tM", after)));

		LogContactsActivity reopened = log(1);
		add(reopened, "EA2BBB");
		assertEquals(2, list(reopened).getAdapter().getCount());
		// Numbering continues from the stored contacts, so the reopened log numbers its new
		// contact 2.
		assertEquals("2", text(row(reopened, 1), R.id.textViewNumber));
	}

	@Test
	public void enterInCallOrRstAddsTheContact() {
		LogContactsActivity log = logOfNewActivity();
		call(log).setText("EA1AAA");
		// Enter in the call field or the RST field adds the contact just as the button does.
		call(log).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		call(log).setText("EA2BBB");
		log.findViewById(R.id.editSendRST).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(2, list(log).getAdapter().getCount());
		assertEquals("EA2BBB", text(row(log, 1), R.id.textViewCall));
	}

	@Test
	public void shortOrDuplicateCallsAddNothing() {
		LogContactsActivity log = logOfNewActivity();
		// Three characters are too short, so nothing is stored.
		add(log, "EA1");
		assertEquals(0, list(log).getAdapter().getCount());
		add(log, "EA1AAA");
		add(log, "ea1aaa");
		// Case is ignored: ea1aaa duplicates EA1AAA, so the duplicate dialog opens and nothing is
		// stored.
		assertEquals("Registro duplicado", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		assertEquals(1, list(log).getAdapter().getCount());
		assertEquals("EA4XYZ | VGM-007 | QSOs:1", log(1).getTitle().toString());

		((Spinner) log.findViewById(R.id.spinnerBand)).setSelection(3);
		// The same call on band position 3 is a different contact and is added.
		add(log, "EA1AAA");
		assertEquals(2, list(log).getAdapter().getCount());
	}

	@Test
	public void prefixAndSuffixButtonsCompleteTheCall() {
		LogContactsActivity log = logOfNewActivity();
		int[] prefixes = { R.id.buttEA1, R.id.buttEA2, R.id.buttEA3, R.id.buttEA4, R.id.buttEA5, R.id.buttEA6,
				R.id.buttEA7, R.id.buttEA8, R.id.buttEA9 };
		for (int i = 0; i < prefixes.length; i++) {
			call(log).setText("abc");
			log.findViewById(prefixes[i]).performClick();
			// Each prefix button puts EA and its digit before the upper-cased text: "abc" with the
			// fifth button gives EA5ABC.
			assertEquals("EA" + (i + 1) + "ABC", call(log).getText().toString());
		}
		log.findViewById(R.id.buttQRP).performClick();
		log.findViewById(R.id.buttPort).performClick();
		// Suffixes are added in the order pressed, /QRP then /P.
		assertEquals("EA9ABC/QRP/P", call(log).getText().toString());
	}

	@Test
	public void deleteRemovesTheContactFromListAndDatabase() {
		LogContactsActivity log = logOfNewActivity();
		add(log, "EA1AAA");
		add(log, "EA2BBB");
		row(log, 0).findViewById(R.id.imageDelete).performClick();
		ShadowLooper.idleMainLooper();
		// The row's delete image asks first, naming the call in the dialog title.
		assertEquals("Va a borrar el contacto con EA1AAA",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		DatabaseActivityTest.confirm();
		assertEquals(1, list(log).getAdapter().getCount());
		assertEquals("EA2BBB", text(row(log, 0), R.id.textViewCall));

		// Clicking a row's time also opens the delete confirmation.
		row(log, 0).findViewById(R.id.textViewTime).performClick();
		ShadowLooper.idleMainLooper();
		DatabaseActivityTest.confirm();
		assertEquals(0, list(log).getAdapter().getCount());
		// Storage holds no contacts either, so the count is back to zero.
		assertEquals("EA4XYZ | VGM-007 | QSOs:0", log(1).getTitle().toString());
	}

	@Test
	public void deleteKeepsTheSameCallWorkedOnAnotherBand() {
		LogContactsActivity log = logOfNewActivity();
		add(log, "EA1AAA");
		((Spinner) log.findViewById(R.id.spinnerBand)).setSelection(3);
		add(log, "EA1AAA");
		// Row 0 is EA1AAA on 40M; the 30M contact with the same call must survive in the list and
		// in storage, so removal tells contacts apart by band too.
		row(log, 0).findViewById(R.id.imageDelete).performClick();
		ShadowLooper.idleMainLooper();
		DatabaseActivityTest.confirm();
		assertEquals(1, list(log).getAdapter().getCount());
		assertEquals("30M", text(row(log, 0), R.id.textViewBand));
		assertEquals(1, list(log(1)).getAdapter().getCount());
	}

	@Test
	public void backAsksBeforeClosingTheLog() {
		LogContactsActivity log = logOfNewActivity();
		log.onBackPressed();
		assertEquals("Cerrando el log...", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		// Back only opens the dialog; the log finishes after the positive button.
		assertFalse(log.isFinishing());
		DatabaseActivityTest.confirm();
		assertTrue(log.isFinishing());
	}
}
