/*
 * Main menu that starts a timed arithmetic test in MatheAssActivity for a chosen operation and
 * level, then ranks the returned time and stores it as a Highscore. The user name arrives in
 * onCreate as the "User" extra. onActivityResult maps the request code and level to a game type
 * and calls SaveData. SaveData computes the rank, inserts the row and has ladeDaten show the last
 * result. onResume loads the banner and opens mDatenbank; onPause closes it.
 */
package acs.tools.matheass;

import acs.tools.matheass.db.DatabaseHelper;
import acs.tools.matheass.db.Highscore;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class menu extends OrmLiteBaseActivity<DatabaseHelper>
{
	/**
	 * Each value is used both as the "Test" extra and as the request code, so onActivityResult can
	 * tell which operation finished.
	 */
	private static final int MULTIPLIKATION = 0;
	private static final int ADDITION = 1;
	private static final int SUBTRAKTION = 2;
	private static final int DIVISION = 3;
	private static final int LEVEL_EASY = 0;
	private static final int LEVEL_HARD = 1;

	private AdView adView;
	
	private Datenbankmanager mHelper;
	private SQLiteDatabase mDatenbank;
	/**
	 * Latest finished test in this instance: its time, the name it is saved under and its 1-based
	 * rank. LastPosition stays 0 until SaveData runs, so ladeDaten shows nothing before that.
	 */
	private long LastTime = 0;
	private String LastName = "";
	private int LastPosition = 0;

	@Override
	protected void onPause()
	{
		mDatenbank.close();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		adView.loadAd(new AdRequest());
		mDatenbank = mHelper.getWritableDatabase();
		ladeDaten();
	}

	/**
	 * Lower times rank better: stored scores are read in ascending order, and the rank is the
	 * count of stored scores lower than pScore, plus one.
	 */
	public void SaveData(long pScore, int pSpieltyp)
	{
		LastTime = pScore;

		LastPosition = 0;
		
		List<Highscore> HighscoreList = null;
		RuntimeExceptionDao<Highscore, Integer> HighscoreDao = getHelper().getHighscoreDao();
		QueryBuilder<Highscore, Integer> HighscoreQB = HighscoreDao.queryBuilder();
		// If the query fails, the list stays null and the new score is ranked first.
		try {
			HighscoreQB.where().eq("GameType", pSpieltyp);
			HighscoreQB.orderBy("Score", true);
			HighscoreList = HighscoreDao.query(HighscoreQB.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		if ((HighscoreList != null) && (HighscoreList.size() > 0)) 
		{
			// Walks past stored scores lower than the new time. With stored 10, 20, 30, a new 25
			// stops at index 2. A new 20 stops at index 1, so a tie ranks ahead of the older
			// entry.
			Highscore testHighScore = HighscoreList.get(LastPosition); 
			while ((testHighScore.getScore() < LastTime) && ((LastPosition + 1) < HighscoreList.size()))
			{
				LastPosition++;
				testHighScore = HighscoreList.get(LastPosition); 
			}
			// Neues Ergebnis ist schlechter als alle bisherigen
			if (testHighScore.getScore() < LastTime)
				LastPosition++;
		}
		
		// Turns the index into a rank: 25 becomes 3, while 40 ends at index 3 after the step above
		// and becomes 4. An empty list gives rank 1. The rank is computed before the new row is
		// created, so it is never compared with itself.
		LastPosition++;
		// Save LastScore
		Highscore lastHighScore = new Highscore();
		lastHighScore.setGameType(pSpieltyp);
		lastHighScore.setScore(pScore);
		lastHighScore.setUsername(LastName);
		HighscoreDao.create(lastHighScore);

		ladeDaten();
	}

	private void ladeDaten()
	{
		if (LastPosition > 0)
		{
			TextView txt_HighScore = (TextView) this.findViewById(R.id.txt_HighScore); 
	        txt_HighScore.setText(String.format(getString(R.string.str_LastResult), LastPosition, LastName, Helpers.getDurationBreakdown(LastTime)));
		}

	}
	
  private void setFonts()
  {
  }
	
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.menu);
	setFonts();

	mHelper = new Datenbankmanager(this);
	adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

  	// Without extras, LastName stays empty and scores are saved under an empty name.
  	Bundle b1 = getIntent().getExtras();
  	if (b1 != null)
  	{
  		LastName = b1.getString("User");
  	}
	
    LinearLayout layout = (LinearLayout)findViewById(R.id.LinLayoutMenu);
    LinearLayout.LayoutParams linearParams =
          new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    linearParams.gravity = Gravity.CENTER_HORIZONTAL;
    layout.addView(adView, 0, linearParams);
}

@Override
public boolean onCreateOptionsMenu(Menu menu)
{
	getMenuInflater().inflate(R.menu.mathemenu, menu);
	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
	if (item.getItemId() == R.id.opt_share)
	{
		ShareHighScore();
		return true;
	}
	return super.onOptionsItemSelected(item);
}

public void ShareHighScore()
{
	Intent sendIntent = new Intent(Intent.ACTION_SEND);

	String Dauer1 = "s1";
	String Dauer2 = "s2";

	sendIntent.setType("text/plain");
	sendIntent.putExtra(
			android.content.Intent.EXTRA_TEXT,
			String.format("Habe gerade einen neuen Highscore bei 1x1 Ass erreicht:\r\nKurztest: %s\r\n50iger Test: %s", Dauer1, Dauer2));
	startActivity(Intent.createChooser(sendIntent, "Teilen..."));
}

public void handleButton(View v)
{
  RadioButton rdo_Easy = (RadioButton)findViewById(R.id.rdo_Easy);
  // The test runs at the hard level unless the easy radio button is checked.
  int Level = LEVEL_HARD;
  if(rdo_Easy.isChecked())
	  Level = LEVEL_EASY;
  
  switch (v.getId()) {
  case R.id.calc_Addition:
	startActivityForResult(new Intent(this, MatheAssActivity.class).putExtra("Test", ADDITION).putExtra("Level", Level), ADDITION);
  	break;
  case R.id.calc_Subtraktion:
	startActivityForResult(new Intent(this, MatheAssActivity.class).putExtra("Test", SUBTRAKTION).putExtra("Level", Level), SUBTRAKTION);
  	break;
  case R.id.calc_Multiplikation:
	startActivityForResult(new Intent(this, MatheAssActivity.class).putExtra("Test", MULTIPLIKATION).putExtra("Level", Level), MULTIPLIKATION);
  	break;
  case R.id.calc_Division:
	startActivityForResult(new Intent(this, MatheAssActivity.class).putExtra("Test", DIVISION).putExtra("Level", Level), DIVISION);
  	break;
  case R.id.btn_Highscores:
  	startActivity(new Intent(this, Highscores.class));
  	break;
  }
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

  RadioButton rdo_Easy = (RadioButton)findViewById(R.id.rdo_Easy);

	// Hard results are stored under the operation value plus 4, so game types 0 to 3 are easy and
	// 4 to 7 hard; division on hard is 7. The level is read from the radio button when the result
	// arrives.
	int Addon = 0;
	if(rdo_Easy.isChecked())
		Addon = 0;
	else
		Addon = 4;  // Anzahl der Rechenarten

	// SavedData
	if ((resultCode == RESULT_OK) && (requestCode == MULTIPLIKATION))
		SaveData(data.getExtras().getLong("Time"), MULTIPLIKATION + Addon);

	if ((resultCode == RESULT_OK) && (requestCode == ADDITION))
		SaveData(data.getExtras().getLong("Time"), ADDITION + Addon);

	if ((resultCode == RESULT_OK) && (requestCode == SUBTRAKTION))
		SaveData(data.getExtras().getLong("Time"), SUBTRAKTION + Addon);

	if ((resultCode == RESULT_OK) && (requestCode == DIVISION))
		SaveData(data.getExtras().getLong("Time"), DIVISION + Addon);
	
	
  super.onActivityResult(requestCode, resultCode, data);
}

}
