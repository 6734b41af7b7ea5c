/*
 * Holds every texture, region, font, sound, music track and the preferences store of the game in
 * static fields, so any class can read them directly. load() builds them all and must run before
 * any field is read, because every field stays null until then. dispose() releases the native
 * textures, fonts and audio afterwards. Several regions are cut from one image, so they share its
 * texture and become unusable once that texture is disposed.
 */
package com.bribevio.android.destructionrun;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class Assets{
	// Backgrounds
	public static Texture bkgSimpleBlue;
	/**
	 * Region covering the 1280 by 800 pixel area at the top-left of the background image.
	 */
	public static TextureRegion trBkgSimpleBlue;
	
	
	public static Texture concrete, logo;
	public static TextureRegion trConcrete, trLogo;
	
	public static Texture bigBrick;
	public static TextureRegion trBigBrick, trWoodenBar;
	
	
	// MainMenu
	public static Texture menuButtons, clouds;
	public static TextureRegion trMenuButtonUp, trMenuButtonDown, trCloud1, trCloud2;
	public static TextureRegion trSoundOn, trSoundOff;
	
	
	// GameOverMenu
	public static Texture hourglass;
	/**
	 * Six animation frames cut from a single 128-pixel-high strip of the hourglass image.
	 */
	public static TextureRegion[] trHourglass;
	
	// Stickman
	public static Texture body;
	/**
	 * Stickman parts cut from one Body.png sheet at fixed pixel rectangles.
	 */
	public static TextureRegion trBodyChest, trBodyHead, trBodyLegRightTop, trBodyLegLeftTop, trBodyLegRightBottom, trBodyLegLeftBottom, trBodyArmRightTop, trBodyArmRightBottom, trBodyArmLeftTop;
	
	public static BitmapFont fontFireImpact, fontMenu;
	
	public static Music music1;
	
	// sounds
	public static Sound sndJump, sndPunch, sndMenu, sndBonus, sndGameOver, sndStoneImpact1, sndConcreteMoving;
	
	public static Preferences preferences;

	/**
	 * Reads each file from the internal assets, so a missing file makes its constructor throw and
	 * leaves the fields after it unset.
	 */
	public static void load() {
		bkgSimpleBlue = new Texture(Gdx.files.internal("data/bkgSimpleBlue.jpg"));
		// Linear filtering in both directions smooths the image when it is drawn at a size other
		// than its pixel size.
		bkgSimpleBlue.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		trBkgSimpleBlue = new TextureRegion(bkgSimpleBlue, 0, 0, 1280, 800);
		
		concrete = new Texture(Gdx.files.internal("data/Concrete.jpg"));
		concrete.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		trConcrete = new TextureRegion(concrete, 0, 0, 800, 446);
		
		logo = new Texture(Gdx.files.internal("data/Logo.png"));
		logo.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		trLogo = new TextureRegion(logo, 0, 0, 1024, 256);
		
		bigBrick = new Texture(Gdx.files.internal("data/BigBrick.jpg"));
		bigBrick.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		trBigBrick = new TextureRegion(bigBrick, 0, 0, 401,401);
		// Comes from the same image as the brick: the brick is its 401 by 401 top square, and the
		// bar is the 512 by 64 strip starting just below it at y 402.
		trWoodenBar = new TextureRegion(bigBrick, 0, 402, 512,64);
		
		clouds = new Texture(Gdx.files.internal("data/clouds.png"));
		clouds.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		trCloud1 = new TextureRegion(clouds, 0, 0, 330, 150);
		trCloud2 = new TextureRegion(clouds, 0, 220, 460, 200);

		// MainMenu
		menuButtons = new Texture(Gdx.files.internal("data/MenuButtons.png"));
		menuButtons.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		trMenuButtonUp = new TextureRegion(menuButtons, 10, 7, 475,143);
		trMenuButtonDown = new TextureRegion(menuButtons, 0, 162, 475, 143);		
		trSoundOn = new TextureRegion(menuButtons, 3, 325, 156, 158);
		trSoundOff = new TextureRegion(menuButtons, 162, 325, 156, 162);
	
		// Gameover
		hourglass = new Texture(Gdx.files.internal("data/hourglass.png"));
		hourglass.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		trHourglass = new TextureRegion[6];
		trHourglass[0] = new TextureRegion(hourglass, 0, 0, 128, 128);
		trHourglass[1] = new TextureRegion(hourglass, 128, 0, 128, 128);
		trHourglass[2] = new TextureRegion(hourglass, 256, 0, 128, 128);
		trHourglass[3] = new TextureRegion(hourglass, 384, 0, 128, 128);	
		// Frames 4 and 5 reuse the offsets 256 and 128, so indices 0 to 5 read x 0, 128, 256, 384,
		// 256, 128. The animation runs forward and then back, and it loops without a jump.
		trHourglass[4] = new TextureRegion(hourglass, 256, 0, 128, 128);
		trHourglass[5] = new TextureRegion(hourglass, 128, 0, 128, 128);
	    
	    // Body
	    body = new Texture(Gdx.files.internal("data/Body.png"));
		body.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		trBodyChest = new TextureRegion(body, 0, 0, 33, 54);
		trBodyHead = new TextureRegion(body, 34, 0, 28, 23);
		trBodyLegRightTop = new TextureRegion(body, 0, 54, 20, 39);
		trBodyLegLeftTop = new TextureRegion(body, 20, 54, 20, 36);
		trBodyLegRightBottom = new TextureRegion(body, 64, 44, 28, 38);
		trBodyLegLeftBottom = new TextureRegion(body, 66, 0, 28, 43);
		trBodyArmRightTop = new TextureRegion(body, 31, 23, 15, 29);
		trBodyArmRightBottom = new TextureRegion(body, 47, 41, 14, 23);
		trBodyArmLeftTop = new TextureRegion(body, 47, 23, 18, 17);
		
		fontFireImpact = new BitmapFont(Gdx.files.internal("data/font/ShadowFireImpact.fnt"), Gdx.files.internal("data/font/ShadowFireImpact.png"), false);
		fontFireImpact.getData().setScale(0.1f);
		// Scale 0.1 draws glyphs at a tenth of their pixel size. Disabling integer positions stops
		// positions from being rounded to whole units, which would be coarse at that size.
		fontFireImpact.setUseIntegerPositions(false);
		
		fontMenu = new BitmapFont(Gdx.files.internal("data/font/Menu.fnt"), Gdx.files.internal("data/font/Menu.png"), false);
		fontMenu.getData().setScale(1);
		fontMenu.setUseIntegerPositions(false);
		
		// sounds
		sndJump = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/jump.ogg", FileType.Internal));
		sndPunch = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/punch.ogg", FileType.Internal));
		sndMenu = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/menu_beep.ogg", FileType.Internal));
		sndBonus = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/bonus.ogg", FileType.Internal));
		sndGameOver = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/game_over.ogg", FileType.Internal));
		sndStoneImpact1 = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/stone_impact1.ogg", FileType.Internal));
		sndConcreteMoving = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sound/concrete_moving1.ogg", FileType.Internal));		
		
		// Music is streamed rather than loaded whole. It loops at a fifth of full volume, and
		// load() does not start it.
		music1 = Gdx.audio.newMusic(Gdx.files.getFileHandle("data/sound/music1.ogg", FileType.Internal));
		music1.setLooping(true);
		music1.setVolume(0.2f);
		
		// Persistent key-value store opened under a fixed name, so values saved in one run are
		// found in the next; dispose() leaves it alone.
		Assets.preferences = Gdx.app.getPreferences("BribeVio-DestructionRun");
	}
	
	/**
	 * Releases the native resources of every texture, font, sound and music that load() made.
	 */
	public static void dispose () {
		// Each texture is disposed once, even when several regions were cut from it. The fields
		// keep pointing at the released objects, so nothing may draw or play them afterwards.
		Assets.bkgSimpleBlue.dispose();
		Assets.concrete.dispose();
		Assets.logo.dispose();
		Assets.bigBrick.dispose();
		Assets.clouds.dispose();
		Assets.menuButtons.dispose();
		Assets.hourglass.dispose();
		Assets.body.dispose();
		
		Assets.fontMenu.dispose();
		Assets.fontFireImpact.dispose();
		
	    Assets.sndConcreteMoving.dispose();
	    Assets.sndJump.dispose();
	    Assets.sndPunch.dispose();
	    Assets.sndMenu.dispose();
	    Assets.sndBonus.dispose();
	    Assets.sndStoneImpact1.dispose();
	    Assets.sndGameOver.dispose();
	    Assets.music1.dispose();
	}
}
