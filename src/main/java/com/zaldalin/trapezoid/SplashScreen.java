package com.zaldalin.trapezoid;

import com.zaldalin.framework.Game;
import com.zaldalin.framework.Graphics;
import com.zaldalin.framework.Input;
import com.zaldalin.framework.Screen;

/**
 * Give the player a loadscreen while the assets are being loaded.
 */
public class SplashScreen extends Screen {
	/**
	 * Must not reference Assets, since this screen runs before any asset is loaded.
	 */
	public SplashScreen(Game game) {
		super(game);
		// don't load assets here, it's used to load assets in the first place
		game.setIsWidescreen(true);
	}

	/**
	 * Store the loadscreen as an Asset to display.
	 */
	@Override
	public void update(float deltaTime) {
		// Loads the image in update so it exists before present draws it in the same frame.
		Assets.loadscreen=game.getGraphics().newPixmap("loadscreen.png", Graphics.PixmapFormat.RGB565);
	}

	/**
	 * Display the splashscreen and go on to actually load the assets.
	 */
	@Override
	public void present(float deltaTime) {
		// display the loadscreen
		game.getGraphics().drawPixmap(Assets.loadscreen, 0, 0);
		// Switching here means the splash is drawn for one frame only, and the heavier loading
		// happens in LoadScreen while that image stays on screen.
		game.setScreen(new LoadScreen(game));
	}

	@Override
	public void onTouch(Input.TouchEvent event) { }

	@Override
	public void onTouchCompletes() { }

	@Override
	public void pause() { }

	@Override
	public void resume() { }

	@Override
	public void dispose() { }
}
