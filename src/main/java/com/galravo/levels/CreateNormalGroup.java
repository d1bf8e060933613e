/*
 * Builds preset formations of enemy actors for a level group and places each one on the game stage
 * and the group stage through CreateGroup. Each public method reads the row and column gaps from
 * CreateGroup into the shared static gapX and gapY. It then picks a move direction: from the
 * config's GroupEntity when one is set, from a DirectionFactory default when it is not, or a fixed
 * or per-row direction in a few methods. It then pairs CreateGroup.createZombie calls with
 * CreateGroup.addValueToActor calls to lay actors out in rows one gapY apart, around a random or
 * centred X. Every method ends by writing CreateGroup.MAX_Y one gapY past the last row's Y, so
 * callers can tell where the formation ends.
 */
package com.galravo.levels;

import com.galravo.actors.BaseActorMove;
import com.galravo.actors.BaseActorMove.ActorType;
import com.galravo.actors.BaseActorMove.DIRECTION;
import com.galravo.actors.GroupStage;
import com.galravo.entity.GroupEntity;
import com.galravo.stages.CurrentSetting;
import com.galravo.stages.GameStage;
import com.galravo.utils.Constants;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class CreateNormalGroup {

	/**
	 * Forwards unchanged to CreateGroup.addActorToList, so this class can use the same
	 * registration step under a local name.
	 */
	private static void addActorToList(GameStage gameStage, BaseActorMove fish) {
		CreateGroup.addActorToList(gameStage, fish);
	}

	/**
	 * Position list passed to CreateGroup.createZombie by every method here except
	 * createGroupNormal_3, which builds its own list, and the Bug half of each createGroupNormal_1
	 * pass, which passes null; nothing in this class assigns it.
	 */
	protected static ArrayList<Integer> zombiePositions;
	/**
	 * Row and column spacing shared by all methods; each method overwrites both from CreateGroup
	 * at its start, so after a call they hold the values that method used.
	 */
	protected static float gapY, gapX;

	/**
	 * Builds stacked pairs: each pass places a normal actor and, when more than one pass is
	 * requested, a Bug directly below it at the same X, each one gapY further on. A count of 0
	 * defaults to the current level plus 4 and anything over 20 is capped, so at level 3 the
	 * default of 7 passes places 14 actors and MAX_Y ends at fromY + 15 * gapY.
	 */
	public static void createGroupNormal_1(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {

		int numberZombie = config.numberZombie;

		if (numberZombie == 0)
			numberZombie = CurrentSetting.currentLevel + 4;
		if (numberZombie > 20)
			numberZombie = 20;

		GroupEntity entity = config.groupEntity;
		DIRECTION moveDirection;
		// A GroupEntity in the config sets the direction; without one this method falls back to
		// the top-down speed-up default, while most other methods here use plain createTopDown.
		if (entity != null)
			moveDirection = entity.getDirection();
		else
			moveDirection = DirectionFactory.createTopDownSpeedUp();

		// Only its width is used: it bounds the random X on the first pass, and later passes use
		// the previously placed actor instead, see the end of the loop.
		Actor zombie = Helpers.createEmptyFishActor(config.zombieType);

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float startY = config.fromY;
		int startIndex = 1;

		for (int index = 1; index <= numberZombie; index++) {
			float buildX0 = Helpers.random(0, Constants.APP_WIDTH_PADDING
					- zombie.getWidth());

			// startIndex grows by one per placed actor, so actors get indices 1, 2, 3 and so on in
			// placement order.
			BaseActorMove newZombie = CreateGroup.createZombie(startIndex,
					zombiePositions, config, null);

			String zombieName = newZombie.myName;

			// For these two names X is drawn again from their own width up to the right edge minus
			// their width, leaving a margin of one actor width on both sides instead of the
			// default range that starts at 0.
			if (zombieName.equals("ship") 
					|| zombieName.equals("touch_fish")) {

				buildX0 = Helpers.random(newZombie.getWidth(),
						Constants.APP_WIDTH_PADDING - newZombie.getWidth());

			}

			CreateGroup.addValueToActor(newZombie, buildX0, startY,
					newZombie.rndDirection, moveDirection, gameStage,
					groupStage);

			++startIndex;
			startY += gapY;

			// With a single pass no Bug is added and the group is one normal actor; the Bug reuses
			// buildX0 so it sits directly under its partner, and it is created with a null
			// position list.
			if (numberZombie > 1) {
				newZombie = CreateGroup.createZombie(startIndex, null, config,
						ActorType.Bug);

				CreateGroup.addValueToActor(newZombie, buildX0, startY,
						newZombie.rndDirection, moveDirection, gameStage,
						groupStage);

				++startIndex;
				startY += gapY;
			}

			// The next pass bounds its X range by this actor's width.
			zombie = newZombie;
		}

		CreateGroup.MAX_Y = startY + gapY;
	}

	/**
	 * Works like createGroupNormal_1, with three differences: every actor heads MOVE_TO_CENTER,
	 * there is no cap of 20, and both actors of a pass are normal except in the last pass, where
	 * both are Bugs. A count of 5 gives 10 actors, 2 of them Bugs, with startY ending at fromY +
	 * 10 * gapY and MAX_Y at fromY + 11 * gapY.
	 */
	public static void createGroupNormal_10(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {

		int numberZombie = config.numberZombie;

		if (numberZombie == 0)
			numberZombie = CurrentSetting.currentLevel + 4;

		DIRECTION direction = DIRECTION.MOVE_TO_CENTER;
		Actor zombie = Helpers.createEmptyFishActor(config.zombieType);

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float startY = config.fromY;
		int startIndex = 1;

		for (int index = 1; index <= numberZombie; index++) {
			// X keeps one actor width of margin on each side, using the previous actor's width
			// after the first pass.
			float buildX0 = Helpers.random(zombie.getWidth(),
					Constants.APP_WIDTH_PADDING - zombie.getWidth());

			BaseActorMove newZombie = null;

			if (index < numberZombie)
				newZombie = CreateGroup.createZombie(startIndex,
						zombiePositions, config, null);
			else
				newZombie = CreateGroup.createZombie(startIndex,
						zombiePositions, config, ActorType.Bug);

			// Overwritten before placement so addValueToActor receives the fresh value rather than
			// whatever createZombie left in the field.
			newZombie.rndDirection = Helpers.random(1, 3);
			// both zombies of a row share the same random direction
			int rndDirection = newZombie.rndDirection;

			CreateGroup.addValueToActor(newZombie, buildX0, startY,
					newZombie.rndDirection, direction, gameStage, groupStage);

			++startIndex;
			startY += gapY;

			if (index < numberZombie)
				newZombie = CreateGroup.createZombie(startIndex, zombiePositions, 
						config, null);
			else
				newZombie = CreateGroup.createZombie(startIndex,
						zombiePositions, config, ActorType.Bug);

			newZombie.rndDirection = rndDirection;

			CreateGroup.addValueToActor(newZombie, buildX0, startY,
					newZombie.rndDirection, direction, gameStage, groupStage);

			++startIndex;
			startY += gapY;

			zombie = newZombie;
		}

		CreateGroup.MAX_Y = startY + gapY;
	}

	/**
	 * Places a fixed seven-actor block in three rows one gapY apart: two actors at buildX0 - gapX
	 * and buildX0 + gapX, then three across buildX0 - gapX, buildX0 and buildX0 + gapX, then two
	 * Bugs at the outer columns. The config count is not read here; indices run 1 to 7 in
	 * placement order and MAX_Y is fromY + 3 * gapY.
	 */
	public static void createGroupNormal_11(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {


		Actor zombie = Helpers.createEmptyFishActor(config.zombieType);

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		GroupEntity entity = config.groupEntity;
		DIRECTION moveDirection;
		if (entity != null)
			moveDirection = entity.getDirection();
		else
			moveDirection = DirectionFactory.createTopDown();

		float startY = config.fromY;
		int startIndex = 1;

		// A centre drawn between gapX and APP_WIDTH_PADDING - 2 * gapX keeps both outer columns,
		// at buildX0 plus or minus gapX, between 0 and APP_WIDTH_PADDING - gapX.
		float buildX0 = Helpers.random(gapX, (Constants.APP_WIDTH_PADDING - gapX
				* 2));

		BaseActorMove newZombie = CreateGroup.createZombie(startIndex,
				zombiePositions, config, null);

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		++startIndex;
		newZombie = CreateGroup.createZombie(startIndex, zombiePositions, config,
				null);

		CreateGroup.addValueToActor(newZombie, buildX0 + gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		++startIndex;

		startY += gapY;
		newZombie = CreateGroup.createZombie(startIndex, zombiePositions, config,
				null);

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		++startIndex;
		newZombie = CreateGroup.createZombie(startIndex, zombiePositions, config,
				null);

		CreateGroup.addValueToActor(newZombie, buildX0, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		++startIndex;
		newZombie = CreateGroup.createZombie(startIndex, zombiePositions, config,
				null);

		CreateGroup.addValueToActor(newZombie, buildX0 + gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		++startIndex;

		startY += gapY;
		newZombie = CreateGroup.createZombie(startIndex, zombiePositions, config,
				ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		++startIndex;
		newZombie = CreateGroup.createZombie(startIndex, zombiePositions, config,
				ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0 + gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		CreateGroup.MAX_Y = startY + gapY;
	}

	/**
	 * Places passes of a normal actor above a Bug. Each pass picks its own direction from
	 * DirectionFactory.createTopDownRedirectLeftRight and draws a start X in the half of the width
	 * that direction selects. The count defaults and caps as in createGroupNormal_1, and each pass
	 * advances startY by 2 * gapY.
	 */
	public static void createGroupNormal_12(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {

		int numberZombie = config.numberZombie;

		if (numberZombie == 0)
			numberZombie = CurrentSetting.currentLevel + 4;
		if (numberZombie > 20)
			numberZombie = 20;

		Helpers.random(1, 4);
		DIRECTION moveDirection;

		// Replaced at the start of every pass, so only the per-pass factory result reaches any
		// actor.
		moveDirection = DirectionFactory.createTopDown();

		Actor zombie = Helpers.createEmptyFishActor(config.zombieType);

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float startY = config.fromY;
		int startIndex = 1;

		float buildX0 = 0;

		for (int index = 1; index <= numberZombie; index++) {
			moveDirection = DirectionFactory.createTopDownRedirectLeftRight();

			// TOP_RIGHT draws X from the left half, and TOP_LEFT from the right half up to one
			// actor width short of the edge; any other direction uses the full width minus one
			// actor width.
			if (moveDirection == DIRECTION.TOP_RIGHT) {
				buildX0 = Helpers.random(0,
						(float) (Constants.APP_WIDTH_PADDING / 2));
			} else if (moveDirection == DIRECTION.TOP_LEFT) {
				buildX0 = Helpers.random(
						(float) (Constants.APP_WIDTH_PADDING / 2),
						Constants.APP_WIDTH_PADDING - zombie.getWidth());
			} else {
				buildX0 = Helpers.random(0, Constants.APP_WIDTH_PADDING
						- zombie.getWidth());
			}

			BaseActorMove newZombie = CreateGroup.createZombie(startIndex,
					zombiePositions, config, null);

			CreateGroup.addValueToActor(newZombie, buildX0, startY,
					newZombie.rndDirection, moveDirection, gameStage,
					groupStage);

			++startIndex;

			// After placement the upper actor's X is drawn again in the same half and set directly
			// on it, while buildX0 still holds the first draw, so the Bug below lands at that
			// first X and the two usually do not share a column. For other directions buildX0
			// itself is redrawn, so the upper actor is not moved and the Bug gets the new X.
			if (moveDirection == DIRECTION.TOP_RIGHT) {
				newZombie.setX(Helpers.random(0,
						(float) (Constants.APP_WIDTH_PADDING / 2)));
			} else if (moveDirection == DIRECTION.TOP_LEFT) {
				newZombie.setX(Helpers.random(
						(float) (Constants.APP_WIDTH_PADDING / 2),
						Constants.APP_WIDTH_PADDING - newZombie.getWidth()));
			} else {
				buildX0 = Helpers.random(0, Constants.APP_WIDTH_PADDING
						- newZombie.getWidth());
			}

			startY += gapY;
			newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
					config, ActorType.Bug);

			CreateGroup.addValueToActor(newZombie, buildX0, startY,
					newZombie.rndDirection, moveDirection, gameStage,
					groupStage);

			++startIndex;
			startY += gapY;

			// The Bug's width now bounds the next pass's X ranges.
			zombie = newZombie;
		}

		CreateGroup.MAX_Y = startY + gapY;
	}

	/**
	 * Places a line of actors, one per row, each with the ZIG_ZAG direction and a random X. Unlike
	 * the other methods it starts at the stage height rather than config.fromY, so a count of 5
	 * puts rows at height through height + 4 * gapY and sets MAX_Y to height + 6 * gapY.
	 */
	public static void createGroupNormal_13(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {

		int numberZombie = config.numberZombie;

		if (numberZombie == 0)
			numberZombie = CurrentSetting.currentLevel + 4;
		if (numberZombie > 20)
			numberZombie = 20;

		float startY = gameStage.getHeight();

		gapY = 100;
		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		for (int index = 1; index <= numberZombie; index++) {
			DIRECTION moveDirection = DIRECTION.ZIG_ZAG;

			BaseActorMove newZombie;
			// Only the last actor of the defaulted and capped count is a Bug.
			if (index < numberZombie)
				newZombie = CreateGroup.createZombie(index, zombiePositions,
						config, null);
			else
				newZombie = CreateGroup.createZombie(index, zombiePositions,
						config, ActorType.Bug);

			// X stays between 250 and APP_WIDTH_PADDING - 265, and the loop index is passed
			// straight to createZombie as the actor index, so indices run from 1 up to the count.
			CreateGroup.addValueToActor(newZombie, Helpers.random(
					250.0F,
					Constants.APP_WIDTH_PADDING - 250.0F - 15.0F),
					startY, newZombie.rndDirection, moveDirection, gameStage,
					groupStage);

			startY += gapY;
		}

		CreateGroup.MAX_Y = startY + gapY;
	}

	/**
	 * Builds a plus shape of five actors. A KillLife actor sits at buildX0 on the first row. The
	 * second row holds a normal actor at buildX0 - gapX, a KillLife actor at buildX0 and a Bug at
	 * buildX0 + gapX. A Bug at buildX0 fills the third row, and MAX_Y is fromY + 3 * gapY.
	 */
	public static void createGroupNormal_2(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {

		GroupEntity entity = config.groupEntity;
		DIRECTION moveDirection;
		if (entity != null)
			moveDirection = entity.getDirection();
		else
			moveDirection = DirectionFactory.createTopDown();

		Actor zombie = Helpers.createEmptyFishActor(config.getZombieType());

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float startY = config.fromY;
		int startIndex = 1;

		float buildX0 = Helpers.random(gapX, (Constants.APP_WIDTH_PADDING - gapX
				* 2));
		// The centre of the plus is placed first, one row down, before the top actor; startIndex +
		// 1 gives it index 2.
		startY = startY + gapY;

		BaseActorMove newZombie = CreateGroup.createZombie(startIndex + 1,
				zombiePositions, config, ActorType.KillLife);

		CreateGroup.addValueToActor(newZombie, buildX0, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		// Dropping startIndex to 0 gives the top actor index 1, and the later jump by 3 moves on
		// to index 3, so the five indices are 1 to 5 even though creation order is 2, 1, 3, 4, 5.
		startIndex = startIndex - 1;
		startY = config.fromY;
		newZombie = CreateGroup.createZombie(startIndex + 1, zombiePositions,
				config, ActorType.KillLife);

		CreateGroup.addValueToActor(newZombie, buildX0, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		startIndex = startIndex + 3;
		startY = startY + gapY;
		newZombie = CreateGroup.createZombie(startIndex, zombiePositions, config,
				null);

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		++startIndex;
		newZombie = CreateGroup.createZombie(startIndex, zombiePositions, config,
				ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0 + gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		startY += gapY;
		newZombie = CreateGroup.createZombie(startIndex + 1, zombiePositions,
				config, ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		CreateGroup.MAX_Y = startY + gapY;
	}

	/**
	 * Builds two rows of three actors one gapY apart at buildX0 - gapX, buildX0 and buildX0 +
	 * gapX, normal actors on the first row and Bugs on the second, with MAX_Y at fromY + 2 * gapY.
	 */
	public static void createGroupNormal_3(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {
		GroupEntity entity = config.groupEntity;
		DIRECTION moveDirection;
		if (entity != null)
			moveDirection = entity.getDirection();
		else
			moveDirection = DirectionFactory.createTopDown();

		// Every createZombie call in this method receives this freshly built list instead of the
		// shared zombiePositions.
		ArrayList<Integer> listPos = CreateGroup
				.createRandomPosForZombieLevel2(config);

		Actor zombie = Helpers.createEmptyFishActor(config.zombieType);

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float startY = config.fromY;
		int startIndex = 1;

		float buildX0 = Helpers.random(gapX,
				(int) (Constants.APP_WIDTH_PADDING - gapX * 2));

		// startIndex is stepped around so left, centre and right get indices 1, 2, 3 on the first
		// row and 5, 4, 6 on the second, with each row's centre created first.
		BaseActorMove newZombie = CreateGroup.createZombie(startIndex + 1,
				listPos, config, null);

		CreateGroup.addValueToActor(newZombie, buildX0, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		--startIndex;
		newZombie = CreateGroup.createZombie(startIndex + 1, listPos, config, null);

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		++startIndex;
		++startIndex;
		++startIndex;

		newZombie = CreateGroup.createZombie(startIndex, listPos, config, null);

		CreateGroup.addValueToActor(newZombie, buildX0 + gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		startY = startY + gapY;
		newZombie = CreateGroup.createZombie(startIndex + 1, listPos, config,
				ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		++startIndex;
		newZombie = CreateGroup.createZombie(startIndex + 1, listPos, config,
				ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		++startIndex;
		newZombie = CreateGroup.createZombie(startIndex + 1, listPos, config,
				ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0 + gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		CreateGroup.MAX_Y = startY + gapY;
	}

	/**
	 * Places a random count of actors from Helpers.random(5, 7) by index. Actors 1 to 3 form a row
	 * at fromY + gapY around buildX0, actor 4 sits at fromY, and actors 5 to 7 form a row at fromY
	 * + 2 * gapY. The count-dependent Bug choices at indices 1 and 3 give three Bugs for a count
	 * of 5, 6 or 7: indices 1, 3 and 5 for a count of 5, indices 3, 5 and 6 for 6, and indices 5,
	 * 6 and 7 for 7.
	 */
	public static void createGroupNormal_4(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {
		int numberZombie = Helpers.random(5, 7);

		GroupEntity entity = config.groupEntity;
		DIRECTION moveDirection;
		if (entity != null)
			moveDirection = entity.getDirection();
		else
			moveDirection = DirectionFactory.createTopDown();

		float buildX0 = 0;
		float buildY0 = config.fromY;
		float buildX = 0;
		float buildY = 0;
		float startY = buildY0;
		int startIndex = 1;
		Actor zombie = Helpers.createEmptyFishActor(config.zombieType);

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		for (int index = 1; index <= numberZombie; index++) {
			BaseActorMove newZombie = null;

			if (index == 1) {
				if (numberZombie >= 6)
					newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
							config, null);
				else
					newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
							config, ActorType.Bug);

				// The centre is drawn once, at index 1, with both bounds truncated to int; every
				// later index offsets from it.
				buildX0 = Helpers.random((int) gapX, (int) (Constants.APP_WIDTH_PADDING
						- gapX * 2));

				buildX = buildX0;
				buildY = startY + gapY;
			} else if (index == 2) {
				newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
						config, null);

				buildX = buildX0 - gapX;
				buildY = startY;
			} else if (index == 3) {
				if (numberZombie == 7)
					newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
							config, null);
				else
					newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
							config, ActorType.Bug);

				buildX = buildX0 + gapX;
				buildY = startY;
			} else if (index == 4) {
				newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
						config, null);

				// Index 4 is offset from the centre by gapX times Helpers.randomNegative() and
				// placed on the original fromY row.
				buildX = buildX0 + gapX * Helpers.randomNegative();
				buildY = buildY0;
				buildY0 = buildY;
			} else if (index == 5) {
				newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
						config, ActorType.Bug);

				buildX = buildX0 - gapX;
				buildY = startY + gapY * 2;
			} else if (index == 6) {
				newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
						config, ActorType.Bug);

				buildX = buildX0;
				buildX0 = buildX;
				buildY = startY;
			} else if (index == 7) {
				newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
						config, ActorType.Bug);

				buildX = buildX0 + gapX;
				buildY = startY;
			}

			CreateGroup.addValueToActor(newZombie, buildX, buildY,
					newZombie.rndDirection, moveDirection, gameStage, groupStage);

			++startIndex;

			// Carrying the last Y forward lets indices 2, 3, 6 and 7 reuse their predecessor's
			// row; after index 4 resets it to fromY, index 5 lands at fromY + 2 * gapY.
			startY = buildY;
		}

		// For every count the last actor sits at fromY + 2 * gapY, so MAX_Y is fromY + 3 * gapY.
		CreateGroup.MAX_Y = startY + gapY;
	}

	/**
	 * Places six actors as an inverted triangle. The first row has two normal actors, the second a
	 * normal actor at buildX0 - gapX with Bugs at buildX0 and buildX0 + gapX, and the third one
	 * Bug centred at buildX0. MAX_Y is fromY + 3 * gapY.
	 */
	public static void createGroupNormal_5(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {

		BaseActorMove fish = Helpers.createEmptyFishActor(config.zombieType);
		gapX = CreateGroup.getGapX();
		gapY = CreateGroup.getGapY();

		GroupEntity entity = config.groupEntity;
		DIRECTION moveDirection;
		if (entity != null)
			moveDirection = entity.getDirection();
		else
			moveDirection = DirectionFactory.createTopDown();

		float startY = config.fromY;
		int startIndex = 1;

		float buildX0 = Helpers.random(gapX, (Constants.APP_WIDTH_PADDING - gapX
				* 2));
		// Creation order runs from the third row back to the first, but the indices passed number
		// the actors by position: 1 and 2 on the first row, 3 to 5 on the second, and 6 on the
		// third.
		BaseActorMove newZombie = CreateGroup.createZombie(startIndex + 5,
				zombiePositions, config, ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0, startY + gapY * 2,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 2, zombiePositions,
				config, null);

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY + gapY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 3, zombiePositions,
				config, ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0, startY + gapY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 4, zombiePositions,
				config, ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0 + gapX, startY + gapY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex, zombiePositions, config,
				null);

		int rightNumber = 0;
		if (buildX0 - gapX < 0)
			rightNumber = -1;
		else if (buildX0 - gapX == 0)
			rightNumber = 0;
		else
			rightNumber = 1;

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 1, zombiePositions,
				config, null);

		// If the first-row right actor would run past APP_WIDTH_PADDING, it is pulled back to end
		// exactly at the edge. For example, with buildX0 + gapX = 400, a width of 90 and an edge
		// of 460, 490 exceeds 460, so X becomes 370; the second-row right actor is not clamped.
		buildX0 = (buildX0 + gapX + newZombie.getWidth()) > Constants.APP_WIDTH_PADDING ? Constants.APP_WIDTH_PADDING
				- newZombie.getWidth() : (buildX0 + gapX);

		CreateGroup.addValueToActor(newZombie, buildX0, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		startY = startY + gapY * 2 + gapY;

		CreateGroup.MAX_Y = startY;
	}

	/**
	 * Places six actors in rows of one, three and two. A normal actor sits at buildX0 on the first
	 * row, three normal actors span the second row, and two Bugs take the outer columns of the
	 * third. Indices 1 to 6 follow placement order and MAX_Y is fromY + 3 * gapY.
	 */
	public static void createGroupNormal_6(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {

		BaseActorMove fish = Helpers.createEmptyFishActor(config.zombieType);
		gapX = CreateGroup.getGapX();
		gapY = CreateGroup.getGapY();

		GroupEntity entity = config.groupEntity;
		DIRECTION moveDirection;
		if (entity != null)
			moveDirection = entity.getDirection();
		else
			moveDirection = DirectionFactory.createTopDown();

		float startY = config.fromY;
		int startIndex = 1;

		float buildX0 = Helpers.random(gapX, (Constants.APP_WIDTH_PADDING - gapX
				* 2));
		BaseActorMove newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
				config, null);

		CreateGroup.addValueToActor(newZombie, buildX0, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 1, zombiePositions,
				config, null);

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY + gapY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 2, zombiePositions,
				config, null);

		CreateGroup.addValueToActor(newZombie, buildX0, startY + gapY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 3, zombiePositions,
				config, null);

		CreateGroup.addValueToActor(newZombie, buildX0 + gapX, startY + gapY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 4, zombiePositions,
				config, ActorType.Bug);

		// Only the third-row outer actors are clamped: the left X is floored at 0, and below the
		// right one is pulled in so it ends at APP_WIDTH_PADDING, while the second row keeps its
		// raw offsets.
		float leftX = buildX0 - gapX < 0 ? 0 : buildX0 - gapX;

		CreateGroup.addValueToActor(newZombie, leftX, startY + gapY * 2,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 5, zombiePositions,
				config, ActorType.Bug);

		buildX0 = (buildX0 + gapX + newZombie.getWidth()) > Constants.APP_WIDTH_PADDING ? Constants.APP_WIDTH_PADDING
				- newZombie.getWidth() : (buildX0 + gapX);

		CreateGroup.addValueToActor(newZombie, buildX0, startY + gapY * 2,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		CreateGroup.MAX_Y = startY + gapY * 2 + gapY;
	}

	/**
	 * Places a column of three at buildX0, a KillLife actor first and two normal actors under it.
	 * Bugs at buildX0 plus and minus gapX widen the third row to three, giving five actors with no
	 * X clamping and MAX_Y at fromY + 3 * gapY.
	 */
	public static void createGroupNormal_7(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {

		BaseActorMove fish = Helpers.createEmptyFishActor(config.zombieType);
		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		GroupEntity entity = config.groupEntity;
		DIRECTION moveDirection;
		if (entity != null)
			moveDirection = entity.getDirection();
		else
			moveDirection = DirectionFactory.createTopDown();

		float startY = config.fromY;
		int startIndex = 1;

		float buildX0 = Helpers.random(gapX, (Constants.APP_WIDTH_PADDING - gapX
				* 2));
		BaseActorMove newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
				config, ActorType.KillLife);

		CreateGroup.addValueToActor(newZombie, buildX0, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 1, zombiePositions,
				config, null);

		CreateGroup.addValueToActor(newZombie, buildX0, startY + gapY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 2, zombiePositions,
				config, null);

		CreateGroup.addValueToActor(newZombie, buildX0, startY + gapY * 2,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 3, zombiePositions,
				config, ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0 + gapX, startY + gapY
				* 2, newZombie.rndDirection, moveDirection, gameStage,
				groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 4, zombiePositions,
				config, ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY + gapY
				* 2, newZombie.rndDirection, moveDirection, gameStage,
				groupStage);

		CreateGroup.MAX_Y = startY + gapY * 2 + gapY;
	}

	/**
	 * Places five actors: one normal actor at buildX0, two normal actors at buildX0 plus and minus
	 * gapX on the next row, and two Bugs at the same outer columns on the third row. The Bugs' X
	 * values are clamped to the 0 to APP_WIDTH_PADDING span as in createGroupNormal_6, and indices
	 * 1 to 5 follow placement order.
	 */
	public static void createGroupNormal_8(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {

		BaseActorMove fish = Helpers.createEmptyFishActor(config.zombieType);
		gapX = CreateGroup.getGapX();
		gapY = CreateGroup.getGapY();

		GroupEntity entity = config.groupEntity;
		DIRECTION moveDirection;
		if (entity != null)
			moveDirection = entity.getDirection();
		else
			moveDirection = DirectionFactory.createTopDown();

		float startY = config.fromY;
		int startIndex = 1;

		float buildX0 = Helpers.random(gapX, (Constants.APP_WIDTH_PADDING - gapX
				* 2));
		BaseActorMove newZombie = CreateGroup.createZombie(startIndex, zombiePositions,
				config, null);

		CreateGroup.addValueToActor(newZombie, buildX0, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 1, zombiePositions,
				config, null);

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY + gapY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 2, zombiePositions,
				config, null);

		CreateGroup.addValueToActor(newZombie, buildX0 + gapX, startY + gapY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 3, zombiePositions,
				config, ActorType.Bug);

		float leftX = buildX0 - gapX < 0 ? 0 : buildX0 - gapX;

		CreateGroup.addValueToActor(newZombie, leftX, startY + gapY * 2,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 4, zombiePositions,
				config, ActorType.Bug);

		buildX0 = (buildX0 + gapX + newZombie.getWidth()) > Constants.APP_WIDTH_PADDING ? Constants.APP_WIDTH_PADDING
				- newZombie.getWidth() : (buildX0 + gapX);

		CreateGroup.addValueToActor(newZombie, buildX0, startY + gapY * 2,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		CreateGroup.MAX_Y = startY + gapY * 2 + gapY;
	}

	/**
	 * Uses the same three-row layout as createGroupNormal_5 but with five actors and a fixed
	 * centre. The first row has two normal actors, the second a normal actor and a Bug at the
	 * outer columns, and the third one Bug centred at buildX0; only the first-row right actor is
	 * clamped.
	 */
	public static void createGroupNormal_9(GameStage gameStage,
			GroupStage groupStage, GroupConfig config) {

		Actor zombie = Helpers.createEmptyFishActor(config.zombieType);
		gapX = CreateGroup.getGapX();
		gapY = CreateGroup.getGapY();

		GroupEntity entity = config.groupEntity;
		DIRECTION moveDirection;
		if (entity != null)
			moveDirection = entity.getDirection();
		else
			moveDirection = DirectionFactory.createTopDown();

		float startY = config.fromY;
		int startIndex = 1;

		// The centre is fixed so an actor of the configured type sits mid-width: for example, with
		// an APP_WIDTH_PADDING of 460 and a width of 60 it is 230 - 30 = 200, so the outer columns
		// fall at 200 plus or minus gapX.
		float buildX0 = Constants.APP_WIDTH_PADDING / 2 - zombie.getWidth() / 2;
		BaseActorMove newZombie = CreateGroup.createZombie(startIndex + 4,
				zombiePositions, config, ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0, startY + gapY * 2,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 2, zombiePositions,
				config, null);

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY + gapY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 3, zombiePositions,
				config, ActorType.Bug);

		CreateGroup.addValueToActor(newZombie, buildX0 + gapX, startY + gapY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex, zombiePositions, config,
				null);

		int rightNumber = 0;
		if (buildX0 - gapX < 0)
			rightNumber = -1;
		else if (buildX0 - gapX == 0)
			rightNumber = 0;
		else
			rightNumber = 1;

		CreateGroup.addValueToActor(newZombie, buildX0 - gapX, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		newZombie = CreateGroup.createZombie(startIndex + 1, zombiePositions,
				config, null);

		buildX0 = (buildX0 + gapX + newZombie.getWidth()) > Constants.APP_WIDTH_PADDING ? Constants.APP_WIDTH_PADDING
				- newZombie.getWidth() : (buildX0 + gapX);

		CreateGroup.addValueToActor(newZombie, buildX0, startY,
				newZombie.rndDirection, moveDirection, gameStage, groupStage);

		CreateGroup.MAX_Y = startY + gapY * 2 + gapY;
	}
}
