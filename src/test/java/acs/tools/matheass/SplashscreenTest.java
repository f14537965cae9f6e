/*
 * Launches the app's launcher activity, the splash screen, under a chosen default locale. It
 * checks which splash image is shown and when the player selection screen is started. With the
 * splash enabled, the next screen must appear after 2000 ms of main-looper time and not at 1900
 * ms. With the isSplashEnabled preference false, it must start at once and the splash activity
 * must finish.
 */
package acs.tools.matheass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest
{
	/**
	 * Locale.setDefault affects the whole JVM, so the starting locale is saved here and restored
	 * after each test.
	 */
	private final Locale before = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	private Splashscreen launch() {
		// Also asserts that the package's launch intent points at Splashscreen.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("acs.tools.matheass");
		assertEquals(Splashscreen.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Splashscreen.class, launcher).setup().get();
	}

	private int splashImage(Splashscreen activity) {
		// getCreatedFromResId returns the resource id the drawable was loaded from, for comparison
		// with R.drawable values.
		return shadowOf(((ImageView) activity.findViewById(R.id.img_Splash)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void germanSplashOpensUserSelectionAfterTwoSeconds() {
		Locale.setDefault(Locale.GERMANY);
		Splashscreen activity = launch();
		assertEquals(R.drawable.splash_de, splashImage(activity));
		// Advances the main looper by 1900 ms, before which nothing may have started.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(activity).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(UserSelection.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void disabledSplashOpensUserSelectionAtOnce() {
		Locale.setDefault(Locale.ENGLISH);
		// commit() writes synchronously, so the flag is stored before the activity reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isSplashEnabled", false).commit();
		Splashscreen activity = launch();
		assertEquals(R.drawable.splash_en, splashImage(activity));
		assertEquals(UserSelection.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
