/*
 * Shows a splash image picked by device language, then finishes itself and opens UserSelection.
 * onCreate only sets the image. onResume reads the isSplashEnabled preference and either waits
 * SPLASH_DISPLAY_LENGTH or moves on at once. onPause cancels a pending delayed start so it cannot
 * fire while the screen is in the background.
 */
package acs.tools.matheass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import java.util.Locale;

public class Splashscreen extends Activity {

		/**
		 * Delay in milliseconds, the unit postDelayed takes, so the splash stays about two
		 * seconds.
		 */
		private final int SPLASH_DISPLAY_LENGTH = 2000;
		private final Handler SplashHandler = new Handler();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.splash);
	
			ImageView SplashView = (ImageView)findViewById(R.id.img_Splash);
			String language = Locale.getDefault().getLanguage();
			// Only the language code "de" gets the German image; any other, such as "fr", falls
			// back to the English one.
			if (language.toLowerCase().equals("de"))
				SplashView.setImageDrawable(getResources().getDrawable(R.drawable.splash_de));
			else
				SplashView.setImageDrawable(getResources().getDrawable(R.drawable.splash_en));

			}

		@Override
		protected void onResume() {
			super.onResume();
			// The preference defaults to true, so the splash shows until the user turns it off.
			boolean isSplashEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isSplashEnabled", true);
			if (isSplashEnabled) {
				SplashHandler.postDelayed(new Runnable() {

					public void run() {

						Splashscreen.this.finish();
						Intent UserIntent = new Intent(Splashscreen.this, UserSelection.class);
						Splashscreen.this.startActivity(UserIntent);

					}

				}, SPLASH_DISPLAY_LENGTH);
			} else {
				finish();
				Intent UserIntent = new Intent(this, UserSelection.class);
				startActivity(UserIntent);
			}
		}  

		@Override
		protected void onPause() {
			super.onPause();
			// The pending start is dropped; onResume posts it again.
			SplashHandler.removeCallbacksAndMessages(null);
		}


	}
