/*
 * Shows stored highscores for one game type picked in a spinner, sorted by ascending score.
 * Selecting an entry or resuming the activity queries the highscore DAO from the ORMLite helper,
 * filtering on the spinner position as game type. Each query replaces the list adapter with a new
 * HighscoreArrayAdapter over the results.
 */
package acs.tools.matheass;

import acs.tools.matheass.db.DatabaseHelper;
import acs.tools.matheass.db.Highscore;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.j256.ormlite.android.apptools.OrmLiteBaseListActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class Highscores extends OrmLiteBaseListActivity<DatabaseHelper> implements AdapterView.OnItemSelectedListener {
	/**
	 * Holds the latest query result; if a query throws, the previous list is kept and shown again.
	 */
	private List<Highscore> HighscoreList=null; 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscores);
		Spinner cbo_Type = (Spinner) findViewById(R.id.spinGame);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.Highscoretypes, android.R.layout.simple_dropdown_item_1line);
		cbo_Type.setAdapter(adapter);
		cbo_Type.setOnItemSelectedListener(this);
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{
		// The spinner position is used directly as the game type code, so the order of the
		// Highscoretypes array must match the stored codes.
		if (pos>-1) fillHighscorelist(String.format("%d", pos));
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads the game type that the spinner shows.
		fillHighscorelist(String.format("%d", ((Spinner) findViewById(R.id.spinGame)).getSelectedItemPosition()));
	}
	
	private void fillHighscorelist(String gameType)
	{
		RuntimeExceptionDao<Highscore, Integer> HighscoreDao = getHelper().getHighscoreDao();
		QueryBuilder<Highscore, Integer> HighscoreQB = HighscoreDao.queryBuilder();
		try
		{
			HighscoreQB.where().eq("GameType", gameType);
			// Ascending order puts the smallest score at rank 1; scores are shown as durations, so
			// shorter times rank higher.
			HighscoreQB.orderBy("Score", true);
			HighscoreList = HighscoreDao.query(HighscoreQB.prepare());
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		HighscoreArrayAdapter loAdapter = new HighscoreArrayAdapter(this, R.layout.highscorelistelement, HighscoreList);
		setListAdapter(loAdapter);
	}	
	
}
