/*
 * Lets the player browse, add and delete users stored through the ORMLite helper, then opens the
 * menu for the chosen one. FillUserList loads every MathUser into list and resets ActiveUser.
 * ShowUser renders the entry at that index, so every change to stored users is followed by
 * FillUserList and then ShowUser. Adding goes through AddUser and comes back in onActivityResult.
 */
package acs.tools.matheass;

import acs.tools.matheass.db.DatabaseHelper;
import acs.tools.matheass.db.MathUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class UserSelection extends OrmLiteBaseActivity<DatabaseHelper> {

	private static final int ADDUSER = 1000;
	private List<MathUser> list = null;
	/**
	 * Index into list of the user on screen, or -1 when list is empty; each list.get call relies
	 * on this.
	 */
	private int ActiveUser = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userselection);

		FillUserList();
		ShowUser();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reloads from the database and always moves the selection back to the first user, or to -1
	 * when there are none.
	 */
	protected void FillUserList() {
		RuntimeExceptionDao<MathUser, Integer> mathUserDao = getHelper()
				.getmathUserDao();
		list = mathUserDao.queryForAll();

		if (list.size() > 0)
			ActiveUser = 0;
		else
			ActiveUser = -1;
	}

	public void handleButton(View v) {
		Intent i;

		switch (v.getId()) {
		case R.id.btn_UserLeft:
			// The index is clamped at both ends: with three users, index 2 stays 2 on a right
			// press and index 0 stays 0 on a left press.
			if (ActiveUser > 0) ActiveUser--;
			ShowUser();
			break;
		case R.id.btn_UserRight:
			if ((ActiveUser + 1) < list.size()) ActiveUser++;
			ShowUser();
			break;
		case R.id.btn_UserOK:
			if (ActiveUser > -1) {
				MathUser user = list.get(ActiveUser);
				i = new Intent(UserSelection.this, menu.class);
				// The menu reads this name from the "User" extra and saves each score under it.
				i.putExtra("User", user.getUsername());
				startActivity(i);
			} else
			{
  		        Toast toast = Toast.makeText(this, getString(R.string.str_noUser), Toast.LENGTH_LONG);
		        toast.show();
			}
			break;
		case R.id.btn_UserAdd:
			// Eingabefeld zum Hinzufügen anzeigen
			i = new Intent(UserSelection.this, AddUser.class);
			startActivityForResult(i, ADDUSER);
			break;
		case R.id.btn_UserDelete:
			RuntimeExceptionDao<MathUser, Integer> mathUserDao = getHelper().getmathUserDao();
			
			if (ActiveUser > -1) {
				MathUser deleteUser = list.get(ActiveUser);
				mathUserDao.delete(deleteUser);
				// FillUserList sets the index again: 0, or -1 if the deleted user was the only
				// one.
				ActiveUser = 0;
				FillUserList();
				ShowUser();
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((resultCode == RESULT_OK) && (requestCode == ADDUSER)) {
			// An empty name adds no user. The list is reloaded after any result, cancelled or not,
			// so the selection returns to the first user.
			if (!"".equals(data.getExtras().getString("Name")))
			{
				RuntimeExceptionDao<MathUser, Integer> mathUserDao = getHelper().getmathUserDao();
				MathUser user = new MathUser(data.getExtras().getString("Name"));
				user.setUserimage(data.getExtras().getInt("Image"));
				mathUserDao.create(user);
			}
		}

		FillUserList();
		ShowUser();

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void ShowUser() {
		TextView txt_UserName = (TextView) this.findViewById(R.id.txt_UserName);
		MathUser user;

		// With no users the name and image are cleared.
		if (ActiveUser >= 0) {
			user = list.get(ActiveUser);
			txt_UserName.setText(user.getUsername());

			String[] UserImage = this.getResources().getStringArray(R.array.UserImage);
			ImageView img_User = (ImageView) findViewById(R.id.img_ShowUser);
			// The stored image number indexes the UserImage array. Any failure, such as an
			// out-of-range number, is swallowed and the view keeps its previous image.
			try {
				img_User.setImageResource(Helpers.getDrawableID(UserImage[user.getUserimage()]));
			} catch (Exception ex) { }
		} else {
			txt_UserName.setText("");
			((ImageView) findViewById(R.id.img_ShowUser)).setImageDrawable(null);
		}   	

	}
}
