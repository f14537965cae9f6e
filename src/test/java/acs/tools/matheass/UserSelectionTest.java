/*
 * Covers the player selection screen and the AddUser activity it opens. addPlayer repeats the real
 * round trip: clicking add starts AddUser for a result, AddUser is built from that intent, its
 * name field and buttons are used, and its result is handed back to the selection screen. The
 * tests check stored names and portraits, browsing limits, deletion, the OK path to the menu with
 * a User extra, and the hint shown when no player exists.
 */
package acs.tools.matheass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSelectionTest
{
	/**
	 * Built with setup() in a field initializer, so every test starts from a new selection screen.
	 */
	private final UserSelection selection = Robolectric.buildActivity(UserSelection.class).setup().get();

	@After
	public void closeDatabase() {
		OpenHelperManager.setHelper(null);
	}

	private static void click(Activity activity, int... buttons) {
		for (int button : buttons)
			activity.findViewById(button).performClick();
	}

	/** Adds a player through AddUser as the app does: the buttons are clicked there, the last one closes it. */
	private void addPlayer(String name, int... buttons) {
		click(selection, R.id.btn_UserAdd);
		IntentForResult started = shadowOf(selection).getNextStartedActivityForResult();
		AddUser add = Robolectric.buildActivity(AddUser.class, started.intent).setup().get();
		((EditText) add.findViewById(R.id.edt_UserName)).setText(name);
		click(add, buttons);
		// Whatever result AddUser set is delivered unchanged, so the test sees how the selection
		// screen handles each outcome.
		shadowOf(selection).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	private String shownName() {
		return ((TextView) selection.findViewById(R.id.txt_UserName)).getText().toString();
	}

	private int shownImage() {
		return shadowOf(((ImageView) selection.findViewById(R.id.img_ShowUser)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void addingStoresNameAndPortrait() {
		// One left and two right presses on the portrait buttons are expected to store user_gerd.
		addPlayer("Anna", R.id.btn_AddUserLeft, R.id.btn_AddUserRight, R.id.btn_AddUserRight, R.id.btn_AddUserOK);
		assertEquals("Anna", shownName());
		assertEquals(R.drawable.user_gerd, shownImage());

		// Twenty right presses followed by OK. The portrait stored for this player is expected to
		// be user_wombel.
		int[] pastTheEnd = new int[21];
		Arrays.fill(pastTheEnd, R.id.btn_AddUserRight);
		pastTheEnd[20] = R.id.btn_AddUserOK;
		addPlayer("Bert", pastTheEnd);
		// An empty name, and Delete pressed in AddUser, must both leave no new row, so only Anna
		// and Bert are counted.
		addPlayer("", R.id.btn_AddUserOK);
		addPlayer("Carl", R.id.btn_AddUserDelete);
		assertEquals(2, selection.getHelper().getmathUserDao().countOf());
		click(selection, R.id.btn_UserRight);
		assertEquals("Bert", shownName());
		assertEquals(R.drawable.user_wombel, shownImage());
	}

	@Test
	public void browsingStopsAtBothEndsAndOkOpensTheMenu() {
		addPlayer("Anna", R.id.btn_AddUserOK);
		addPlayer("Bert", R.id.btn_AddUserRight, R.id.btn_AddUserOK);
		// Left from the first player stays on Anna, and two right presses stop at Bert, the last
		// player.
		click(selection, R.id.btn_UserLeft);
		assertEquals("Anna", shownName());
		click(selection, R.id.btn_UserRight, R.id.btn_UserRight);
		assertEquals("Bert", shownName());
		assertEquals(R.drawable.user_darth, shownImage());
		click(selection, R.id.btn_UserLeft);
		assertEquals("Anna", shownName());
		// OK passes the shown player's name to the menu as the User extra.
		click(selection, R.id.btn_UserOK);
		Intent started = shadowOf(selection).getNextStartedActivity();
		assertEquals(menu.class.getName(), started.getComponent().getClassName());
		assertEquals("Anna", started.getStringExtra("User"));
	}

	@Test
	public void okWithoutPlayerShowsHint() {
		// With no stored player, OK must show the str_noUser toast and start nothing.
		click(selection, R.id.btn_UserOK);
		assertEquals(selection.getString(R.string.str_noUser), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(selection).getNextStartedActivity());
	}

	@Test
	public void deleteRemovesTheShownPlayer() {
		addPlayer("Anna", R.id.btn_AddUserOK);
		addPlayer("Bert", R.id.btn_AddUserOK);
		// Deleting Bert, the second player, shows Anna again and leaves only her row.
		click(selection, R.id.btn_UserRight, R.id.btn_UserDelete);
		assertEquals("Anna", shownName());
		assertEquals("Anna", selection.getHelper().getmathUserDao().queryForAll().get(0).getUsername());
		assertEquals(1, selection.getHelper().getmathUserDao().countOf());
	}
}
