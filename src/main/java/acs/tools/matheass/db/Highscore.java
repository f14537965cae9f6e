/*
 * Maps one stored result to a table row: a generated id, a game type, the player's name and the
 * time taken. Queries filter on the field names as they stand, such as "GameType".
 */
package acs.tools.matheass.db;

import com.j256.ormlite.field.DatabaseField;

public class Highscore
{
	/**
	 * Left unset before create, after which ORMLite fills it with the database-assigned key.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int GameType;
	@DatabaseField
	private String Username;
	/**
	 * Duration in milliseconds.
	 */
	@DatabaseField
	private long Score;

	public void setGameType(int gameType) {
		GameType = gameType;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public long getScore() {
		return Score;
	}

	public void setScore(long score) {
		Score = score;
	}
}
