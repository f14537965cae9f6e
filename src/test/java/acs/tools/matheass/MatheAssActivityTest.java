/*
 * Exercises the practice activity under Robolectric by clicking its on-screen keypad and reading
 * the task, answer and input views. Each task is solved by parsing the shown text, so a test can
 * answer right or wrong on purpose. The checks cover a twenty-task round that finishes with a
 * result time, the per-pair multiplication statistics in Ergebnisse and their persistence past
 * destroy, and the weighted pair choice staying in range while favouring slow pairs.
 */
package acs.tools.matheass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MatheAssActivityTest
{
	/**
	 * Index n holds the key for digit n, so DIGITS[key - '0'] maps a digit character to its
	 * button.
	 */
	private static final int[] DIGITS = { R.id.custkey_0, R.id.custkey_1, R.id.custkey_2, R.id.custkey_3, R.id.custkey_4,
			R.id.custkey_5, R.id.custkey_6, R.id.custkey_7, R.id.custkey_8, R.id.custkey_9 };

	private static ActivityController<MatheAssActivity> start(int test, int level) {
		// Test selects the operation and Level the difficulty, both as int extras. setup() runs
		// the activity through create, start and resume.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatheAssActivity.class).putExtra("Test", test).putExtra("Level", level);
		return Robolectric.buildActivity(MatheAssActivity.class, intent).setup();
	}

	/** Types the keys on the keypad: digits, 'b' for backspace, 'e' for enter. */
	private static void type(MatheAssActivity activity, String keys) {
		for (char key : keys.toCharArray())
			activity.findViewById(key == 'b' ? R.id.custkey_b : key == 'e' ? R.id.custkey_e : DIGITS[key - '0']).performClick();
	}

	private static String text(MatheAssActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int solve(String task) {
		// Matches shown text such as "12 x 3 = ": two numbers, one operator character and a
		// trailing "= ". Any other text fails the assertion.
		Matcher m = Pattern.compile("(\\d+) (.) (\\d+) = ").matcher(task);
		assertTrue(task, m.matches());
		int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(3));
		switch (m.group(2)) {
		case "+": return a + b;
		case "-": return a - b;
		case "x": return a * b;
		// Any operator other than +, - and x is taken as division, using integer division.
		default: return a / b;
		}
	}

	@Test
	public void runOfTwentyTasksReturnsTimeWithPenalty() {
		for (int test = 1; test <= 3; test++)
			for (int level = 0; level <= 1; level++) {
				long begin = System.currentTimeMillis();
				MatheAssActivity activity = start(test, level).get();
				String task = text(activity, R.id.txt_Rechnung);
				// Enter with an empty input counts as a wrong answer, and the solution is then
				// shown.
				type(activity, "e");
				assertEquals("Leider nicht. \n" + task + solve(task), text(activity, R.id.txt_Antwort));
				task = text(activity, R.id.txt_Rechnung);
				// One more than the solution is a deliberately wrong answer.
				type(activity, (solve(task) + 1) + "e");
				assertEquals("Leider nicht. \n" + task + solve(task), text(activity, R.id.txt_Antwort));
				for (int done = 2; done < 20; done++) {
					task = text(activity, R.id.txt_Rechnung);
					// Typing 7 and then backspace checks that 'b' removes the last digit before
					// the real answer is typed.
					type(activity, "7b" + solve(task));
					assertEquals(String.valueOf(solve(task)), text(activity, R.id.txt_Eingabe));
					type(activity, "e");
					// After the twentieth task the answer view is left empty and the activity
					// finishes.
					assertEquals(done < 19 ? "Richtig" : "", text(activity, R.id.txt_Antwort));
					assertEquals(done == 19, activity.isFinishing());
				}
				assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
				long time = shadowOf(activity).getResultIntent().getLongExtra("Time", 0);
				// With two wrong answers, the time must be at least 10000 ms and at most 10000 ms
				// plus the wall-clock time since begin.
				assertTrue(time >= 10000 && time <= 10000 + System.currentTimeMillis() - begin);
			}
	}

	@Test
	public void multiplicationKeepsPairStatisticsAcrossPauseAndResume() {
		ActivityController<MatheAssActivity> controller = start(0, 0);
		MatheAssActivity activity = controller.get();
		int f1 = activity.f1, f2 = activity.f2;
		type(activity, solve(text(activity, R.id.txt_Rechnung)) + "e");
		assertEquals("Richtig ", text(activity, R.id.txt_Antwort));
		assertArrayEquals(new int[] { 1, 1, 300 }, activity.Ergebnisse[f1][f2]);

		int[] before = activity.Ergebnisse[activity.f1][activity.f2].clone();
		f1 = activity.f1;
		f2 = activity.f2;
		type(activity, "0e");
		assertEquals(String.format("Leider nicht. \n%d x %d ist %d", f1, f2, f1 * f2), text(activity, R.id.txt_Antwort));
		// For example, if before were {1, 1, 300}, a wrong answer expects {2, 0, 300 + (int) (7700
		// * 0.3)}, which is {2, 0, 2610}.
		int[] after = { before[0] + 1, before[1] - 1, before[2] + (int) ((8000 - before[2]) * 0.3) };
		assertArrayEquals(after, activity.Ergebnisse[f1][f2]);
		assertEquals(1, activity.Fehlerzaehler);

		controller.pause().stop().destroy();
		// A fresh activity, even at the other level, must read the same entry, so the statistics
		// outlive destroy.
		assertArrayEquals(after, start(0, 1).get().Ergebnisse[f1][f2]);
	}

	@Test
	public void weightedPickAlwaysFindsAPairAndFavoursSlowOnes() {
		for (int level = 0; level <= 1; level++) {
			MatheAssActivity activity = start(0, level).get();
			// Factors are expected to lie in 1..10 at level 0 and in 1..15 at level 1.
			int limit = level == 0 ? 10 : 15, slow = 0;
			for (int x = 1; x <= 15; x++)
				for (int y = 1; y <= 15; y++)
					activity.Ergebnisse[x][y][2] = 1000;
			// Every pair gets 1000 in slot 2 except 3 x 4, which gets 8000. That pair is then
			// expected in more than 100 of 300 draws.
			activity.Ergebnisse[3][4][2] = 8000;
			for (int i = 0; i < 300; i++) {
				// f1, f2 and Calcs are reset before each draw so that every call starts from the
				// same state.
				activity.f1 = activity.f2 = 0;
				activity.Calcs = 1;
				activity.GeneriereRechnung();
				assertTrue(activity.f1 >= 1 && activity.f1 <= limit && activity.f2 >= 1 && activity.f2 <= limit);
				if (activity.f1 == 3 && activity.f2 == 4) slow++;
			}
			assertTrue("slow pair picked " + slow + " times", slow > 100);
		}
	}
}
