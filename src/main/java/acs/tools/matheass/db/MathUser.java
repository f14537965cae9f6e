/*
 * Maps one player row, holding a generated id, the name and a portrait index.
 */
package acs.tools.matheass.db;

import com.j256.ormlite.field.DatabaseField;

public class MathUser
{
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String username;
	/**
	 * Index into R.array.UserImage.
	 */
	@DatabaseField
	private int userimage;

	/**
	 * ORMLite calls this no-argument constructor when it builds objects from rows read back.
	 */
	MathUser() {
	}

	public MathUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public int getUserimage() {
		return userimage;
	}

	public void setUserimage(int userimage) {
		this.userimage = userimage;
	}
}
