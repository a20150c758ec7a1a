/*
 * Runs a full-screen card-matching puzzle game with a banner advert and an interstitial advert.
 * The activity places a drawing panel under the banner, and its lifecycle drives the panel: resume
 * starts a render thread, and pause saves progress and then joins that thread. Each pass of the
 * render loop draws into a fixed 480 by 800 bitmap, advances card animations and game state, and
 * then stretches that bitmap over the whole screen. Touches are scaled into the same 480 by 800
 * space and change the shared game fields under the surface holder's lock, so a tap and a frame
 * update never interleave. The unlocked puzzle count and the sound flag are kept in shared
 * preferences between runs.
 */
package com.weltaza.memory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Hosts the game panel and both adverts. onResume, onPause and onDestroy pass each lifecycle step
 * on to the banner first and then to the panel.
 */
public class Memory extends Activity 
{

	/**
	 * Unit id for the banner only. The interstitial's id is passed inline further down in
	 * onCreate.
	 */
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	private Panel _panel;
	private AdView ad;
	private InterstitialAd interstitial;
	MyApp myapp;
	RelativeLayout rl;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{   
		super.onCreate(savedInstanceState);

		// The platform only accepts a window feature request before content is set, so this has to
		// come before setContentView at the end of onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Lets the hardware volume keys control the music stream, which is the stream the panel's
		// SoundPool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The panel's constructor decodes every bitmap and reads the saved preferences. This has
		// to finish before the panel is placed in the layout.
		_panel = new Panel(this);

		rl = new RelativeLayout(this);
		// The RelativeLayout draws its children in the order they were added. The panel goes in
		// first, so the banner added later sits on top of the game picture.
		rl.addView(_panel);

		// Create the adView
		ad = new AdView(this);
		// A smart banner matches its width to the screen, so the same code fits phones of any
		// width.
		ad.setAdSize(AdSize.SMART_BANNER);
		ad.setAdUnitId( AD_UNIT_ID );

		// Initiate a generic request to load it with an ad
		AdRequest request1 = new AdRequest.Builder().build();
		ad.loadAd(request1);
		rl.addView(ad);

		// The interstitial starts loading now so that one can be ready by the time a back press or
		// a completed puzzle asks for it.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");

		// Create ad request.
		AdRequest request2 = new AdRequest.Builder().build();

		interstitial.setAdListener(new AdListener() 
		{
			@Override
			public void onAdClosed() 
			{
				// Create ad request.
				AdRequest request2 = new AdRequest.Builder().build();
				// Once a shown interstitial is closed, a new request is made, so the next call to
				// showInterstitial has a loaded ad to check for.
				interstitial.loadAd(request2);
			}
		});

		interstitial.loadAd(request2);

		ad.setAdListener(new AdListener() 
		{
			@Override
			public void onAdLoaded() 
			{
				//Show when Loaded
				ad.setVisibility(View.GONE);
				ad.setVisibility(View.VISIBLE);
			}
		});

		// The layout holding the panel and the banner becomes the whole window.
		setContentView(rl);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Only the banner is null-checked. The panel is always built earlier in onCreate.
		if (ad != null) 
		{
			ad.resume();
		} 
		// Panel.resume creates and starts a new render thread on every call. It must be balanced
		// by pause, which stops and joins that thread.
		_panel.resume();
	}

	@Override
	public void onBackPressed() 
	{
		// Shows an interstitial, if one has loaded, before the default handling closes the
		// activity.
		showInterstitial();
		super.onBackPressed();
	}


	/**
	 * Called both from the UI thread (back press) and from the render thread (level_up).
	 * runOnUiThread runs the body at once on the UI thread and posts it from any other thread, so
	 * the ad calls always happen on the UI thread. Nothing is shown unless loading has finished.
	 */
	private void showInterstitial() 
	{
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				if (interstitial.isLoaded()) 
				{
					interstitial.show();
				}
			}
		});
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		ad.pause();
		// Blocks the UI thread until the render thread has finished its current frame and exited.
		// The game fields are therefore not touched again until resume.
		_panel.pause();

	}

	@Override
	public void onDestroy() 
	{
		if (ad != null) 
		{
			ad.destroy();
		}
		// pause has already stopped the render thread, so no sound plays after this.
		_panel.soundPool.release();
		super.onDestroy();
	}



	/**
	 * A SurfaceView whose run loop is the game loop. Its fields hold the board, the animations and
	 * the menu state, and the render thread shares them with touch handling on the UI thread.
	 * game_status drives everything: -1 rebuilds the menu on the next frame, 0 shows the
	 * puzzle-select menu, 1 is a puzzle in play, and 2 is a solved puzzle animating into the next
	 * one.
	 */
	class Panel extends SurfaceView implements Runnable, SurfaceHolder.Callback
	{

		/**
		 * Preference file name used by the constructor, resume, pause and level_up. The keys
		 * stored in it are "sound", "max" and "hs".
		 */
		public static final String PREFS_NAME = "subattack";	
		/**
		 * Volatile so that the render thread's loop sees the false written by pause on the UI
		 * thread and exits.
		 */
		volatile boolean running = false;
		private Thread _thread;
		private Bitmap settings,card_back,card_blank,card_gold,board,card_blue;
		private Bitmap left,right,finger,frame1;
		private Canvas canvas1;
		private Paint paint = new Paint();
		private Paint invader_paint_stripes = new Paint();
		private Paint invader_paint_hoops = new Paint();
		private Rect fromrec = new Rect();
		private Rect torec = new Rect();
		/**
		 * Multipliers that turn screen pixels into pixels of the 480 by 800 frame, so touch
		 * positions line up with what was drawn.
		 */
		float scaleX,scaleY;
		/**
		 * pic_x,pic_y is the cell of the card tapped most recently and last_pic_x,last_pic_y the
		 * one before it. A negative x means no card, and check_match only runs when last_pic_x is
		 * 0 or more.
		 */
		private int  grid_size,cards_matched,bump,pic_x,pic_y,last_pic_x,last_pic_y,special_feature,special_card,swap_x,swap_y,finger_x,finger_y,finger_dir;
		/**
		 * to_match counts matched cards still needed, not pairs; it drops by one as each card's
		 * fly-away animation ends. turn_overs counts the face-down flips left, and faceup_max is
		 * how many cards may be face up before the oldest is turned back.
		 */
		private int	 match_loop,match_any,more_turn_overs,more_face_ups,turn_overs,faceup_count,faceup_max,faceup_oldest,faceup_x,faceup_y,to_match,tmp_card,tmp_rand,level_up;
		/**
		 * level is the puzzle number, lock_page the menu page from 0 to 4, and end_count the frame
		 * counter of the game-over display, where 0 means not in game over.
		 */
		private int 	end_x,end_y,end_game_delay,card_speed,pos_x,pos_y,kill_row,kill_column,form_x,form_y,card_range_start,level,game_status,score,lives,lock,lock_x;
		private int  lock_y,lock_page,action,main_loop,loopb,extra,special_count,maxBits;
		private int  loop_d,loop_a,loop_x,loop_y,loop_e,loop_f,loop_g,loop_h,loop_i,match,tap,tempX,tempY,pointerIndex,pointerId,tmpx,tmpy,tmpstate,pointerCount,tmp_pointerId,count,tmp_invader;
		SurfaceHolder holder;
		SoundPool soundPool;
		Random rand = new Random();
		private int new_level_count,interstitial_delay,blaster_pointerId,end_count;
		/**
		 * Source rectangle of the card bitmaps, used when a card is drawn squashed during a flip.
		 */
		Rect card_rect = new Rect(1,1,70,95);
		/**
		 * Source rectangle of each gift picture. dest_rect below is scratch space that each
		 * drawing step overwrites.
		 */
		Rect gift_rect = new Rect(1,1,90,90);
		Rect dest_rect = new Rect(1,1,45,45);
		/**
		 * All per-card arrays are 8 by 8, indexed [column][row]. Only the first grid_size (6) rows
		 * and columns are read or written.
		 */
		private int card_pic[][] = new int[8][8]; // type
		private int card_x[][] = new int[8][8]; // x position
		private int card_y[][] = new int[8][8]; //y
		/**
		 * Target position each card glides toward. move_cards moves card_x,card_y step by step
		 * until they equal these values.
		 */
		private int to_x[][] = new int[8][8]; //move to x
		private int to_y[][] = new int[8][8]; //move to y
		/**
		 * Flip state machine: 0 face down; 1 to 3 back shrinking; 4 to 6 face growing; 7 and up
		 * face up; 10 to 12 face shrinking; 13 to 15 back growing, then back to 0. draw_cards
		 * moves each animating card on by one step per frame.
		 */
		private int card_status[][] = new int[8][8]; //status 0=face down
		/**
		 * Age of each face-up card. manage_cards_up raises it on every new pick and turns the card
		 * with the highest value face down again.
		 */
		private int card_faceup[][] = new int[8][8]; //how long each card has been face up
		/**
		 * Ten slots for cards flying off the board after a match or a zap. A status of 0 means the
		 * slot is free, and 1 to 20 is the animation frame.
		 */
		private int matched_x[] = new int[10]; //matched card x
		private int matched_y[] = new int[10]; //matched card y
		private int matched_status[] = new int[10]; //status 0=inactive
		private int matched_pic[] = new int[10];
		private Bitmap lock_pic[] = new Bitmap[5];
		private Bitmap lock_open_pic[] = new Bitmap[5];
		/**
		 * Per-card timer for Quick Peek. A value above 0 counts frames while the card is shown,
		 * and after 50 the card flips back down.
		 */
		private int quick_peek[][] = new int[8][8];
		private int quick_peek_on = 0;
		private int quick_peek_x = -1;
		private int quick_peek_y = -1;
		/**
		 * Only indices 0 to 204 are filled below, and random_card never returns anything higher.
		 */
		private int max_gift = 225;
		private Bitmap gift[] = new Bitmap[max_gift];
		private String gift_text[] = new String[max_gift];

		public Panel(Context context) 
		{
			super(context);

			// Off-screen frame in which all game drawing happens. Every coordinate in this class
			// is in its 480 by 800 space.
			frame1 = Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565);

			fromrec.left = 1;
			fromrec.top = 1;
			fromrec.right = frame1.getWidth();
			fromrec.bottom = frame1.getHeight();

			torec.left=1;
			torec.top=1;
			torec.right = this.getContext().getResources().getDisplayMetrics().widthPixels;
			torec.bottom = this.getContext().getResources().getDisplayMetrics().heightPixels;
			// For example, on a 1080 by 1920 display scaleX is 480/1080 ≈ 0.444 and scaleY is
			// 800/1920 ≈ 0.417, so a touch at (540, 960) becomes (240, 400) in frame space.
			scaleX = (float)frame1.getWidth() / this.getContext().getResources().getDisplayMetrics().widthPixels;
			scaleY = (float)frame1.getHeight() / this.getResources().getDisplayMetrics().heightPixels;			
			canvas1 = new Canvas(frame1);

			this.settings = BitmapFactory.decodeResource(this.getResources(), R.drawable.settings);
			this.card_back = BitmapFactory.decodeResource(this.getResources(), R.drawable.card);
			this.card_blank = BitmapFactory.decodeResource(this.getResources(), R.drawable.card_blank);
			this.card_gold = BitmapFactory.decodeResource(this.getResources(), R.drawable.card_gold);
			this.board = BitmapFactory.decodeResource(this.getResources(), R.drawable.board);
			this.card_blue = BitmapFactory.decodeResource(this.getResources(), R.drawable.card_blue);
			this.left = BitmapFactory.decodeResource(this.getResources(), R.drawable.left);
			this.right = BitmapFactory.decodeResource(this.getResources(), R.drawable.right);	
			this.finger = BitmapFactory.decodeResource(this.getResources(), R.drawable.finger);		
			// The board is 6 by 6, and both the card grid and the menu's lock grid loop over
			// grid_size.
			grid_size=6;
			pic_x=-1;
			pic_y=-1;
			// With last_pic_x at -2 and pic_x at -1, the first tap copies -1 into last_pic_x, so
			// the first card is never compared with anything.
			last_pic_x=-2;
			last_pic_y=-1;
			special_feature=0;
			special_card=0;
			finger_x=40;
			finger_y=170;
			finger_dir=-1;
			// Starting at -1 makes the first frame run initiate_game, which sets up the puzzle
			// menu.
			game_status=-1;
			score=0;
			lives=0;
			main_loop=0;
			loopb=0;
			lock_page=0;
			// maxBits, blaster_pointerId and several other fields set here are not read by any
			// code in this class.
			maxBits=15;
			blaster_pointerId=-1;
			end_count=0;
			action=0;
			pointerIndex=0;
			pointerId=0;
			pointerCount=0;
			tempX=0;
			tempY=0;
			level=0;
			end_game_delay=0;
			new_level_count=0;
			interstitial_delay=0;


			paint.setStrokeWidth(3);
			paint.setTextSize(30);
			paint.setColor(Color.DKGRAY);

			// Index 0 is the mystery card. It is drawn with a gold back, and matching it opens the
			// special-feature panel.
			gift[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.question_mark);
			gift_text[0]="Mystery Card";	
			gift[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.beach_ball_01);
			gift_text[1]="Beach Ball";							
			gift[2] = BitmapFactory.decodeResource(this.getResources(), R.drawable.beach_chair);
			gift_text[2]="Beech Chair";							
			gift[3] = BitmapFactory.decodeResource(this.getResources(), R.drawable.bear);
			gift_text[3]="Teddy Bear";							
			gift[4] = BitmapFactory.decodeResource(this.getResources(), R.drawable.bike);
			gift_text[4]="Bicycle";							
			gift[5] = BitmapFactory.decodeResource(this.getResources(), R.drawable.binoculars);
			gift_text[5]="Pair of Binoculars";							
			gift[6] = BitmapFactory.decodeResource(this.getResources(), R.drawable.books);
			gift_text[6]="Collection Of Books";							
			gift[7] = BitmapFactory.decodeResource(this.getResources(), R.drawable.decanter2);
			gift_text[7]="Crystal Decanter";							
			gift[8] = BitmapFactory.decodeResource(this.getResources(), R.drawable.building_blocks);
			gift_text[8]="Set of Blocks";							
			gift[9] = BitmapFactory.decodeResource(this.getResources(), R.drawable.calculator);
			gift_text[9]="Calculator";							
			gift[10] = BitmapFactory.decodeResource(this.getResources(), R.drawable.camera);
			gift_text[10]="Camera";							
			gift[11] = BitmapFactory.decodeResource(this.getResources(), R.drawable.car);
			gift_text[11]="Toy Car";							
			gift[12] = BitmapFactory.decodeResource(this.getResources(), R.drawable.champagne);
			gift_text[12]="Bottle of Champagne";							
			gift[13] = BitmapFactory.decodeResource(this.getResources(), R.drawable.soda_stream);
			gift_text[13]="Soda Stream";							
			gift[14] = BitmapFactory.decodeResource(this.getResources(), R.drawable.chess);
			gift_text[14]="Chess Set";							
			gift[15] = BitmapFactory.decodeResource(this.getResources(), R.drawable.chocolates);
			gift_text[15]="Box of Chocolates";							
			gift[16] = BitmapFactory.decodeResource(this.getResources(), R.drawable.clock);
			gift_text[16]="Alarm Clock";							
			gift[17] = BitmapFactory.decodeResource(this.getResources(), R.drawable.dart);
			gift_text[17]="Set of Darts";							
			gift[18] = BitmapFactory.decodeResource(this.getResources(), R.drawable.dartboard);
			gift_text[18]="Dart Board";							
			gift[19] = BitmapFactory.decodeResource(this.getResources(), R.drawable.diamondring);
			gift_text[19]="Diamond Ring";							
			gift[20] = BitmapFactory.decodeResource(this.getResources(), R.drawable.dice);
			gift_text[20]="Board Game";							
			gift[21] = BitmapFactory.decodeResource(this.getResources(), R.drawable.dinosaur);
			gift_text[21]="Dinosaur";							
			gift[22] = BitmapFactory.decodeResource(this.getResources(), R.drawable.disco_ball);
			gift_text[22]="Disco Ball";							
			gift[23] = BitmapFactory.decodeResource(this.getResources(), R.drawable.doll2);
			gift_text[23]="Doll";							
			gift[24] = BitmapFactory.decodeResource(this.getResources(), R.drawable.drill);
			gift_text[24]="Electric Drill";							
			gift[25] = BitmapFactory.decodeResource(this.getResources(), R.drawable.drums);
			gift_text[25]="Drum Set";							
			gift[26] = BitmapFactory.decodeResource(this.getResources(), R.drawable.dvd);
			gift_text[26]="DVD";							
			gift[27] = BitmapFactory.decodeResource(this.getResources(), R.drawable.exercise_bench);
			gift_text[27]="Exercise Bench";							
			gift[28] = BitmapFactory.decodeResource(this.getResources(), R.drawable.wine);
			gift_text[28]="Bottle of Wine";							
			gift[29] = BitmapFactory.decodeResource(this.getResources(), R.drawable.flowers);
			gift_text[29]="Flower Pot";					
			gift[30] = BitmapFactory.decodeResource(this.getResources(), R.drawable.flying_v);
			gift_text[30]="Electric Guitar";					
			gift[31] = BitmapFactory.decodeResource(this.getResources(), R.drawable.football);
			gift_text[31]="Football";					
			gift[32] = BitmapFactory.decodeResource(this.getResources(), R.drawable.fort);
			gift_text[32]="Fort";					
			gift[33] = BitmapFactory.decodeResource(this.getResources(), R.drawable.handbag);
			gift_text[33]="Handbag";					
			gift[34] = BitmapFactory.decodeResource(this.getResources(), R.drawable.hat);
			gift_text[34]="Hat";					
			gift[35] = BitmapFactory.decodeResource(this.getResources(), R.drawable.head_phones);
			gift_text[35]="Pair of Headphones";		
			gift[36] = BitmapFactory.decodeResource(this.getResources(), R.drawable.hockey_stick);
			gift_text[36]="Hockey Stick";	
			gift[37] = BitmapFactory.decodeResource(this.getResources(), R.drawable.iphone2);
			gift_text[37]="Smart Phone";	
			gift[38] = BitmapFactory.decodeResource(this.getResources(), R.drawable.iron);
			gift_text[38]="Iron";	
			gift[39] = BitmapFactory.decodeResource(this.getResources(), R.drawable.jukebox);
			gift_text[39]="Juke Box";	
			gift[40] = BitmapFactory.decodeResource(this.getResources(), R.drawable.kaktus);
			gift_text[40]="Cactus";	
			gift[41] = BitmapFactory.decodeResource(this.getResources(), R.drawable.keyboard);
			gift_text[41]="Musical Keyboard";	
			gift[42] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lavalamp);
			gift_text[42]="Lava Lamp";	
			gift[43] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lcd);
			gift_text[43]="Television";	
			gift[44] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lego);
			gift_text[44]="Set of Lego";	
			gift[45] = BitmapFactory.decodeResource(this.getResources(), R.drawable.letter_tiles1);
			gift_text[45]="Scrabble Game";	
			gift[46] = BitmapFactory.decodeResource(this.getResources(), R.drawable.maracas);
			gift_text[46]="Pair of Maracas";	
			gift[47] = BitmapFactory.decodeResource(this.getResources(), R.drawable.magic_set);
			gift_text[47]="Magic Set";	
			gift[48] = BitmapFactory.decodeResource(this.getResources(), R.drawable.laptop);
			gift_text[48]="Laptop";	
			gift[49] = BitmapFactory.decodeResource(this.getResources(), R.drawable.microscope);
			gift_text[49]="Microscope";	
			gift[50] = BitmapFactory.decodeResource(this.getResources(), R.drawable.money);
			gift_text[50]="Wad Of Cash";	
			gift[51] = BitmapFactory.decodeResource(this.getResources(), R.drawable.monster_truck);
			gift_text[51]="Monster Truck";	
			gift[52] = BitmapFactory.decodeResource(this.getResources(), R.drawable.motobike);
			gift_text[52]="Motor Bike";	
			gift[53] = BitmapFactory.decodeResource(this.getResources(), R.drawable.mouse);
			gift_text[53]="Computer Mouse";	
			gift[54] = BitmapFactory.decodeResource(this.getResources(), R.drawable.mp3);
			gift_text[54]="MP3 Player";	
			gift[55] = BitmapFactory.decodeResource(this.getResources(), R.drawable.musical_cds);
			gift_text[55]="CD";	
			gift[56] = BitmapFactory.decodeResource(this.getResources(), R.drawable.orange);
			gift_text[56]="Orange";	
			gift[57] = BitmapFactory.decodeResource(this.getResources(), R.drawable.origami);
			gift_text[57]="Origami Set";	
			gift[58] = BitmapFactory.decodeResource(this.getResources(), R.drawable.pencils);
			gift_text[58]="Case of Pens";	
			gift[59] = BitmapFactory.decodeResource(this.getResources(), R.drawable.phone);
			gift_text[59]="Telephone";	
			gift[60] = BitmapFactory.decodeResource(this.getResources(), R.drawable.juggling_clubs);
			gift_text[60]="Set of Juggling Clubs";	
			gift[61] = BitmapFactory.decodeResource(this.getResources(), R.drawable.pirate_ship);
			gift_text[61]="Pirate Ship";	
			gift[62] = BitmapFactory.decodeResource(this.getResources(), R.drawable.plane);
			gift_text[62]="Model Plane";	
			gift[63] = BitmapFactory.decodeResource(this.getResources(), R.drawable.pool_table);
			gift_text[63]="Pool Table";	
			gift[64] = BitmapFactory.decodeResource(this.getResources(), R.drawable.present);
			gift_text[64]="Present";	
			gift[65] = BitmapFactory.decodeResource(this.getResources(), R.drawable.radio);
			gift_text[65]="Radio";	
			gift[66] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ray_gun);
			gift_text[66]="Toy Ray Gun";	
			gift[67] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ring);
			gift_text[67]="Ring";	
			gift[68] = BitmapFactory.decodeResource(this.getResources(), R.drawable.robot);
			gift_text[68]="Toy Robot";	
			gift[69] = BitmapFactory.decodeResource(this.getResources(), R.drawable.rocket);
			gift_text[69]="Toy Rocket";	
			gift[70] = BitmapFactory.decodeResource(this.getResources(), R.drawable.rubber_duck);
			gift_text[70]="Rubber Duck";	
			gift[71] = BitmapFactory.decodeResource(this.getResources(), R.drawable.rubic_cube);
			gift_text[71]="Rubic Cube";	
			gift[72] = BitmapFactory.decodeResource(this.getResources(), R.drawable.rugyball);
			gift_text[72]="Rugby Ball";	
			gift[73] = BitmapFactory.decodeResource(this.getResources(), R.drawable.saxophone);
			gift_text[73]="Saxophone";	
			gift[74] = BitmapFactory.decodeResource(this.getResources(), R.drawable.exercise_bike);
			gift_text[74]="Exercise Bike";	
			gift[75] = BitmapFactory.decodeResource(this.getResources(), R.drawable.sedgeway);
			gift_text[75]="Segway";	
			gift[76] = BitmapFactory.decodeResource(this.getResources(), R.drawable.shoes);
			gift_text[76]="Pair of High Heels";
			gift[77] = BitmapFactory.decodeResource(this.getResources(), R.drawable.shoes2);
			gift_text[77]="Pair of Shoes";	
			gift[78] = BitmapFactory.decodeResource(this.getResources(), R.drawable.shorts);
			gift_text[78]="Pair of Shorts";	
			gift[79] = BitmapFactory.decodeResource(this.getResources(), R.drawable.skateboard);
			gift_text[79]="Skate Board";	
			gift[80] = BitmapFactory.decodeResource(this.getResources(), R.drawable.sledge);
			gift_text[80]="Sledge";	
			gift[81] = BitmapFactory.decodeResource(this.getResources(), R.drawable.snow_globe);
			gift_text[81]="Snow Globe";	
			gift[82] = BitmapFactory.decodeResource(this.getResources(), R.drawable.socks);
			gift_text[82]="Pair of Socks";	
			gift[83] = BitmapFactory.decodeResource(this.getResources(), R.drawable.soldier);
			gift_text[83]="Toy Soldiers";	
			gift[84] = BitmapFactory.decodeResource(this.getResources(), R.drawable.dream_catcher);
			gift_text[84]="Dream Catcher";	
			gift[85] = BitmapFactory.decodeResource(this.getResources(), R.drawable.sun_glasses);
			gift_text[85]="Pair of Sun Glasses";	
			gift[86] = BitmapFactory.decodeResource(this.getResources(), R.drawable.surfboard);
			gift_text[86]="Surf Board";	
			gift[87] = BitmapFactory.decodeResource(this.getResources(), R.drawable.desk_lamp);
			gift_text[87]="Desk Lamp";	
			gift[88] = BitmapFactory.decodeResource(this.getResources(), R.drawable.table_tennis);
			gift_text[88]="Table Tennis Table";	
			gift[89] = BitmapFactory.decodeResource(this.getResources(), R.drawable.telescope);
			gift_text[89]="Telescope";	
			gift[90] = BitmapFactory.decodeResource(this.getResources(), R.drawable.tools);
			gift_text[90]="Screwdriver";	
			gift[91] = BitmapFactory.decodeResource(this.getResources(), R.drawable.torch);
			gift_text[91]="Torch";	
			gift[92] = BitmapFactory.decodeResource(this.getResources(), R.drawable.train_set);
			gift_text[92]="Train Set";	
			gift[93] = BitmapFactory.decodeResource(this.getResources(), R.drawable.video_game);
			gift_text[93]="Video Game";	
			gift[94] = BitmapFactory.decodeResource(this.getResources(), R.drawable.wagon);
			gift_text[94]="Toy Wagon";	
			gift[95] = BitmapFactory.decodeResource(this.getResources(), R.drawable.watch_3);
			gift_text[95]="Watch";	
			gift[96] = BitmapFactory.decodeResource(this.getResources(), R.drawable.wiiu);
			gift_text[96]="Games Console";
			gift[97] = BitmapFactory.decodeResource(this.getResources(), R.drawable.accordion);
			gift_text[97]="Accordion";	
			gift[98] = BitmapFactory.decodeResource(this.getResources(), R.drawable.perfume);
			gift_text[98]="Bottle of Perfume";	
			gift[99] = BitmapFactory.decodeResource(this.getResources(), R.drawable.trumpet);
			gift_text[99]="Trumpet";	
			gift[100] = BitmapFactory.decodeResource(this.getResources(), R.drawable.basketball);
			gift_text[100]="Basket Ball";	
			gift[101] = BitmapFactory.decodeResource(this.getResources(), R.drawable.robotdog);
			gift_text[101]="Robot Dog";	
			gift[102] = BitmapFactory.decodeResource(this.getResources(), R.drawable.desk);
			gift_text[102]="Desk";	
			gift[103] = BitmapFactory.decodeResource(this.getResources(), R.drawable.dollshouse);
			gift_text[103]="Dolls House";	
			gift[104] = BitmapFactory.decodeResource(this.getResources(), R.drawable.walkie_talkie);
			gift_text[104]="Walkie Talkie";	
			gift[105] = BitmapFactory.decodeResource(this.getResources(), R.drawable.violin);
			gift_text[105]="Violin";	
			gift[106] = BitmapFactory.decodeResource(this.getResources(), R.drawable.dingy);
			gift_text[106]="Dingy";	
			gift[107] = BitmapFactory.decodeResource(this.getResources(), R.drawable.bowling);
			gift_text[107]="Skittles Set";	
			gift[108] = BitmapFactory.decodeResource(this.getResources(), R.drawable.tennis_raquet);
			gift_text[108]="Tennis Racket";	
			gift[109] = BitmapFactory.decodeResource(this.getResources(), R.drawable.tambourine);
			gift_text[109]="Tambourine";	
			gift[110] = BitmapFactory.decodeResource(this.getResources(), R.drawable.banjo);
			gift_text[110]="Banjo";	
			gift[111] = BitmapFactory.decodeResource(this.getResources(), R.drawable.kazoo);
			gift_text[111]="Kazoo";	
			gift[112] = BitmapFactory.decodeResource(this.getResources(), R.drawable.hot_water_bottle);
			gift_text[112]="Hot Water Bottle";	
			gift[113] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ds);
			gift_text[113]="DS";	
			gift[114] = BitmapFactory.decodeResource(this.getResources(), R.drawable.xylophone);
			gift_text[114]="Xylophone";	
			gift[115] = BitmapFactory.decodeResource(this.getResources(), R.drawable.clock2);
			gift_text[115]="Grand Father Clock";	
			gift[116] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lawnmower);
			gift_text[116]="Lawn Mower";	
			gift[117] = BitmapFactory.decodeResource(this.getResources(), R.drawable.balloon_ride);
			gift_text[117]="Hot Air Balloon";	
			gift[118] = BitmapFactory.decodeResource(this.getResources(), R.drawable.shed);
			gift_text[118]="Garden Shed";	
			gift[119] = BitmapFactory.decodeResource(this.getResources(), R.drawable.guitar2);
			gift_text[119]="Electric Guitar";
			gift[120] = BitmapFactory.decodeResource(this.getResources(), R.drawable.speakers);
			gift_text[120]="Speaker";
			gift[121] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ice_skates);
			gift_text[121]="Pair of Ice Skates";
			gift[122] = BitmapFactory.decodeResource(this.getResources(), R.drawable.boots2);
			gift_text[122]="Pair of Cowboy Boots";
			gift[123] = BitmapFactory.decodeResource(this.getResources(), R.drawable.trainers);
			gift_text[123]="Pair of Trainers";
			gift[124] = BitmapFactory.decodeResource(this.getResources(), R.drawable.dab_radio);
			gift_text[124]="DAB Radio";
			gift[125] = BitmapFactory.decodeResource(this.getResources(), R.drawable.balloon_kit);
			gift_text[125]="Balloon Animal";
			gift[126] = BitmapFactory.decodeResource(this.getResources(), R.drawable.tool_box);
			gift_text[126]="Tool Box";
			gift[127] = BitmapFactory.decodeResource(this.getResources(), R.drawable.hairdryer);
			gift_text[127]="Hair Dryer";
			gift[128] = BitmapFactory.decodeResource(this.getResources(), R.drawable.tent);
			gift_text[128]="Tent";
			gift[129] = BitmapFactory.decodeResource(this.getResources(), R.drawable.scooter);
			gift_text[129]="Scooter";
			gift[130] = BitmapFactory.decodeResource(this.getResources(), R.drawable.pc1);
			gift_text[130]="Media PC";
			gift[131] = BitmapFactory.decodeResource(this.getResources(), R.drawable.pc2);
			gift_text[131]="Desktop PC";
			gift[132] = BitmapFactory.decodeResource(this.getResources(), R.drawable.unicorn);
			gift_text[132]="Fluffy Unicorn";
			gift[133] = BitmapFactory.decodeResource(this.getResources(), R.drawable.clock3);
			gift_text[133]="Wall Clock";
			gift[134] = BitmapFactory.decodeResource(this.getResources(), R.drawable.picture);
			gift_text[134]="Picture";
			gift[135] = BitmapFactory.decodeResource(this.getResources(), R.drawable.cactus);
			gift_text[135]="Cactus";
			gift[136] = BitmapFactory.decodeResource(this.getResources(), R.drawable.windmill);
			gift_text[136]="Garden Windmill";
			gift[137] = BitmapFactory.decodeResource(this.getResources(), R.drawable.croquet);
			gift_text[137]="Croquet Set";
			gift[138] = BitmapFactory.decodeResource(this.getResources(), R.drawable.bbq);
			gift_text[138]="BBQ";
			gift[139] = BitmapFactory.decodeResource(this.getResources(), R.drawable.golf);
			gift_text[139]="Swt of Golf Clubs";
			gift[140] = BitmapFactory.decodeResource(this.getResources(), R.drawable.badminton);
			gift_text[140]="Badminton Set";
			gift[141] = BitmapFactory.decodeResource(this.getResources(), R.drawable.cricket);
			gift_text[141]="Cricket Bat";
			gift[142] = BitmapFactory.decodeResource(this.getResources(), R.drawable.scuba);
			gift_text[142]="Scuba Mask";
			gift[143] = BitmapFactory.decodeResource(this.getResources(), R.drawable.kite);
			gift_text[143]="Kite";
			gift[144] = BitmapFactory.decodeResource(this.getResources(), R.drawable.pruners);
			gift_text[144]="Pair of Garden Pruners";
			gift[145] = BitmapFactory.decodeResource(this.getResources(), R.drawable.windsurfing);
			gift_text[145]="Windsurfer";
			gift[146] = BitmapFactory.decodeResource(this.getResources(), R.drawable.umbrella);
			gift_text[146]="Garden Umbrella";
			gift[147] = BitmapFactory.decodeResource(this.getResources(), R.drawable.bucket_spade);
			gift_text[147]="Bucket & Spade";
			gift[148] = BitmapFactory.decodeResource(this.getResources(), R.drawable.shears);
			gift_text[148]="Pair of Garden Shears";
			gift[149] = BitmapFactory.decodeResource(this.getResources(), R.drawable.flipflops);
			gift_text[149]="Pair of Flipflops";
			gift[150] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ukulele);
			gift_text[150]="Ukulele";
			gift[151] = BitmapFactory.decodeResource(this.getResources(), R.drawable.watergun);
			gift_text[151]="Watergun";
			gift[152] = BitmapFactory.decodeResource(this.getResources(), R.drawable.wheel_barrow);
			gift_text[152]="Wheel Barrow";
			gift[153] = BitmapFactory.decodeResource(this.getResources(), R.drawable.potted_plant);
			gift_text[153]="Potted Plant";
			gift[154] = BitmapFactory.decodeResource(this.getResources(), R.drawable.table_lamp);
			gift_text[154]="Table Lamp";
			gift[155] = BitmapFactory.decodeResource(this.getResources(), R.drawable.garden_trowl);
			gift_text[155]="Garden Trowl";
			gift[156] = BitmapFactory.decodeResource(this.getResources(), R.drawable.saab);
			gift_text[156]="Car";
			gift[157] = BitmapFactory.decodeResource(this.getResources(), R.drawable.frisbee);
			gift_text[157]="Frisbee";
			gift[158] = BitmapFactory.decodeResource(this.getResources(), R.drawable.hammock);
			gift_text[158]="Hammock";
			gift[159] = BitmapFactory.decodeResource(this.getResources(), R.drawable.vacuum_cleaner);
			gift_text[159]="Vacuum Cleaner";
			gift[160] = BitmapFactory.decodeResource(this.getResources(), R.drawable.table_football);
			gift_text[160]="Table Football Table";
			gift[161] = BitmapFactory.decodeResource(this.getResources(), R.drawable.fishing_rod);
			gift_text[161]="Fishing Rod";
			gift[162] = BitmapFactory.decodeResource(this.getResources(), R.drawable.hanging_chair);
			gift_text[162]="Hanging Chair";
			gift[163] = BitmapFactory.decodeResource(this.getResources(), R.drawable.hawaiian_shirt);
			gift_text[163]="Hawaiian Shirt";
			gift[164] = BitmapFactory.decodeResource(this.getResources(), R.drawable.beach_tent);
			gift_text[164]="Beach Tent";
			gift[165] = BitmapFactory.decodeResource(this.getResources(), R.drawable.canoe);
			gift_text[165]="Canoe";
			gift[166] = BitmapFactory.decodeResource(this.getResources(), R.drawable.wateringcan);
			gift_text[166]="Watering Can";
			gift[167] = BitmapFactory.decodeResource(this.getResources(), R.drawable.cake);
			gift_text[167]="Birthday Cake";
			gift[168] = BitmapFactory.decodeResource(this.getResources(), R.drawable.inkjet);
			gift_text[168]="Inkjet Printer";
			gift[169] = BitmapFactory.decodeResource(this.getResources(), R.drawable.laser);
			gift_text[169]="Laser Printer";
			gift[170] = BitmapFactory.decodeResource(this.getResources(), R.drawable.fountain_pen);
			gift_text[170]="Fountain Pen";
			gift[171] = BitmapFactory.decodeResource(this.getResources(), R.drawable.fireworks);
			gift_text[171]="Box of Fireworks";
			gift[172] = BitmapFactory.decodeResource(this.getResources(), R.drawable.megafono);
			gift_text[172]="Megaphone";
			gift[173] = BitmapFactory.decodeResource(this.getResources(), R.drawable.party_dress);
			gift_text[173]="Party Dress";
			gift[174] = BitmapFactory.decodeResource(this.getResources(), R.drawable.balalaika);
			gift_text[174]="Balalaika";
			gift[175] = BitmapFactory.decodeResource(this.getResources(), R.drawable.highlighters);
			gift_text[175]="Set of Hightlighters";
			gift[176] = BitmapFactory.decodeResource(this.getResources(), R.drawable.usb);
			gift_text[176]="USB Drive";
			gift[177] = BitmapFactory.decodeResource(this.getResources(), R.drawable.scales);
			gift_text[177]="Kitchen Scales";
			gift[178] = BitmapFactory.decodeResource(this.getResources(), R.drawable.pencil_case);
			gift_text[178]="Pencil Case";
			gift[179] = BitmapFactory.decodeResource(this.getResources(), R.drawable.power_extention);
			gift_text[179]="AExtention Cable";
			gift[180] = BitmapFactory.decodeResource(this.getResources(), R.drawable.bongos);
			gift_text[180]="Pair of Bongos";
			gift[181] = BitmapFactory.decodeResource(this.getResources(), R.drawable.toaster);
			gift_text[181]="Toaster";
			gift[182] = BitmapFactory.decodeResource(this.getResources(), R.drawable.kettle);
			gift_text[182]="Kettle";
			gift[183] = BitmapFactory.decodeResource(this.getResources(), R.drawable.teapot);
			gift_text[183]="Teapot";
			gift[184] = BitmapFactory.decodeResource(this.getResources(), R.drawable.pressure_cooker);
			gift_text[184]="Pressure Cooker";
			gift[185] = BitmapFactory.decodeResource(this.getResources(), R.drawable.braiser);
			gift_text[185]="Braiser";
			gift[186] = BitmapFactory.decodeResource(this.getResources(), R.drawable.harddisk);
			gift_text[186]="Harddisk";
			gift[187] = BitmapFactory.decodeResource(this.getResources(), R.drawable.fan);
			gift_text[187]="Fan";
			gift[188] = BitmapFactory.decodeResource(this.getResources(), R.drawable.baseballhelmet);
			gift_text[188]="Baseball Helmet";
			gift[189] = BitmapFactory.decodeResource(this.getResources(), R.drawable.mystica_helmet);
			gift_text[189]="Motorcycle Helmet";
			gift[190] = BitmapFactory.decodeResource(this.getResources(), R.drawable.footballhelmet);
			gift_text[190]="Football Helmet";
			gift[191] = BitmapFactory.decodeResource(this.getResources(), R.drawable.trophy);
			gift_text[191]="Trophy";
			gift[192] = BitmapFactory.decodeResource(this.getResources(), R.drawable.rocking_horse);
			gift_text[192]="Rocking Horse";
			gift[193] = BitmapFactory.decodeResource(this.getResources(), R.drawable.cool_box);
			gift_text[193]="Cool Box";
			gift[194] = BitmapFactory.decodeResource(this.getResources(), R.drawable.glove_puppets);
			gift_text[194]="Glove Puppet";
			gift[195] = BitmapFactory.decodeResource(this.getResources(), R.drawable.desk_chair);
			gift_text[195]="Desk Chair";
			gift[196] = BitmapFactory.decodeResource(this.getResources(), R.drawable.metronome);
			gift_text[196]="Metronome";
			gift[197] = BitmapFactory.decodeResource(this.getResources(), R.drawable.coffee_machine);
			gift_text[197]="Coffee Machine";
			gift[198] = BitmapFactory.decodeResource(this.getResources(), R.drawable.wall_lizard);
			gift_text[198]="Decrotive Lizard";
			gift[199] = BitmapFactory.decodeResource(this.getResources(), R.drawable.boxing_gloves);
			gift_text[199]="Pair of Boxing Gloves";
			gift[200] = BitmapFactory.decodeResource(this.getResources(), R.drawable.italian_coffee_maker);
			gift_text[200]="Coffee Maker";
			gift[201] = BitmapFactory.decodeResource(this.getResources(), R.drawable.remote_car);
			gift_text[201]="R/C Car";
			gift[202] = BitmapFactory.decodeResource(this.getResources(), R.drawable.remote_boat);
			gift_text[202]="R/C Boat";
			gift[203] = BitmapFactory.decodeResource(this.getResources(), R.drawable.remote_heli);
			gift_text[203]="R/C Helicopter";
			gift[204] = BitmapFactory.decodeResource(this.getResources(), R.drawable.remote_plane);
			gift_text[204]="R/C Plane";
			// One closed and one open lock picture for each of the five menu pages. Each page
			// shows 36 puzzles, for 180 in all.
			lock_pic[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock1);
			lock_pic[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock2);
			lock_pic[2] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock3);
			lock_pic[3] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock4);
			lock_pic[4] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock5);
			lock_open_pic[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock1_open);
			lock_open_pic[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock2_open);
			lock_open_pic[2] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock3_open);
			lock_open_pic[3] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock4_open);
			lock_open_pic[4] = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock5_open);

			// Reads the sound flag and the highest unlocked puzzle; with no saved values, sound is
			// on and puzzle 1 is unlocked.
			final SharedPreferences settings = Memory.this.getSharedPreferences(PREFS_NAME, 0);    
			MyApp.soundOn =      settings.getBoolean("sound", true);
			MyApp.maxlevel=settings.getInt("max",1);

			// Paints
			paint.setColor(Color.WHITE);

			//SoundPool 
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC,0);

			// Sounds
			tap=soundPool.load(context, R.raw.tap, 0);
			match=soundPool.load(context, R.raw.match, 0);

			holder = getHolder();
			// This thread is never started. resume creates a new one before starting it.
			_thread = new Thread(this);
			setFocusable(true);
		}

		/**
		 * The three surface callbacks do nothing. The run loop checks Surface.isValid itself
		 * instead.
		 */
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
		{
		}

		public void surfaceCreated(SurfaceHolder holder) 
		{
		}

		public void surfaceDestroyed(SurfaceHolder holder) 
		{
		}

		/**
		 * Game loop on the render thread. Each pass locks the surface, runs onDraw to update and
		 * paint one frame, and posts the result, until pause clears running.
		 */
		public void run() 
		{
			while (running) 
			{

				// While the surface is not valid, the loop skips drawing and goes straight to the
				// next pass.
				if (_panel.holder.getSurface().isValid())
				{
					Canvas c = null;
					try 
					{
						c = holder.lockCanvas(null);
						// onTouchEvent holds the same lock while it changes game fields, so a
						// frame never sees a touch half applied.
						synchronized (holder) 
						{
							_panel.onDraw(c);
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					} 
					finally 
					{
						// unlockCanvasAndPost is only called when lockCanvas returned a canvas, so
						// a failed lock does not also throw on unlock.
						if (c != null) 
						{
							holder.unlockCanvasAndPost(c);
						}
					}
				}
			}
		}

		public void resume() 
		{
			// running must be true before the thread starts, or run would exit at once.
			running = true;
			_thread = new Thread(this);   

			final SharedPreferences settings = Memory.this.getSharedPreferences(PREFS_NAME, 0);
			// Refreshes the high score and unlocked count from storage each time the activity
			// comes back.
			MyApp.hiscore = settings.getInt("hs", 0);
			MyApp.maxlevel=settings.getInt("max", 1);

			_thread.start();    
		} 	

		public void pause() 
		{
			try
			{  
				// Save settings
				final SharedPreferences settings = Memory.this.getSharedPreferences(PREFS_NAME, 0);
				// Saves before stopping the thread. An exception while saving is ignored, so the
				// thread is still stopped.
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("sound", MyApp.soundOn);
				editor.putInt("max", MyApp.maxlevel);

				editor.commit(); 
			}
			catch (Exception e) {}	

			running = false;

			// join is retried until it finishes without interruption, so pause never returns while
			// the render thread is still drawing.
			while (true) 
			{
				try 
				{
					_thread.join();
					break;
				}
				catch (InterruptedException e) {}
			}
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{

			try 
			{			
				// Every touch event waits 16 ms on the UI thread before it is handled.
				Thread.sleep(16);
			} 
			catch (InterruptedException e) 
			{
			}

			// The render thread draws and moves the cards while it holds this lock, so a touch
			// changes them only between frames.
			synchronized (holder)
			{
				// The low bits of getAction hold the action; the pointer index comes from the bits
				// selected by ACTION_POINTER_ID_MASK.
				action = event .getAction()&MotionEvent.ACTION_MASK;
				pointerIndex =  (event.getAction()&MotionEvent.ACTION_POINTER_ID_MASK)>>MotionEvent.ACTION_POINTER_ID_SHIFT;

				pointerCount = event.getPointerCount();
				pointerId =  event.getPointerId(pointerIndex);                  
				// Touch coordinates are converted into frame space, so every hit test below uses
				// the same numbers as the drawing code.
				tempX =  (int)(event.getX(pointerIndex)*scaleX );
				tempY =  (int)(event.getY(pointerIndex)*scaleY );

				switch ( action )
				{
				// ACTION_DOWN has no break, so a first finger and any extra finger are handled the
				// same way.
				case MotionEvent.ACTION_DOWN:

				case MotionEvent.ACTION_POINTER_DOWN:		

					if ( game_status == 0 )
					{
						// The left and right arrows are drawn at x 10 and 400 along the bottom,
						// and the page stays within 0 to 4.
						if ( tempX < 80 & tempY > 700 & lock_page > 0 )
						{
							lock_page--;
						}
						if ( tempX > 400 & tempY > 700 & lock_page < 4 )
						{
							lock_page++;
						}	
						if ( tempY > 110 & tempY < 700 )
						{
							// Row-major index matching draw_locks. On page 1, a tap at (170, 330)
							// gives 36 + 170/80 + 1 + (220/100)×6 = 36 + 2 + 1 + 12 = 51.
							level = lock_page * 36 + tempX / 80 + 1 + (tempY - 110) / 100 * 6;
							if ( level <= MyApp.maxlevel )
							{
								// Zeroing the position keeps the card-pick check below from
								// treating this menu tap as a pick once start_game has set
								// game_status to 1.
								tempX = 0;
								tempY = 0;
								if (MyApp.soundOn) soundPool.play(tap, 1, 1, 0, 0, 1);
								start_game();		
							}					
						}							
					}
					if ( special_feature == 2 & tempY > 110 )
					{
						if ( tempY < 710 )
						{
							// (tempY-110)/100 for tempY from 111 to 709 gives a row from 0 to 5;
							// for example, 430 gives row 3.
							kill_row = (tempY - 110) / 100;
							kill_row();
							special_feature = 0;
							special_count=0;
							// Clearing tempY stops the card-pick block further down from treating
							// the same tap as a pick now that special_feature is 0 again.
							tempY=0;
						}
					}
					if ( special_feature == 3 & tempY > 110 )
					{
						if ( tempY < 710 )
						{
							kill_column = tempX / 80;
							kill_column();
							special_feature = 0;
							special_count=0;
							tempY=0;
						}
					}	
					if ( special_feature == 4 & tempY > 110 )
					{
						if ( tempY < 710 )
						{
							// Starts the timed sweep in quick_peek, which turns each face-down
							// card up in turn.
							quick_peek_on = 1;
							special_feature = 0;
							special_count=0;
							tempY=0;
						}
					}
					if ( special_feature == 1 ) 
					{
						// This is the strip of five blue cards that show_special_feature draws at
						// y 345 between x 45 and about 440.
						if ( tempX > 40 & tempX < 440 & tempY > 345  )
						{
							if ( tempY<440 )
							{
								if (MyApp.soundOn) soundPool.play(tap, 1, 1, 0, 0, 1);
								// Integer division truncates toward zero, so x from 41 to 439 maps
								// to cards 0 to 4; for example, 41 gives -4/80 = 0 and 439 gives
								// 394/80 = 4.
								special_card = (tempX - 45) / 80;
								// Gives a feature from 2 to 7. Features 2 to 4 then wait for a
								// board tap, while 5 to 7 take effect by themselves, through the
								// timer in onDraw or through match_any.
								special_feature = rand.nextInt(6)+2;
								special_count=1;
								tempY=0;
								if ( special_feature == 5 )
								{
									// Between 3 and 8 extra turns, added when special_count
									// reaches 100.
									more_turn_overs = rand.nextInt(6)+3;
								}
								if ( special_feature == 6 )  match_any = rand.nextInt(3)+1;
								if ( special_feature == 7 ) more_face_ups = rand.nextInt(3)+1;
							}
						}
					}
					// Pick a card
					if ( game_status == 1 & special_feature == 0 & end_count == 0)
					{
						// The card grid runs from y 110 to 710 in 80 by 100 cells; a tap at (250,
						// 420) picks column 3, row 3.
						if ( tempY > 110 & tempY < 710 )
						{

							// Tapping the card already selected does nothing, so a single card can
							// never be matched with itself.
							if ( !((tempX / 80 == pic_x) & ((tempY - 110) / 100 == pic_y )) )
							{
								if (MyApp.soundOn) soundPool.play(tap, 1, 1, 0, 0, 1);	

								last_pic_x = pic_x;
								last_pic_y = pic_y;
								pic_x = tempX / 80;
								pic_y = (tempY - 110) / 100;
								// Only a face-down card costs a turn and goes through the face-up
								// limit; tapping a card that is already up just selects it.
								if ( card_status[pic_x][pic_y] == 0 ) 
								{
									manage_cards_up();
									turn_overs--;
								}
								// Every tap after the first is compared with the tap before it.
								// After a match, check_match resets both selections, so the next
								// tap starts a new pair.
								if ( last_pic_x > -1 )
								{
									check_match();							
								}

							}
						}
					}
					// After 50 frames of the game-over display, any tap returns to the menu
					// without waiting for the 250-frame timeout.
					if ( game_status > 0 & end_count > 50 &  tempX > 0 & tempY > 0 ) 
					{
						game_status = -1;
						end_count=0;
					}
					break;


				case MotionEvent.ACTION_MOVE:

					// Only the last pointer's position is kept, and nothing else happens during a
					// move.
					for ( loop_a=0; loop_a < pointerCount; loop_a ++)
					{
						tmp_pointerId =  event.getPointerId(loop_a);
						tempX =  (int)(event.getX(loop_a)*scaleX );
						tempY =  (int)(event.getY(loop_a)*scaleY );					
					}

					break;

				}// end switch
			}


			return true;
		}

		/**
		 * Runs on the render thread once per pass. It clears the frame, advances whichever state
		 * game_status selects, and then scales the finished frame onto the screen canvas.
		 */
		@Override
		public void onDraw(Canvas canvas) 
		{
			canvas1.drawColor(Color.BLACK);
			paint.setAlpha(255);

			if ( game_status == -1 )
			{
				initiate_game();
			}
			if ( game_status == 0 )
			{
				draw_locks();
			}

			// Frame counter cycling from 0 to 100; quick_peek uses it to act every fifth frame.
			count++;
			if (count > 100) count=0;
			if ( quick_peek_on == 1 ) quick_peek();

			if ( game_status > 0 & game_status < 3 )
			{				
				// Each call moves every card up to 5 pixels per axis, so calling it twice gives 10
				// pixels per frame.
				move_cards();	
				move_cards();	
				draw_cards();
				draw_gametext();
				move_matched();
				if ( special_feature == 1 | special_count > 0 ) show_special_feature();
				// special_count counts frames after a feature card is revealed. At 100, features 5
				// and 7 apply their bonus and the panel closes; features 2 to 4 keep waiting for
				// their board tap.
				if ( special_count > 0 ) 
				{
					special_count++;
					if ( special_count == 100 ) 
					{
						special_count=0;
						if ( special_feature == 5 )
						{
							special_feature = 0;
							turn_overs = turn_overs + more_turn_overs;
						}
						if ( special_feature == 6 ) special_feature = 0;
						if ( special_feature == 7 ) 
						{
							special_feature = 0;
							faceup_max = faceup_max + more_face_ups;
						}
					}
				}
				// A puzzle is solved once the last fly-away animation has lowered to_match to 0.
				// Setting new_level_count to 1 starts the level_up sequence in this same frame.
				if ( game_status == 1 & to_match < 1 )			{
					game_status = 2;
					new_level_count = 1;

				}
				if ( new_level_count > 0 ) 
				{
					level_up();			
				}
				// Running out of turns ends the game even during the solved animation. end_count
				// of 0 keeps this from firing twice.
				if ( ( game_status == 1 | game_status == 2 ) & end_count == 0 & turn_overs < 1 ) 
				{
					end_count=1;
					end_of_game();
				}
				if ( end_count > 0 ) 
				{
					end_count++;
					// After 250 frames the game returns to the menu by itself, through the -1
					// state.
					if ( end_count > 250 )
					{
						game_status = -1;
						end_count=0;
					}
				}
				if (game_status == 99)
				{
					end_game_delay++;
					if (end_game_delay > 10000)
					{
						game_status = 0;
					}
				}
			}	
			canvas.drawBitmap(frame1,fromrec,torec,null);

		}		

		/**
		 * Draws each card for its flip state and moves any card in a flip animation on by one
		 * state. A full flip takes six frames each way. All the offsets multiplied by zero leave
		 * the width unchanged, so a flip only squashes the card vertically around its middle.
		 */
		public void draw_cards()
		{
			// Draw Cards

			for ( loop_x =  0; loop_x < grid_size ; loop_x++)
			{
				for ( loop_y =  0; loop_y < grid_size ; loop_y++)
				{

					switch (card_status[loop_x][loop_y])
					{

					// Face down
					case 0:
						// A face-down mystery card (gift 0) shows a gold back, so it can be told
						// apart before it is turned.
						if ( card_pic[loop_x][loop_y] > 0 )
						{		
							canvas1.drawBitmap(card_back,
									card_x[loop_x][loop_y],
									card_y[loop_x][loop_y],
									null);
						}
						else
						{
							canvas1.drawBitmap(card_gold,
									card_x[loop_x][loop_y],
									card_y[loop_x][loop_y],
									null);
						}
						break;

						// Turning back over, face side shrinking
					case 10:
					case 11:
					case 12:
						// For status 10 the face shrinks to top y+10, height 75; for 11 to y+20,
						// 55; for 12 to y+30, 35.
						dest_rect.left =  card_x[loop_x][loop_y] + 0 - (card_status[loop_x][loop_y]-9) *0;
						dest_rect.right =  dest_rect.left + 70 + (card_status[loop_x][loop_y]-9) *0;
						dest_rect.top =  card_y[loop_x][loop_y] + 0 + (card_status[loop_x][loop_y]-9)*10;
						dest_rect.bottom =  dest_rect.top + 95 - (card_status[loop_x][loop_y]-9)*20;
						canvas1.drawBitmap(card_blank,
								card_rect,
								dest_rect,
								null);

						dest_rect.left =  card_x[loop_x][loop_y] + 5 - (card_status[loop_x][loop_y]-9) *0;
						dest_rect.right =  dest_rect.left + 60 + (card_status[loop_x][loop_y]-9) *0;
						dest_rect.top =  card_y[loop_x][loop_y] + 20 + (card_status[loop_x][loop_y]-9)*10;
						dest_rect.bottom =  dest_rect.top + 60 - (card_status[loop_x][loop_y]-9)*20;
						canvas1.drawBitmap(gift[card_pic[loop_x][loop_y]],
								gift_rect,
								dest_rect,
								null);
						card_status[loop_x][loop_y]++;
						break;

						// Turning back over, back side growing
					case 13:
					case 14:
					case 15:
						// This mirrors the shrink: status 13 is y+30 with height 35, 14 is y+20
						// with 55, 15 is y+10 with 75, and then 16 wraps to 0, face down.
						dest_rect.left =  card_x[loop_x][loop_y] + 0 - (16-card_status[loop_x][loop_y]) *0;
						dest_rect.right =  dest_rect.left + 70 + (16-card_status[loop_x][loop_y]) *0;
						dest_rect.top =  card_y[loop_x][loop_y] + 0 + (16-card_status[loop_x][loop_y])*10;
						dest_rect.bottom =  dest_rect.top + 95 - (16-card_status[loop_x][loop_y])*20;
						canvas1.drawBitmap(card_back,
								card_rect,
								dest_rect,
								null);
						card_status[loop_x][loop_y]++;
						if ( card_status[loop_x][loop_y] == 16 ) card_status[loop_x][loop_y] = 0;
						break;

						// Turning face up, back side shrinking
					case 1:
					case 2:
					case 3:

						// Status 1 draws the back at y+10 with height 75, 2 at y+20 with 55, and 3
						// at y+30 with 35.
						dest_rect.left =  card_x[loop_x][loop_y] + 0 - card_status[loop_x][loop_y] *0;
						dest_rect.right =  dest_rect.left + 70 + card_status[loop_x][loop_y] *0;
						dest_rect.top =  card_y[loop_x][loop_y] + 0 + card_status[loop_x][loop_y]*10;
						dest_rect.bottom =  dest_rect.top + 95 - card_status[loop_x][loop_y]*20;
						canvas1.drawBitmap(card_back,
								card_rect,
								dest_rect,
								null);
						card_status[loop_x][loop_y]++;
						break;

						// Turning face up, face side growing
					case 4:
					case 5:
					case 6:

						// 7 minus status grows the face back again: status 4 is y+30 with height
						// 35, 5 is y+20 with 55, 6 is y+10 with 75, and 7 is full size.
						dest_rect.left =  card_x[loop_x][loop_y] + 0 - (7-card_status[loop_x][loop_y]) *0;
						dest_rect.right =  dest_rect.left + 70 + (7-card_status[loop_x][loop_y]) *0;
						dest_rect.top =  card_y[loop_x][loop_y] + 0 + (7-card_status[loop_x][loop_y])*10;
						dest_rect.bottom =  dest_rect.top + 95 - (7-card_status[loop_x][loop_y])*20;

						canvas1.drawBitmap(card_blank,
								card_rect,
								dest_rect,
								null);

						dest_rect.left =  card_x[loop_x][loop_y] + 5 - (7-card_status[loop_x][loop_y]) *0;
						dest_rect.right =  dest_rect.left + 60 + (7-card_status[loop_x][loop_y]) *0;
						dest_rect.top =  card_y[loop_x][loop_y] + 20 + (7-card_status[loop_x][loop_y])*10;
						dest_rect.bottom =  dest_rect.top + 60 - (7-card_status[loop_x][loop_y])*20;

						canvas1.drawBitmap(gift[card_pic[loop_x][loop_y]],
								gift_rect,
								dest_rect,
								null);
						card_status[loop_x][loop_y]++;
						break;


					// Face up. The status stays at 7 and does not change here; a card only turns
					// back when something sets it to 10.
					default:

						// The selected card gets a green frame drawn a few pixels outside its 70
						// by 95 outline.
						if ( pic_x == loop_x & pic_y == loop_y )
						{
							paint.setColor(Color.GREEN);
							canvas1.drawRect(card_x[loop_x][loop_y]-4, card_y[loop_x][loop_y]-3, card_x[loop_x][loop_y]+73, card_y[loop_x][loop_y]+98, paint);
						}					

						dest_rect.left =  card_x[loop_x][loop_y] + 5;
						dest_rect.right =  dest_rect.left + 60;
						dest_rect.top =  card_y[loop_x][loop_y] + 20;
						dest_rect.bottom =  dest_rect.top + 60;

						canvas1.drawBitmap(card_blank,
								card_x[loop_x][loop_y],
								card_y[loop_x][loop_y],
								null);

						canvas1.drawBitmap(gift[card_pic[loop_x][loop_y]],
								gift_rect,
								dest_rect,
								null);
						// A card turned up by Quick Peek stays visible for 50 frames and then
						// starts the flip back at 10.
						if (quick_peek[loop_x][loop_y] > 0 )
						{
							quick_peek[loop_x][loop_y]++;
							if (quick_peek[loop_x][loop_y] > 50 )
							{
								quick_peek[loop_x][loop_y] = 0;
								card_status[loop_x][loop_y] = 10;
							}
						}
						break;
					}
				}
			}
		}
		/**
		 * Moves every card one pixel per axis toward its target, five times per call, and stops
		 * exactly on the target. Cards copied down a column keep their old card_y but take on the
		 * target of their new cell, which makes them slide.
		 */
		public void move_cards() 
		{			
			for (loop_x=0;loop_x<grid_size;loop_x++)
			{
				for (loop_y=0;loop_y <grid_size;loop_y++)
				{
					for (card_speed=0;card_speed<5;card_speed++)
					{
						if (card_x[loop_x][loop_y] < to_x[loop_x][loop_y] )
						{
							card_x[loop_x][loop_y]=card_x[loop_x][loop_y]+1;
						}
						if (card_x[loop_x][loop_y] > to_x[loop_x][loop_y] ) 
						{
							card_x[loop_x][loop_y]=card_x[loop_x][loop_y]-1;
						}
						if (card_y[loop_x][loop_y] < to_y[loop_x][loop_y])
						{
							card_y[loop_x][loop_y]=card_y[loop_x][loop_y]+1;
						}
						if (card_y[loop_x][loop_y] > to_y[loop_x][loop_y]) 
						{
							card_y[loop_x][loop_y]=card_y[loop_x][loop_y]-1;
						}
					}
				}
			}
		}
		/**
		 * Removes the two selected cards when their pictures match, or unconditionally while a
		 * free match remains. Each removed card goes into a fly-away slot, the cards above it
		 * shift down one cell, and a new random card drops into the top cell.
		 */
		public void check_match()
		{

			if ( card_pic[pic_x][pic_y] == card_pic[last_pic_x][last_pic_y] | match_any > 0 )
			{	
				if ( MyApp.soundOn ) soundPool.play(match, .5f, .5f, 0, 0, 2);

				if ( match_any > 0 ) match_any--;

				// In a shared column the upper card has to be removed first. Example: rows 2 and
				// 4. Removing row 2 shifts rows 0 and 1 only, so row 4 is still in place; removing
				// row 4 first would move the row-2 card to row 3.
				if ( pic_x == last_pic_x & pic_y > last_pic_y )
				{
					swap_x = pic_x;
					swap_y = pic_y;
					pic_x = last_pic_x;
					pic_y = last_pic_y;
					last_pic_x = swap_x;
					last_pic_y = swap_y;		
				}

				// Only the card at pic_x,pic_y is checked after the swap. If it is the mystery
				// card, the pick-a-card panel opens.
				if ( card_pic[pic_x][pic_y] == 0 )
				{
					special_feature = 1;
				}	

				matched_status[0]=1;
				matched_x[0]=card_x[pic_x][pic_y];
				matched_y[0]=card_y[pic_x][pic_y];
				matched_pic[0]=card_pic[pic_x][pic_y];

				// drop in new card from top
				for ( match_loop =  pic_y; match_loop > 0 ; match_loop--)
				{

					// Card state moves down one cell, but to_y stays with the cell, so each moved
					// card glides 100 pixels down to its new row.
					card_pic[pic_x][match_loop] = card_pic[pic_x][match_loop-1];
					card_status[pic_x][match_loop] = card_status[pic_x][match_loop-1];
					card_x[pic_x][match_loop] = card_x[pic_x][match_loop-1];
					card_y[pic_x][match_loop] = card_y[pic_x][match_loop-1];
					card_faceup[pic_x][match_loop] = card_faceup[pic_x][match_loop-1];
				}
				random_card();
				card_pic[pic_x][0] = tmp_card;
				// The new card starts at y 10 and falls to the top row's target at 110.
				card_y[pic_x][0]=10;
				card_status[pic_x][0]=0;
				card_faceup[pic_x][0]=0;

				matched_status[1]=1;
				matched_x[1]=card_x[last_pic_x][last_pic_y];
				matched_y[1]=card_y[last_pic_x][last_pic_y];
				matched_pic[1]=card_pic[last_pic_x][last_pic_y];

				for ( match_loop =  last_pic_y; match_loop > 0 ; match_loop--)
				{

					card_pic[last_pic_x][match_loop] = card_pic[last_pic_x][match_loop-1];
					card_status[last_pic_x][match_loop] = card_status[last_pic_x][match_loop-1];
					card_x[last_pic_x][match_loop] = card_x[last_pic_x][match_loop-1];
					card_y[last_pic_x][match_loop] = card_y[last_pic_x][match_loop-1];
					card_faceup[last_pic_x][match_loop] = card_faceup[last_pic_x][match_loop-1];
				}
				random_card();
				card_pic[last_pic_x][0] = tmp_card;
				card_y[last_pic_x][0]=10;
				card_status[last_pic_x][0]=0;
				card_faceup[last_pic_x][0]=0;			

				// prevent two new cards overlapping in the same column
				if ( pic_x == last_pic_x ) card_y[pic_x][0] = -90;
				// Resetting both selections means the next tap compares with nothing and starts a
				// new pair.
				pic_x=-1;
				last_pic_x=-2;

			}
		}
		/**
		 * Animates each active slot over 20 frames, shrinking the card 2 pixels per frame and
		 * pulling it toward the top left. When a slot ends, to_match drops by one, never going
		 * below 0.
		 */
		public void move_matched()
		{
			// Move Matched Cards to score
			for (loop_e=0;loop_e<10;loop_e++)
			{
				if ( matched_status[loop_e] > 0 )
				{
					// Backround card
					dest_rect.left =  matched_x[loop_e] + 10 - (matched_x[loop_e]/20)*matched_status[loop_e];
					dest_rect.right =  dest_rect.left + 70 - matched_status[loop_e]*2;
					dest_rect.top =  matched_y[loop_e] + 20 - (matched_y[loop_e]/20)*matched_status[loop_e];
					dest_rect.bottom =  dest_rect.top + 95 - matched_status[loop_e]*2;

					canvas1.drawBitmap(card_blank,
							card_rect,
							dest_rect,
							null);

					// This rectangle is overwritten by the next assignment before any drawing uses
					// it.
					dest_rect.left =  matched_x[loop_e] + 10 - (matched_x[loop_e]/20)*matched_status[loop_e];
					dest_rect.right =  dest_rect.left + 60 - matched_status[loop_e]*2;
					dest_rect.top =  matched_y[loop_e] + 40 - (matched_y[loop_e]/20)*matched_status[loop_e];
					dest_rect.bottom =  dest_rect.top + 45 - matched_status[loop_e]*2;

					dest_rect.left =  matched_x[loop_e] + 5 - (matched_x[loop_e]/20)*matched_status[loop_e];
					dest_rect.right =  dest_rect.left + 60 - matched_status[loop_e]*2;
					dest_rect.top =  matched_y[loop_e] + 40 - (matched_y[loop_e]/20)*matched_status[loop_e];
					dest_rect.bottom =  dest_rect.top + 60 - matched_status[loop_e]*2;

					canvas1.drawBitmap(gift[matched_pic[loop_e]],
							gift_rect,
							dest_rect,
							null);

					matched_status[loop_e]++;
					if ( matched_status[loop_e] > 20 ) 
					{
						matched_status[loop_e]=0;
						to_match--;
						if ( to_match < 0 ) to_match=0;

					}
				}
			}
		}

		/**
		 * Removes every card in row kill_row. Each column shifts its upper cards down one cell and
		 * gets a new top card, and all six removed cards fly off through slots 0 to 5.
		 */
		public void kill_row()
		{

			if ( MyApp.soundOn ) soundPool.play(match, .5f, .5f, 0, 0, 2);
			for ( loop_f =  0; loop_f < grid_size ; loop_f++)
			{

				// Six slots are used at once, so to_match can drop by six, down to 0.
				matched_status[loop_f]=1;
				matched_x[loop_f]=card_x[loop_f][kill_row];
				matched_y[loop_f]=card_y[loop_f][kill_row];
				matched_pic[loop_f]=card_pic[loop_f][kill_row];

				for ( match_loop =  kill_row; match_loop > 0 ; match_loop--)
				{
					card_pic[loop_f][match_loop] = card_pic[loop_f][match_loop-1];
					card_status[loop_f][match_loop] = card_status[loop_f][match_loop-1];
					card_x[loop_f][match_loop] = card_x[loop_f][match_loop-1];
					card_y[loop_f][match_loop] = card_y[loop_f][match_loop-1];
					card_faceup[loop_f][match_loop] = card_faceup[loop_f][match_loop-1];
				}
				random_card();		
				card_pic[loop_f][0] = tmp_card;
				card_y[loop_f][0]=10;
				card_status[loop_f][0]=0;
				card_faceup[loop_f][0]=0;
			}

		}
		/**
		 * Replaces every card in column kill_column without shifting anything. Each removed card
		 * flies off through slots 0 to 5, and the new cards fall from above the screen.
		 */
		public void kill_column()
		{
			// Kill Column			
			if ( MyApp.soundOn ) soundPool.play(match, .5f, .5f, 0, 0, 2);
			for ( loop_f =  0; loop_f < grid_size ; loop_f++)
			{
				matched_status[loop_f]=1;
				matched_x[loop_f]=card_x[kill_column][loop_f];
				matched_y[loop_f]=card_y[kill_column][loop_f];
				matched_pic[loop_f]=card_pic[kill_column][loop_f];

				card_status[kill_column][loop_f]=0;
				card_faceup[kill_column][loop_f]=0;
				// Row 0 starts at -600 and row 5 at -100, keeping the 100-pixel spacing, and each
				// card falls to its unchanged target row.
				card_y[kill_column][loop_f] = (loop_f*100) - 600;
				random_card();
				card_pic[kill_column][loop_f] = tmp_card;
			}
		}

		/**
		 * Every fifth frame, moves one position along the grid row by row and turns that card up
		 * if it is face down. It starts at -1,-1, so the first six steps only advance x. When y
		 * reaches grid_size, the sweep resets to -1,-1 and turns itself off.
		 */
		public void quick_peek()
		{
			if ( count%5 == 0 ) 
			{
				quick_peek_x++;
				if ( quick_peek_x == grid_size)
				{
					quick_peek_x=0;
					quick_peek_y++;
					if ( quick_peek_y == grid_size) 
					{
						quick_peek_x = -1;
						quick_peek_y = -1 ;
						quick_peek_on=0;		
					}
				}
				// skip positions outside the grid
				if ( quick_peek_x >= 0 && quick_peek_y >= 0 && card_status[quick_peek_x][quick_peek_y] == 0 )
				{
					// quick_peek set to 1 starts the 50-frame timer that draw_cards uses to flip
					// the card back.
					card_status[quick_peek_x][quick_peek_y] = 1;
					quick_peek[quick_peek_x][quick_peek_y] = 1 ;

				}
			}
		}

		/**
		 * Draws the five-card feature panel. With special_count at 0 it asks for a pick; otherwise
		 * it shows the chosen card and the label for special_feature.
		 */
		public void show_special_feature()
		{
			canvas1.drawBitmap(board,20,290,null);

			canvas1.drawBitmap(card_blue,45,345,null);
			canvas1.drawBitmap(card_blue,125,345,null);
			canvas1.drawBitmap(card_blue,205,345,null);
			canvas1.drawBitmap(card_blue,285,345,null);
			canvas1.drawBitmap(card_blue,365,345,null);	

			paint.setColor(Color.YELLOW);
			paint.setTextSize(30);

			if ( special_count == 0 )
			{
				canvas1.drawText("Pick a card",165,480,paint);
				// Clearing the selection while the panel is open means the next board tap after it
				// closes starts a fresh pair.
				pic_x=-1;
				last_pic_x=-2;
			}

			else
			{
				paint.setColor(Color.RED);
				paint.setTextSize(25);	
				// The chosen card is drawn blank over its blue back at 45 + 80 × its index, lining
				// up with the hit test in onTouchEvent.
				canvas1.drawBitmap(card_blank,(80*special_card)+45,345,null);
				switch ( special_feature )
				{
				case 2:
					canvas1.drawText("Zap",(special_card*80)+55,385,paint);
					canvas1.drawText("Row",(special_card*80)+55,415,paint);
					break;
				case 3:
					canvas1.drawText("Zap",(special_card*80)+55,385,paint);
					canvas1.drawText("Col",(special_card*80)+55,415,paint);
					break;	
				case 4:
					canvas1.drawText("Quick",(special_card*80)+48,385,paint);				
					canvas1.drawText("Peek",(special_card*80)+53,415,paint);
					break;
				case 5:
					canvas1.drawText("+ " + more_turn_overs,(special_card*80)+52,385,paint);		
					paint.setTextSize(20);	
					canvas1.drawText("Turns",(special_card*80)+54,415,paint);
					break;	
				case 6:
					paint.setTextSize(20);	
					canvas1.drawText("Match",(special_card*80)+49,385,paint);
					canvas1.drawText("Any",(special_card*80)+60,415,paint);
					break;
				case 7:
					canvas1.drawText("+" + more_face_ups,(special_card*80)+60,370,paint);
					canvas1.drawText("Face",(special_card*80)+53,395,paint);
					canvas1.drawText("Ups",(special_card*80)+55,425,paint);
					break;
				}
			}

		}

		/**
		 * Draws the counters along the top and one message line at y 740. Later messages are drawn
		 * over earlier ones when more than one applies.
		 */
		public void draw_gametext()
		{
			paint.setColor(Color.CYAN);
			paint.setTextSize(25);
			canvas1.drawText(to_match+" To Match",5,100,paint);
			canvas1.drawText("Turn Overs "+turn_overs,160,100,paint);
			canvas1.drawText("Puzzle "+level,340,100,paint);

			// On puzzle 1 only, names the selected card's picture as a hint.
			if ( level==1 & special_feature==0 & pic_x > -1 & pic_y > -1  & match_any < 1 & end_count == 0 )
			{
				paint.setColor(Color.CYAN);
				paint.setTextSize(30);
				canvas1.drawText("Find Another "+gift_text[card_pic[pic_x][pic_y]],4,740,paint);			
			}

			if ( special_feature == 2 )
			{
				paint.setColor(Color.CYAN);
				paint.setTextSize(40);
				canvas1.drawText("Select row to ZAP!",60,740,paint);
			}
			if ( special_feature == 3 ) 
			{
				paint.setColor(Color.CYAN);
				paint.setTextSize(40);
				canvas1.drawText("Select column to ZAP!",40,740,paint);
			}
			if ( special_feature == 4 ) 
			{
				paint.setColor(Color.CYAN);
				paint.setTextSize(40);
				canvas1.drawText("Quick Peek. Hit any card",20,740,paint);
			}

			if ( match_any > 0 ) 
			{
				paint.setColor(Color.CYAN);
				paint.setTextSize(40);
				if ( match_any > 1 )canvas1.drawText(match_any+" Free Matches",100,740,paint);
				else canvas1.drawText(match_any+" Free Match",100,740,paint);
			}

			if ( end_count > 0 )
			{
				paint.setColor(Color.CYAN);
				paint.setTextSize(40);
				canvas1.drawText("Puzzle Failed  Game Over",2,740,paint);							
			}

		}

		/**
		 * Called once per frame while new_level_count is above 0, and it raises the counter on
		 * each call. Frame 2 flips every card up, frame 200 sends them off the screen, frame 250
		 * may show an advert, and after 300 the next puzzle starts.
		 */
		public void level_up()
		{
			last_pic_x=-1;
			new_level_count++;
			special_feature=0;
			match_any=0;

			paint.setColor(Color.CYAN);
			paint.setTextSize(40);
			canvas1.drawText("Puzzle "+level+" Complete ",70,740,paint);

			// clear board
			if (  new_level_count==2 )
			{
				for ( loop_x =  0; loop_x < grid_size ; loop_x++)
				{
					for ( loop_y =  0; loop_y < grid_size ; loop_y++)
					{
						card_status[loop_x][loop_y] =1;
						quick_peek[loop_x][loop_y]=0;

					}
				}

			}

			if ( new_level_count == 200 ) 
			{
				// fly pics away
				tmp_rand =rand.nextInt(4);
				for (loop_x=0;loop_x<grid_size;loop_x++)
				{
					for (loop_y=0;loop_y <grid_size;loop_y++)
					{
						// On every third puzzle each card picks its own corner; otherwise one
						// corner is picked for the whole board.
						if ( level % 3 == 0 ) tmp_rand =rand.nextInt(4);

						switch ( tmp_rand )
						{
						case 0:
							to_x[loop_x][loop_y]=-100;
							to_y[loop_x][loop_y]=-100;
							break;
						case 1:
							to_x[loop_x][loop_y]=500;
							to_y[loop_x][loop_y]=-100;
							break;
						case 2:
							to_x[loop_x][loop_y]=-100;
							to_y[loop_x][loop_y]=800;
							break;
						default:
							to_x[loop_x][loop_y]=500;
							to_y[loop_x][loop_y]=800;
							break;
						}
					}
				}
			}

			// Advert
			if ( new_level_count == 250 & ( ( level % 2 == 0 & level > 2 ) | level > 8 ) )
			{
				showInterstitial();
			}

			if ( new_level_count > 300 ) 
			{
				level++;
				new_level_count=0;
				game_status=1;
				// card_formation resets every card to the centre, so the cards that flew away come
				// back from there to their new cells.
				card_formation();
				// Only solving the highest unlocked puzzle unlocks another. The cap of 180 equals
				// the five menu pages of 36, and the new value is saved at once.
				if ( level > MyApp.maxlevel )
				{
					MyApp.maxlevel++;
					if ( MyApp.maxlevel > 180 ) MyApp.maxlevel = 180;

					// Save settings
					final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("sound", MyApp.soundOn);
					editor.putInt("max", MyApp.maxlevel);
					editor.commit(); 						

				}
			}
		}

		/**
		 * Starts the puzzle already stored in level. Clearing pic_x drops any earlier selection.
		 */
		public void start_game()
		{
			pic_x=-1;
			game_status=1;
			card_formation();
			end_count=0;
		}
		/**
		 * Stacks all cards face down at (200, 370) with targets equal to their positions, so
		 * nothing moves while the menu is up.
		 */
		public void initiate_game()
		{
			game_status=0;
			for (form_x=0;form_x<grid_size;form_x++)
			{
				for (form_y=0;form_y<grid_size;form_y++)
				{
					card_status[form_x][form_y]=0;
					card_x[form_x][form_y]=200;
					card_y[form_x][form_y]=370;
					to_x[form_x][form_y]=card_x[form_x][form_y];
					to_y[form_x][form_y]=card_y[form_x][form_y];
					quick_peek[form_x][form_y]=0;
				}

			}
		}
		/**
		 * Sets the puzzle's goals and deals a new board from the centre to its cells. Puzzle 3,
		 * for example, gets to_match 10, turn_overs 10×2+5+3 = 28 and faceup_max 3+4 = 7. to_match
		 * stops growing at 40 from puzzle 18 on.
		 */
		public void card_formation()
		{
			to_match=(level*2)+4;
			if ( to_match > 40 ) to_match=40;
			turn_overs=to_match*2+5+level%5;
			faceup_max=level%5+4;
			// Each puzzle draws its cards from 20 consecutive pictures starting here; a start of
			// 100 gives pictures 100 to 119.
			card_range_start=rand.nextInt(180);

			for (form_x=0;form_x<grid_size;form_x++)
			{
				for (form_y=0;form_y<grid_size;form_y++)
				{

					random_card();
					card_pic[form_x][form_y]=tmp_card;

					card_status[form_x][form_y]=0;
					card_x[form_x][form_y]=200;
					card_y[form_x][form_y]=370;
					to_x[form_x][form_y]=(form_x*80)+5;
					to_y[form_x][form_y]=form_y*100+110;
					quick_peek[form_x][form_y]=0;
					card_faceup[form_x][form_y]=0;
				}
			}
		}

		/**
		 * Leaves a card picture in tmp_card. A value above 204 is drawn again, so a start of 190
		 * rejects 205 to 209. Then the result is replaced by the mystery card 0 with chance
		 * (level%3+1)/30, for example 3 in 30 on puzzle 2.
		 */
		public void random_card()
		{
			tmp_card = 999;

			while ( tmp_card > 204 )
			{
				tmp_card = card_range_start + rand.nextInt(20);

			}
			if ( rand.nextInt(30) < ( level % 3 ) + 1 ) tmp_card=0;
		}

		/**
		 * Turns the picked card up and ages every other face-up card. When at least faceup_max
		 * other cards are up, the oldest starts turning down. Example: with faceup_max 5 and five
		 * other cards up, one turns back, leaving five up including the new card.
		 */
		public void manage_cards_up()
		{
			card_status[pic_x][pic_y]=1;
			faceup_count=0;
			faceup_oldest=0;
			for ( loop_h =  0; loop_h < grid_size ; loop_h++)
			{
				for ( loop_i =  0; loop_i  < grid_size ; loop_i ++)
				{
					if ( card_status[loop_h][loop_i] != 0 & card_faceup[loop_h][loop_i]>0 )
					{
						if ( card_faceup[loop_h][loop_i] > faceup_oldest )
						{
							faceup_oldest =  card_faceup[loop_h][loop_i];
							faceup_x=loop_h;
							faceup_y=loop_i;
						}
						card_faceup[loop_h][loop_i]++;
						faceup_count++;
					}
				}
			}
			if ( faceup_count >= faceup_max )
			{
				card_status[faceup_x][faceup_y]=10;
				card_faceup[faceup_x][faceup_y]=0;
			}
			// The picked card is the newest, so it is the last to be chosen for turning back.
			card_faceup[pic_x][pic_y]=1;
		}

		/**
		 * Draws the puzzle-select page: 36 lock pictures on the same 6 by 6 grid as the cards,
		 * open up to the highest unlocked puzzle, each with its number.
		 */
		public void draw_locks()
		{	
			paint.setColor(Color.CYAN);
			paint.setTextSize(40);
			canvas1.drawText("Memory Match Mania",40,103,paint);
			canvas1.drawText("Select Puzzle",120,750,paint);

			canvas1.drawBitmap(left,10,705,null);
			canvas1.drawBitmap(right,400,705,null);

			paint.setColor(Color.BLACK);
			// First puzzle number on this page: 1, 37, 73, 109 or 145.
			lock = lock_page * 36 + 1;
			for ( lock_y =  0; lock_y < grid_size ; lock_y++)
			{
				for ( lock_x =  0; lock_x < grid_size ; lock_x++)
				{
					if ( lock > MyApp.maxlevel ) canvas1.drawBitmap(lock_pic[lock_page],  (lock_x * 80 + 5), lock_y * 100 + 110, null);
					else canvas1.drawBitmap(lock_open_pic[lock_page],  (lock_x * 80 + 5), lock_y * 100 + 110, null);
					// The x offset shrinks as the number gets more digits, and three-digit numbers
					// also use a smaller font, so numbers stay centred on the lock.
					if ( lock < 10 )	
					{
						paint.setTextSize(35);
						canvas1.drawText(""+lock,(lock_x*80+30),lock_y*100+190,paint); 
					}
					if ( lock > 9 & lock < 100 )
					{
						paint.setTextSize(35);
						canvas1.drawText(""+lock,(lock_x*80+18),lock_y*100+190,paint); 
					}					
					if ( lock > 99 )
					{
						paint.setTextSize(28);
						canvas1.drawText(""+lock,(lock_x*80+15),lock_y*100+190,paint); 
					}
					lock++;						
				}
			}

			// Only before any puzzle is solved, a pointing finger moves back and forth diagonally
			// between x 40 and 100 over the first lock.
			if ( MyApp.maxlevel == 1 )
			{
				canvas1.drawBitmap(finger,finger_x,finger_y,null);
				finger_x=finger_x+finger_dir;
				finger_y=finger_y+finger_dir;
				if ( finger_x < 40 | finger_x > 100 ) finger_dir=-finger_dir;
			}
		}

		/**
		 * Clears the selection and any pending feature, and sets every card to 1 so the whole
		 * board turns face up behind the game-over message.
		 */
		public void end_of_game()
		{
			last_pic_x=-1;
			special_feature=0;
			match_any=0;
			for (end_x=0;end_x<grid_size;end_x++)
			{
				for (end_y=0;end_y<grid_size;end_y++)
				{
					card_status[end_x][end_y]=1;
					quick_peek[end_x][end_y]=0;
				}
			}
		}
	}
}
