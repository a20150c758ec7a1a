/*
 * Tests the activity around the panel: window setup and ads at launch, the menu's text, saving on
 * pause, restarting the render thread on resume, and the back key. Progress is kept both in
 * MyApp.maxlevel and under "max" in the shared preferences. Pause writes it there and resume reads
 * it back.
 */
package com.weltaza.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class MemoryTest extends GameCase
{
	@Test
	public void launchShowsPuzzleMenu() throws Exception
	{
		launch();
		assertTrue(memory.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((memory.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(layout.getChildAt(1) instanceof AdView);
		// The interstitial's load has already been answered by the end of launch.
		assertTrue(interstitial().isLoaded());
		assertEquals(0, get("game_status"));
		// Each shown() call draws a fresh frame and drops the text noted from the last one, so the
		// start and the end of the menu are checked with separate calls.
		assertTrue(shown().startsWith("Memory Match Mania\nSelect Puzzle\n1\n2\n3\n"));
		assertTrue(shown().endsWith("\n35\n36\n"));
		assertEquals(1, MyApp.maxlevel);
		int finger = get("finger_x");
		frames(5);
		// finger_x changes from frame to frame even with no input.
		assertNotEquals(finger, get("finger_x"));
	}

	@Test
	public void progressAndSoundSettingAreKept() throws Exception
	{
		prefs().edit().putInt("max", 40).putBoolean("sound", false).commit();
		launch();
		startPuzzle(40);
		assertEquals(1, get("game_status"));
		assertEquals(40, get("level"));
		// With sound off, starting a puzzle plays no tap sound.
		assertTrue(shadowOf(panel.soundPool).getResourcePlaybacks(R.raw.tap).isEmpty());
		MyApp.maxlevel = 41;
		controller.pause();
		// Pause writes MyApp.maxlevel to the preferences and keeps the sound setting.
		assertEquals(41, prefs().getInt("max", 0));
		assertFalse(prefs().getBoolean("sound", true));
	}

	@Test
	public void pauseStopsRenderThreadAndResumeStartsIt() throws Exception
	{
		launch();
		assertTrue(panel.running);
		controller.pause();
		assertFalse(panel.running);
		Thread stopped = (Thread) field("_thread").get(panel);
		assertFalse(stopped.isAlive());
		prefs().edit().putInt("max", 7).commit();
		controller.resume();
		assertTrue(panel.running);
		// Resume starts a new thread object rather than reusing the stopped one, and reloads
		// maxlevel from the preferences.
		assertNotEquals(stopped, field("_thread").get(panel));
		assertEquals(7, MyApp.maxlevel);
	}

	@Test
	public void backShowsInterstitialAndLeaves() throws Exception
	{
		launch();
		memory.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		memory.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back shows the interstitial, which clears isLoaded, and finishes the activity; the
		// reload posted to the main looper answers once the looper is idled.
		assertFalse(interstitial().isLoaded());
		assertTrue(memory.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(interstitial().isLoaded());
	}
}
