/*
 * Lets the user page through a resource list of image names and enter a name, then hands both back
 * to the calling activity. The arrow buttons move an index and refresh the preview. OK returns the
 * typed name and the index with RESULT_OK. Delete returns RESULT_CANCELED with no extras.
 */
package acs.tools.matheass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class AddUser extends Activity 
{
	/**
	 * Index of the previewed entry in UserImage; it never drops below 0 and is only raised while a
	 * next entry exists.
	 */
	private int ActiveUser = 0;
	private String[] UserImage = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adduser);
		UserImage = getResources().getStringArray(R.array.UserImage);
		showImage();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void handleButton(View view)
	{
		Intent Result = new Intent();
		switch(view.getId())
		{
		case R.id.btn_AddUserLeft:
			if (ActiveUser>0) ActiveUser--;
			showImage();
			break;
		case R.id.btn_AddUserRight:
			if ((ActiveUser+1)<UserImage.length) ActiveUser++;
			showImage();
			break;
		case R.id.btn_AddUserOK:
			Result.putExtra("Name", ((EditText) findViewById(R.id.edt_UserName)).getText().toString());
			// The index itself, not the image name, is returned as the Image extra.
			Result.putExtra("Image", ActiveUser);
			setResult(RESULT_OK, Result);
			finish();
			break;
		case R.id.btn_AddUserDelete:
			setResult(RESULT_CANCELED, Result);
			finish();
			break;
		}
	}

	private void showImage()
	{
		ImageView img_User = (ImageView) findViewById(R.id.img_AddShowUser);
		try
		{
		img_User.setImageResource(Helpers.getDrawableID(UserImage[ActiveUser]));
		}
		catch (Exception e)
		{
			
		}
	}
	
}
