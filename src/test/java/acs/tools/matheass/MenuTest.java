/*
 * Checks the menu activity opened for user Anna. Each operation button starts the practice
 * activity for a result, carrying Test and Level extras. A returned time is stored as a Highscore
 * and its rank is shown, and the share option opens a chooser around a send intent. In the data,
 * addition on easy is stored as game type 1, on hard as 5, and multiplication on easy as 0.
 */
package acs.tools.matheass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import acs.tools.matheass.db.Highscore;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	/**
	 * Built through setup() in a field initializer, so each test gets a new activity that carries
	 * the User extra.
	 */
	private final menu activity = Robolectric.buildActivity(menu.class,
			new Intent(RuntimeEnvironment.getApplication(), menu.class).putExtra("User", "Anna")).setup().get();

	@After
	public void closeDatabase() {
		OpenHelperManager.setHelper(null);
	}

	private IntentForResult click(int button) {
		activity.findViewById(button).performClick();
		// Returns the intent started for a result by the click, or null if the click started
		// nothing.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Plays a round of the given button and hands its time back; returns what txt_HighScore shows. */
	private String play(int button, long time) {
		// Hands back RESULT_OK with a Time extra, as if the practice round had ended, which
		// triggers the activity's result handling.
		shadowOf(activity).receiveResult(click(button).intent, Activity.RESULT_OK, new Intent().putExtra("Time", time));
		return ((TextView) activity.findViewById(R.id.txt_HighScore)).getText().toString();
	}

	@Test
	public void operationButtonsStartPracticeWithTestAndLevel() {
		int[] buttons = { R.id.calc_Multiplikation, R.id.calc_Addition, R.id.calc_Subtraktion, R.id.calc_Division };
		// The position in buttons equals the expected Test extra: multiplication 0, addition 1,
		// subtraction 2 and division 3.
		for (int test = 0; test < 4; test++) {
			IntentForResult started = click(buttons[test]);
			assertEquals(MatheAssActivity.class.getName(), started.intent.getComponent().getClassName());
			assertEquals(test, started.intent.getIntExtra("Test", -1));
			assertEquals(0, started.intent.getIntExtra("Level", -1));
		}
		// Checking the hard radio button makes later starts carry Level 1.
		activity.findViewById(R.id.rdo_Hard).performClick();
		assertEquals(1, click(R.id.calc_Division).intent.getIntExtra("Level", -1));
		activity.findViewById(R.id.btn_Highscores).performClick();
		assertEquals(Highscores.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void returnedTimeIsStoredAndRanked() {
		assertEquals("Letztes Ergebnis: Platz 1, Anna, 1:05.230", play(R.id.calc_Addition, 65230));
		// A slower second addition time ranks 2, and repeating 65230 afterwards ranks 1 again, so
		// an equal time is not pushed down.
		assertEquals("Letztes Ergebnis: Platz 2, Anna, 1:39.000", play(R.id.calc_Addition, 99000));
		assertEquals("Letztes Ergebnis: Platz 1, Anna, 1:05.230", play(R.id.calc_Addition, 65230));
		// Multiplication is ranked on its own, so its first result is place 1.
		assertEquals("Letztes Ergebnis: Platz 1, Anna, 0:40.000", play(R.id.calc_Multiplikation, 40000));
		activity.findViewById(R.id.rdo_Hard).performClick();
		// Hard addition is a separate game type, so its first result is place 1 even though it is
		// slower.
		assertEquals("Letztes Ergebnis: Platz 1, Anna, 2:00.000", play(R.id.calc_Addition, 120000));

		// Three easy addition rows are stored under type 1, one multiplication row under 0, and
		// the single hard row under 5.
		assertEquals(3, activity.getHelper().getHighscoreDao().queryForEq("GameType", 1).size());
		assertEquals(1, activity.getHelper().getHighscoreDao().queryForEq("GameType", 0).size());
		Highscore hard = activity.getHelper().getHighscoreDao().queryForEq("GameType", 5).get(0);
		assertEquals("Anna", hard.getUsername());
		assertEquals(120000, hard.getScore());
	}

	@Test
	public void shareItemOpensChooser() {
		Menu options = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(options));
		// Selecting share must report the item handled and start an ACTION_CHOOSER that wraps an
		// ACTION_SEND intent with the highscore text.
		assertTrue(activity.onOptionsItemSelected(options.findItem(R.id.opt_share)));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Habe gerade einen neuen Highscore"));
	}
}
