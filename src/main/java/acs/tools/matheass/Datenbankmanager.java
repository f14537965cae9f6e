/*
 * Creates the SQLite highscore table on first use; on a schema version change it drops the table
 * and recreates it, so stored scores do not survive an upgrade.
 */
package acs.tools.matheass;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Datenbankmanager extends SQLiteOpenHelper
{
	private static final int DB_VERSION = 3;
	private static final String DB_NAME = "matheasshighscore.db";

	private static final String HIGHSCORE_CREATE = "CREATE TABLE highscore " +
	"(_id integer primary key autoincrement, " +
	"gametype integer not null, playerid integer not null, username text NOT NULL,score long not null)";

	private static final String HIGHSCORE_DROP = "DROP TABLE IF EXISTS highscore";
	
	public Datenbankmanager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(HIGHSCORE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first lets the following CREATE TABLE run on a database that already has the
		// table.
		db.execSQL(HIGHSCORE_DROP);
		onCreate(db);
	}

}
