/*
 * Declares the services the game requests from its host platform: ads, Facebook login, sharing and
 * friend rankings, leaderboards, achievements and quests, in-app purchases, gifts, screen and
 * button tracking, and language details. Most operations return nothing and report their outcome
 * through one of the nested callback interfaces, such as ICompleted for a finished step,
 * IConfirmHandler for a purchase result or IQueryInAppPurchase for a price list.
 */
package com.galravo.entity;

import java.util.List;

public interface IActivityRequestHandler {

	/**
	 * A generic no-argument completion callback, used both by platform calls here and by animation
	 * actors such as ImageSprite.
	 */
	public interface ICompleted {
		public void onCompleted();
	}

	/**
	 * Receives prices as strings, after getListPrice is called.
	 */
	public interface IQueryInAppPurchase {
		void getPrice(List<String> price);
	}

	void showAds(boolean isShow);

	boolean gotoApp();

	public void forceExit();

	void showRateDialog();

	/**
	 * Returns a boolean immediately, while the login outcome itself arrives through listenerLogin.
	 */
	boolean onFacebookLogin(ICompleted listenerLogin);

	public interface IQuestCompleted {
		public void onCompleted(String questName, int number);
	}

	/**
	 * use for GetTopNRankersFromFacebook
	 */
	public interface FacebookRankerListener {
		/**
		 * use for getFriendBestScore method
		 */
		public void onGetTopNRankersFromFacebookSuccess(
				List<UserFBInfo> rankerList);
	}

	public static interface FacebookGetLastLevelListener {
		void onGetLastLevelOfFriendsSuccess(List<String> facebookIDs,
				List<Integer> levels);
	}

	void getLastLevelOfFriends(FacebookGetLastLevelListener listener, int gameModeId);

	void getFriendBestScore(int gameModeID, int levelId,
			FacebookRankerListener listener);

	public interface IFBLoginCompleted {
		void onClickHaveNetwork();

		void onLinkAccountComplete();
	}

	/**
	 * A per-cell callback taking a row and column; BoomEffect accepts one in its constructor.
	 */
	public interface IEffect {
		public void proccessSquare(int row, int column);
	}

	/**
	 * call back for request buy item method
	 */
	public interface IConfirmHandler {
		/**
		 * buy success
		 */
		void yes();

		/**
		 * buy fail
		 */
		void no();

	}

	/**
	 * Results come back through listener.getPrice rather than as a return value.
	 */
	void getListPrice(List<String> skus, IQueryInAppPurchase listener);

	void showSplashAd();
	void showNativeAd(int location);

	void submitScoreGamePlayServices(int score, int gameModeID);

	/**
	 * use to submit score leaderBoard facebook
	 */
	void submitScoreFacebook(int score, int gameModeId, int levelID);

	/**
	 * Paired with unRegisterGiftCoungChangeHandler, which takes no argument and so clears whatever
	 * handler is registered.
	 */
	void registerGiftCoungChangeHandler(ICompleted handler);

	void onRegisterQuestComplete(IQuestCompleted quest);

	void unRegisterGiftCoungChangeHandler();

	void showLeaderboard();

	void showQuestBoard();

	public void increaseFishDieForQuest();

	public void increasePearlCollector();

	public void submitFail(int gameModeId, int levelId);

	void gotoApp(String pkg_name);

	public void increaseKillFishes();

	public void showAchivementBoard();

	void increaseBoosterComboScore();

	public void submitWin(int gameModeId, int levelId, int score, int checkpointID);

	void moreApp();

	public void logoutFacebook();

	void showLeaderboard(int levelId);

	/**
	 * show vungle method
	 */
	void showVungle();

	void unlockSurvivalSpecialLevels(int levelId);

	/**
	 * The outcome is reported through listenerBuy.yes or listenerBuy.no.
	 */
	public void buyItem(String sku, IConfirmHandler listenerBuy);

	public String getCurrentLanguageCode();

	public String getEnglishDisplayName();

	public String getCurrentLanguageName();

	public boolean isFacebookLogin();

	void trackUserLanguage(String languageCode);

	void trackScreenView(String screenName);

	void trackButtonClick(String buttonName, String screenName);

	void trackDialogView(String screenName);

	void submitScoreFacebookLevel(int score, int mode, int levelID,
			int time_numberLevel);

	public void shareGameOnFacebook(ICompleted listener);

	void shareHighScoreOnFacebook(int score, int mode_id, int error,
			final ICompleted listenerShare);

	void shareScoreOnFacebook(int score, int mode_id, int level,
			final ICompleted listenerShare);

	void shareScoreOnFacebookLevel(int score, int mode_id, int level,
			int number_special_level, final ICompleted shareListener);

	public String readUpdateLevel(int mode_id);

	void submitWinLevel(int mode_id, int levelid, int levelcheckpoint,
			int score, int number_level_special);

	void sendGift(int numberLife);

	void turnOffAllAdv();

	void changeBannerPosition(boolean bottom);

	void sendRequest(int numberLife);

	void showBannerAd();

	void openInBox();

	void unlockClownGoldFishProtector(Boolean kill999);

	void unlockStorySpecialLevels(int levelId);

	void unlockTimeModeAchievements(int secondsElapsed);

	void increasePopStarStoryMode(String id);

	void unlockProtectorMode(float secondsElapsed);

	void showHideSmartBanner(Boolean isShow);

	void showSmartWallDirect();

	Boolean isShowAdDirect();

	void showSmartWall(int point);

	Boolean isVungleAvailable();
}
