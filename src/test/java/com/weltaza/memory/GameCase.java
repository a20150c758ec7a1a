package com.weltaza.memory;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as the launcher does and drives its panel: frames as the render loop draws them,
 * taps in frame pixels, and its state read or set by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameCase
{
	ActivityController<Memory> controller;
	Memory memory;
	RelativeLayout layout;
	Memory.Panel panel;
	private final Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.RGB_565));
	private final StringBuilder text = new StringBuilder();

	void launch() throws Exception
	{
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.weltaza.memory");
		controller = Robolectric.buildActivity(Memory.class, intent).setup();
		memory = controller.get();
		layout = (RelativeLayout) ((ViewGroup) memory.findViewById(android.R.id.content)).getChildAt(0);
		panel = (Memory.Panel) layout.getChildAt(0);
		// The panel's canvas over its frame is swapped for one that also notes the text it writes.
		set("canvas1", new Canvas((Bitmap) field("frame1").get(panel))
		{
			@Override
			public void drawText(String line, float x, float y, Paint paint)
			{
				text.append(line).append('\n');
				super.drawText(line, x, y, paint);
			}
		});
		frames(1);
	}

	void frames(int count)
	{
		for (int drawn = 0; drawn < count; drawn++)
		{
			text.setLength(0);
			panel.onDraw(screen);
		}
	}

	/** Draws one frame and returns the text written on it. */
	String shown()
	{
		frames(1);
		return text.toString();
	}

	void tap(int x, int y)
	{
		panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (x + 0.5f) / panel.scaleX, (y + 0.5f) / panel.scaleY, 0));
	}

	void tapCard(int column, int row)
	{
		tap(column * 80 + 40, row * 100 + 160);
	}

	/** Starts a puzzle from its page of the menu, with every card showing its own picture and the deal in place. */
	void startPuzzle(int lock) throws Exception
	{
		for (int page = 0; page < (lock - 1) / 36; page++) tap(440, 750);
		tap((lock - 1) % 6 * 80 + 40, (lock - 1) % 36 / 6 * 100 + 160);
		for (int column = 0; column < 6; column++)
		{
			for (int row = 0; row < 6; row++) grid("card_pic")[column][row] = 1 + column * 6 + row;
		}
		frames(40);
	}

	static Field field(String name) throws Exception
	{
		Field field = Memory.Panel.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	int get(String name) throws Exception
	{
		return field(name).getInt(panel);
	}

	void set(String name, Object value) throws Exception
	{
		field(name).set(panel, value);
	}

	int[][] grid(String name) throws Exception
	{
		return (int[][]) field(name).get(panel);
	}

	/** Makes every draw of the panel's random numbers give value, or the largest that its bound allows. */
	void fixRandom(final int value)
	{
		panel.rand = new Random()
		{
			@Override
			public int nextInt(int bound)
			{
				return Math.min(value, bound - 1);
			}
		};
	}

	InterstitialAd interstitial() throws Exception
	{
		Field field = Memory.class.getDeclaredField("interstitial");
		field.setAccessible(true);
		return (InterstitialAd) field.get(memory);
	}

	static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(Memory.Panel.PREFS_NAME, 0);
	}
}
