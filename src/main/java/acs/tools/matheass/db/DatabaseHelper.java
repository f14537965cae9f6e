/*
 * Opens the app's SQLite database through ORMLite and creates the player and highscore tables when
 * the database is first created. It hands out DAOs whose calls throw unchecked exceptions instead
 * of SQLException.
 */
package acs.tools.matheass.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "matheass.db";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource)
	{
		try {
			TableUtils.createTable(connectionSource, MathUser.class);
			TableUtils.createTable(connectionSource, Highscore.class);
		} catch (SQLException e) {
			// The override cannot declare SQLException, so a failed table creation is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	/**
	 * The DAO is keyed by the generated int id. Its calls wrap SQL errors in runtime exceptions,
	 * so callers need no try blocks.
	 */
	public RuntimeExceptionDao<Highscore, Integer> getHighscoreDao()
	{
		return getRuntimeExceptionDao(Highscore.class);
	}

	public RuntimeExceptionDao<MathUser, Integer> getmathUserDao()
	{
		return getRuntimeExceptionDao(MathUser.class);
	}
}
