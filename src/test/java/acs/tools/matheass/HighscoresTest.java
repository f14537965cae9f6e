/*
 * Drives the Highscores list activity under Robolectric. Rows are written through the activity's
 * own DAO after create and before start. The game spinner is then switched, and each list row's
 * position, name and formatted time are read back as one string. The checks cover an empty list
 * for the initial selection, the shortest time first within the chosen game type, and the
 * selection surviving pause and resume.
 */
package acs.tools.matheass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import acs.tools.matheass.db.Highscore;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HighscoresTest
{
	@After
	public void closeDatabase() {
		// Clears the helper held by OpenHelperManager so a database helper does not carry over
		// into the next test.
		OpenHelperManager.setHelper(null);
	}

	private static void store(Highscores activity, int gameType, String name, long score) {
		Highscore highscore = new Highscore();
		highscore.setGameType(gameType);
		highscore.setUsername(name);
		highscore.setScore(score);
		activity.getHelper().getHighscoreDao().create(highscore);
	}

	private static String rows(Highscores activity) {
		ListAdapter adapter = activity.getListAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, activity.getListView());
			for (int id : new int[] { R.id.txt_HighscorePos, R.id.txt_HighscoreName, R.id.txt_HighscoreTime })
				rows.append(((TextView) row.findViewById(id)).getText()).append(' ');
		}
		// Trimming drops the space after the last cell, so an empty list yields "".
		return rows.toString().trim();
	}

	private static void select(Highscores activity, int position) {
		((Spinner) activity.findViewById(R.id.spinGame)).setSelection(position);
		// Runs pending main-looper work so the spinner's selection callback has updated the list
		// before rows are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsTheSelectedGameTypeShortestFirst() {
		ActivityController<Highscores> controller = Robolectric.buildActivity(Highscores.class).create();
		Highscores activity = controller.get();
		store(activity, 1, "Bert", 70000);
		store(activity, 1, "Anna", 65230);
		store(activity, 5, "Carl", 50000);
		controller.start().resume().visible();
		assertEquals(8, ((Spinner) activity.findViewById(R.id.spinGame)).getCount());
		assertEquals("", rows(activity));

		select(activity, 1);
		// 65230 ms shows as 1:05.230 and ranks ahead of 70000 ms. Carl's row, stored under type 5,
		// is left out.
		assertEquals("1 Anna 1:05.230 2 Bert 1:10.000", rows(activity));
		select(activity, 5);
		assertEquals("1 Carl 0:50.000", rows(activity));
		controller.pause().resume();
		assertEquals("1 Carl 0:50.000", rows(activity));
	}
}
