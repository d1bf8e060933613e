/*
 * Builds small fixed formations of enemy actors for the easy difficulty, with one static method
 * per layout. Each method takes its move direction from the config's group entity, or from a
 * top-down speed-up direction when there is none. It reads the horizontal and vertical spacing
 * from CreateGroup, picks a random starting x and places actors row by row downward from
 * config.fromY. Actors are numbered from 1 in creation order and go through
 * CreateGroup.createZombie and then CreateGroup.addValueToActor. After its last row, every method
 * sets CreateGroup.MAX_Y to one vertical gap below that row, recording where the formation ends.
 */
package com.galravo.levels;

import com.galravo.actors.BaseActorMove;
import com.galravo.actors.BaseActorMove.ActorType;
import com.galravo.actors.BaseActorMove.DIRECTION;
import com.galravo.actors.GroupStage;
import com.galravo.entity.GroupEntity;
import com.galravo.stages.GameStage;
import com.galravo.utils.Constants;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

public class CreateEasyGroup {

	/**
	 * Spacing shared by all layouts; each method overwrites both from CreateGroup at its start, so
	 * the values hold only until the next layout call.
	 */
	protected static float gapX, gapY;
	/**
	 * Passed unchanged to every createZombie call; no method here assigns or modifies it.
	 */
	protected static ArrayList<Integer> zombieIndexes;
	
	static private void addActorToList(GameStage stage, BaseActorMove zombie) {
		CreateGroup.addActorToList(stage, zombie);
	}

	// 1 //
	public static void createGroupEasy_1(GameStage stage, GroupStage groupStage, GroupConfig config) {
		// Layout 1 is a triangle: one actor on top and two below it, half a gap to each side. With
		// gapX 100 and a start x of 300, the rows sit at 300, then at 250 and 350.
		GroupEntity entity = config.groupEntity;
		DIRECTION INIT_DIRECTION;
		if (entity != null) {
			INIT_DIRECTION = entity.getDirection();
		} else {
			// Fallback when the config carries no group entity; every layout makes this same
			// choice.
			INIT_DIRECTION = DirectionFactory.createTopDownSpeedUp();
		}

		BaseActorMove actorMove;
		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float newX, newY;
		// Start x lies between gapX and APP_WIDTH_PADDING - 2*gapX, leaving room for actors placed
		// beside it.
		newX = Helpers.random(gapX, Constants.APP_WIDTH_PADDING - gapX * 2);
		newY = config.fromY;
		// MathUtils.random with int bounds includes both ends, so the top actor is KillLife with a
		// 1 in 4 chance and a Bug otherwise.
		ActorType type = (MathUtils.random(1, 4) == 1) ? ActorType.KillLife : ActorType.Bug;
		actorMove = CreateGroup.createZombie(1, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// second raw
		newX = newX + 0;
		newY = newY + gapY;
		type = ActorType.Bug;
		actorMove = CreateGroup.createZombie(2, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX - gapX / 2, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		actorMove = CreateGroup.createZombie(3, zombieIndexes, config, ActorType.Bug);
		CreateGroup.addValueToActor(actorMove, newX + gapX / 2, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// Two rows are placed, so MAX_Y ends at fromY + 2*gapY.
		CreateGroup.MAX_Y = newY + gapY;
	}

	// 2 //
	public static void createGroupEasy_2(GameStage stage, GroupStage groupStage, GroupConfig config) {
		BaseActorMove actorMove;
		// Layout 2 places two actors side by side and a Bug centred below them; each top actor is
		// KillLife with a 1 in 3 chance.
		GroupEntity entity = config.groupEntity;
		DIRECTION INIT_DIRECTION;
		if (entity != null) {
			INIT_DIRECTION = entity.getDirection();
		} else {
			INIT_DIRECTION = DirectionFactory.createTopDownSpeedUp();
		}

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float newX, newY;
		// Start x can be 0 here because the second actor goes one gap to the right, not to the
		// left.
		newX = Helpers.random(0, Constants.APP_WIDTH_PADDING - gapX * 2);
		newY = config.fromY;

		int ratio = MathUtils.random(1, 3);
		ActorType type = ActorType.Bug;
		if (ratio == 1)
			type = ActorType.KillLife;

		actorMove = CreateGroup.createZombie(1, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// second
		ratio = MathUtils.random(1, 3);
		type = ActorType.Bug;
		if (ratio == 1)
			type = ActorType.KillLife;

		actorMove = CreateGroup.createZombie(2, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX + gapX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		newY = newY + gapY;
		// op is gapX minus the second actor's width, since newX cancels out of the expression.
		float op = (gapX + newX) - (actorMove.getWidth() + newX);
		// This reduces to newX + gapX/2, halfway between the two top x positions: with gapX 100
		// and width 60, op is 40 and newNewX is newX + 100 - (20 + 30) = newX + 50.
		float newNewX = newX + gapX - (op / 2 + actorMove.getWidth() / 2);

		actorMove = CreateGroup.createZombie(3, zombieIndexes, config, ActorType.Bug);
		CreateGroup.addValueToActor(actorMove, newNewX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		CreateGroup.MAX_Y = newY + gapY;

	}

	// 3 //
	public static void createGroupEasy_3(GameStage stage, GroupStage groupStage, GroupConfig config) {
		// Layout 3 is a column of two actors with a pair below it, one gap to either side: x, then
		// x, then x - gapX and x + gapX over three rows.
		BaseActorMove actorMove;
		Helpers.random(1, 4);
		GroupEntity entity = config.groupEntity;
		DIRECTION INIT_DIRECTION;
		ActorType type;
		if (entity != null) {
			INIT_DIRECTION = entity.getDirection();
		} else {
			INIT_DIRECTION = DirectionFactory.createTopDownSpeedUp();
		}

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float newX, newY;
		newY = config.fromY;
		newX = Helpers.random(gapX, Constants.APP_WIDTH_PADDING - gapX * 2);
		type = (MathUtils.random(1, 4) == 1) ? ActorType.KillLife : ActorType.Bug;
		actorMove = CreateGroup.createZombie(1, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// second
		newX = newX + 0;
		newY = newY + gapY;
		// No type is given for the middle actor; createZombie receives null.
		type = null;
		actorMove = CreateGroup.createZombie(2, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// third
		newX = newX - gapX;
		newY = newY + gapY;
		type = ActorType.Bug;
		actorMove = CreateGroup.createZombie(3, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// four
		type = ActorType.Bug;
		actorMove = CreateGroup.createZombie(4, zombieIndexes, config, type);
		// newX was already moved one gap left, so adding 2*gapX lands one gap right of the column.
		CreateGroup.addValueToActor(actorMove, newX + 2 * gapX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// Three rows are placed, so MAX_Y is fromY + 3*gapY.
		CreateGroup.MAX_Y = newY + gapY;
	}

	// 4 //
	public static void createGroupEasy_4(GameStage stage, GroupStage groupStage, GroupConfig config) {
		// Layout 4 is a block of four: the top pair spreads to the side chosen by deg, and the
		// bottom pair always spreads to the left.
		BaseActorMove actorMove;
		GroupEntity entity = config.groupEntity;
		DIRECTION INIT_DIRECTION;
		if (entity != null) {
			INIT_DIRECTION = entity.getDirection();
		} else {
			INIT_DIRECTION = DirectionFactory.createTopDownSpeedUp();
		}

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float newX, newY;
		// deg multiplies gapX for the second actor's offset, so its sign decides which side that
		// actor lands on.
		int deg = Helpers.randomNegative();
		newX = Helpers.random(gapX, Constants.APP_WIDTH_PADDING - gapX * 2);
		newY = config.fromY;
		ActorType type;
		type = (MathUtils.random(1, 4) == 1) ? ActorType.KillLife : ActorType.Bug;
		actorMove = CreateGroup.createZombie(1, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// second

		type = null;
		actorMove = CreateGroup.createZombie(2, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX + deg * gapX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// third
		newX = newX + 0;
		newY = newY + gapY;
		type = ActorType.Bug;
		actorMove = CreateGroup.createZombie(3, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// four
		type = ActorType.Bug;
		actorMove = CreateGroup.createZombie(4, zombieIndexes, config, type);
		// This offset is a fixed gap to the left whatever deg is, so it matches the top pair's
		// offset only when deg is -1.
		CreateGroup.addValueToActor(actorMove, newX - gapX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		CreateGroup.MAX_Y = newY + gapY;
	}

	// 5 //
	public static void createGroupEasy_5(GameStage stage, GroupStage groupStage, GroupConfig config) {
		// Layout 5 puts one actor on top, a pair in the middle row offset by deg * gapX, and one
		// actor in the bottom row under the top one.
		BaseActorMove actorMove;
		GroupEntity entity = config.groupEntity;
		DIRECTION INIT_DIRECTION;
		if (entity != null) {
			INIT_DIRECTION = entity.getDirection();
		} else {
			INIT_DIRECTION = DirectionFactory.createTopDownSpeedUp();
		}

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float newX, newY;
		ActorType type;
		// first
		newX = Helpers.random(gapX, (int)(Constants.APP_WIDTH_PADDING - gapX * 2));
		newY = config.fromY;
		type = null;
		actorMove = CreateGroup.createZombie(1, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// second
		newX = newX + 0;
		newY = newY + gapY;
		type = (MathUtils.random(1, 4) == 1) ? ActorType.KillLife : ActorType.Bug;
		actorMove = CreateGroup.createZombie(2, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// third
		int deg = Helpers.randomNegative();
		// The third actor shares the second row's newY and also gets a null type.
		actorMove = CreateGroup.createZombie(3, zombieIndexes, config, null);
		CreateGroup.addValueToActor(actorMove, newX + deg * gapX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		newY = newY + gapY;
		type = ActorType.Bug;
		actorMove = CreateGroup.createZombie(4, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// Three rows are placed, so MAX_Y is fromY + 3*gapY.
		CreateGroup.MAX_Y = newY + gapY;
	}

	// 6 //
	public static void createGroupEasy_6(GameStage stage, GroupStage groupStage, GroupConfig config) {
		// Layout 6 is a diamond of three KillLife actors above a Bug: x, then x - gapX/2 and x +
		// gapX/2, then x again.
		BaseActorMove actorMove;
		GroupEntity entity = config.groupEntity;
		DIRECTION INIT_DIRECTION;
		if (entity != null) {
			INIT_DIRECTION = entity.getDirection();
		} else {
			INIT_DIRECTION = DirectionFactory.createTopDownSpeedUp();
		}

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float newX, newY;
		ActorType type;
		// first
		newX = Helpers.random(gapX, Constants.APP_WIDTH_PADDING - gapX * 2);
		newY = config.fromY;
		type = ActorType.KillLife;
		actorMove = CreateGroup.createZombie(1, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// second
		newX = newX + 0;
		newY = newY + gapY;
		type = ActorType.KillLife;
		actorMove = CreateGroup.createZombie(2, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX - gapX / 2, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// third
		newX = newX + gapX;
		newY = newY + 0;
		type = ActorType.KillLife;
		actorMove = CreateGroup.createZombie(3, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX - gapX / 2, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// Undoing the earlier shift brings the bottom Bug back under the top actor.
		newX = newX - gapX;
		newY = newY + gapY;
		type = ActorType.Bug;
		actorMove = CreateGroup.createZombie(4, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		CreateGroup.MAX_Y = newY + gapY;
	}

	// 7 //
	public static void createGroupEasy_7(GameStage stage, GroupStage groupStage, GroupConfig config) {
		// Layout 7 puts two KillLife actors side by side with two Bugs below, the lower pair
		// shifted right by half a gap. With start x 0 and gapX 100, the top pair sits at 0 and 100
		// and the bottom pair at 50 and 150.
		BaseActorMove actorMove;
		GroupEntity entity = config.groupEntity;
		DIRECTION INIT_DIRECTION;
		if (entity != null) {
			INIT_DIRECTION = entity.getDirection();
		} else {
			INIT_DIRECTION = DirectionFactory.createTopDownSpeedUp();
		}

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float newX, newY;
		ActorType type;
		// first
		newX = Helpers.random(0, Constants.APP_WIDTH_PADDING - gapX * 2);
		newY = config.fromY;
		type = ActorType.KillLife;
		actorMove = CreateGroup.createZombie(1, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// second
		newX = newX + gapX;
		newY = newY + 0;
		type = ActorType.KillLife;
		actorMove = CreateGroup.createZombie(2, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// third
		newX = newX - gapX / 2;
		newY = newY + gapY;
		type = ActorType.Bug;
		actorMove = CreateGroup.createZombie(3, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		newX = newX + gapX;
		newY = newY + 0;
		type = ActorType.Bug;
		actorMove = CreateGroup.createZombie(4, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// Two rows are placed, so MAX_Y ends at fromY + 2*gapY.
		CreateGroup.MAX_Y = newY + gapY;
	}

	// 8 //
	public static void createGroupEasy_8(GameStage stage, GroupStage groupStage, GroupConfig config) {
		// Layout 8 uses five KillLife actors over three rows: a pair, one actor centred below it,
		// and a second pair at the same x positions as the first.
		BaseActorMove actorMove;
		GroupEntity entity = config.groupEntity;
		DIRECTION INIT_DIRECTION;
		if (entity != null) {
			INIT_DIRECTION = entity.getDirection();
		} else {
			INIT_DIRECTION = DirectionFactory.createTopDownSpeedUp();
		}

		gapY = CreateGroup.getGapY();
		gapX = CreateGroup.getGapX();

		float newX, newY;
		ActorType type;
		// first
		newX = Helpers.random(0, Constants.APP_WIDTH_PADDING - gapX * 2);
		newY = config.fromY;
		type = ActorType.KillLife;
		actorMove = CreateGroup.createZombie(1, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);
		// second
		newY = newY + 0;
		type = ActorType.KillLife;
		actorMove = CreateGroup.createZombie(2, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX + gapX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// centre between the first two, measured from the first one's x
		float middleX = (gapX + actorMove.getWidth()) / 2 + newX;
		// third
		newY = newY + gapY;
		type = ActorType.KillLife;
		// This actor is created before its x is worked out because centring it needs its own
		// width.
		actorMove = CreateGroup.createZombie(3, zombieIndexes, config, type);
		// The third actor is centred under the pair's midpoint. With gapX 100, width 60 and a
		// third width of 60, middleX is newX + 80 and this actor's x is newX + 50.
		CreateGroup.addValueToActor(actorMove, middleX - actorMove.getWidth() / 2, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// four
		newY = newY + gapY;
		type = ActorType.KillLife;
		actorMove = CreateGroup.createZombie(4, zombieIndexes, config, type);
		// The bottom pair reuses the top pair's x positions, newX and newX + gapX.
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// fifth
		newX = newX + gapX;
		type = ActorType.KillLife;
		actorMove = CreateGroup.createZombie(5, zombieIndexes, config, type);
		CreateGroup.addValueToActor(actorMove, newX, newY, actorMove.rndDirection, INIT_DIRECTION, stage, groupStage);

		// Three rows are placed, so MAX_Y is fromY + 3*gapY.
		CreateGroup.MAX_Y = newY + gapY;
	}

}
