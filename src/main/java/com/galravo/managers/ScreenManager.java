/*
 * Creates game screens on demand from the Screens enum, keeps one instance per enum constant and
 * switches the game to them. Each constant's getScreenInstance builds a new screen. The manager
 * stores it in an IntMap keyed by the constant's ordinal, so get and show reuse the same object
 * until dispose removes it. show does nothing until initialize has supplied the game. Disposing
 * one screen or all of them lets the next request build a fresh instance.
 */
package com.galravo.managers;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.screens.AbstractScreen;
import com.galravo.screens.IntroScreen;
import com.galravo.screens.LevelModeScreen;
import com.galravo.screens.LoadingScreen;
import com.galravo.screens.LuckyCircleScreen;
import com.galravo.screens.MainScreen;
import com.galravo.screens.ProtectorModeScreen;
import com.galravo.screens.StoryModeScreen;
import com.galravo.screens.SurvivalModeScreen;
import com.galravo.screens.TimeModeScreen;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.IntMap;

public final class ScreenManager
{
	// Singleton
	private static ScreenManager instance;

	/**
	 * Screens the manager can create and navigate the user to.
	 * 
	 */
	public enum Screens
	{
		LOADING
		{
			@Override
			public AbstractScreen getScreenInstance( )
			{
				return new LoadingScreen();
			}
		},
        
        MAIN
        {
            @Override
            public AbstractScreen getScreenInstance( )
            {
                return new MainScreen();
            }
        },
        PROTECTOR
        {
            @Override
            public AbstractScreen getScreenInstance( )
            {
                return new ProtectorModeScreen();
            }
        },
        SURVIVAL
        {
            @Override
            public AbstractScreen getScreenInstance( )
            {
                return new SurvivalModeScreen();
            }
        },
        TIMEMODE
        {
            @Override
            public AbstractScreen getScreenInstance( )
            {
                return new TimeModeScreen();
            }
        },
        STORY
        {
            @Override
            public AbstractScreen getScreenInstance( )
            {
                return new StoryModeScreen();
            }
        },
        LEVEL
        {
            @Override
            public AbstractScreen getScreenInstance( )
            {
                return new LevelModeScreen();
            }
        },
        INTRO
        {
            @Override
            public AbstractScreen getScreenInstance( )
            {
                return new IntroScreen();
            }
        },
        LUCKY
        {
            @Override
            public AbstractScreen getScreenInstance( )
            {
                return new LuckyCircleScreen();
            }
        };

		/**
		 * Each call builds a new screen; callers go through get or show so that only one instance
		 * per constant is kept.
		 */
		public abstract AbstractScreen getScreenInstance( );
	}

	private GalraVoGame game;
    
    /**
     * Cache of created screens keyed by Screens.ordinal(), holding at most one screen per enum
     * constant.
     */
    private IntMap<AbstractScreen> screens = new IntMap<AbstractScreen>();
    
    private ScreenManager() {
	}

	public static ScreenManager getInstance( )
	{
		if (instance == null)
		{
			instance = new ScreenManager();
		}

		return instance;
	}

    /**
     * Dispose a screen from map
     * 
     * @param screen
     */
    public void dispose( Screens screen )
    {
        if (!screens.containsKey( screen.ordinal()))
            return;

        // Removing before disposing means a later get or show builds a new screen instead of
        // handing back the disposed one.
        AbstractScreen screenToDispose = screens.remove( screen.ordinal());
        screenToDispose.dispose();
    }

    /**
     * Returns the screen registered in screens map
     * 
     * @param screen
     * @return AbstractScreen
     */
    public AbstractScreen get( Screens screen )
    {
        // Lazy creation: e.g. the first get(Screens.MAIN) stores a new MainScreen under MAIN's
        // ordinal, and later calls return that same object.
        if ( !screens.containsKey( screen.ordinal()))
            screens.put( screen.ordinal(), screen.getScreenInstance());

        return screens.get( screen.ordinal());
    }
    
	public GalraVoGame getGame( )
	{
		return game;
	}

	public void initialize(GalraVoGame game )
	{
		this.game = game;
	}

    /**
     * Shows a game screen
     * 
     * @param screen
     */
	public void show( Screens screen )
	{
        // With no game from initialize there is nothing to set the screen on, so the call is
        // ignored and no screen is created.
        if (game == null)
            return;
    
        if ( !screens.containsKey( screen.ordinal()))
            screens.put( screen.ordinal(), screen.getScreenInstance());
        
        // The cached screen object is reused, so any state left on it from an earlier visit is
        // still present.
        game.setScreen( screens.get( screen.ordinal()));
	}
    
    public void dispose()
    {
        // Disposes every cached screen, empties the cache and drops the singleton; the next
        // getInstance has no game, so initialize must be called again before show does anything.
        for (Screen screen : screens.values())
        {
            screen.dispose();
        }
        screens.clear();
        
        instance = null;
    }
}
