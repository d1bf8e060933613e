/*
 * Picks random movement directions. Each static method draws one integer from Helpers.random and
 * maps it through an if-chain to a DIRECTION constant, with the final return catching every value
 * no branch matched. The methods keep no state, so a caller that draws once per group, as
 * CreateHardGroup does, gives that whole group the same direction.
 */
package com.galravo.levels;

import com.galravo.actors.BaseActorMove.DIRECTION;
import com.galravo.utils.Helpers;

public class DirectionFactory {

    /**
     * Six explicit branches; any other draw yields MOVE_RANDOM.
     */
    public static DIRECTION createBossDirection() {
        int rnd = Helpers.random(1, 7);

        if (rnd == 1) {
            return DIRECTION.TOP_DOWN;
        } else if (rnd == 2) {
            return DIRECTION.TOP_LEFT;
        } else if (rnd == 3) {
            return DIRECTION.TOP_RIGHT;
        } else if (rnd == 4) {
            return DIRECTION.MOVE_DOWN_FASTER;
        } else if (rnd == 5) {
            return DIRECTION.TOP_DOWN_SPEED_UP;
        } else if (rnd == 6) {
            return DIRECTION.MOVE_TO_CENTER;
        }

        return DIRECTION.MOVE_RANDOM;
    }

    public static DIRECTION createSmalllFishDirection() {
        int rnd = Helpers.random(1, 3);

        if (rnd == 1) {
            return DIRECTION.TOP_DOWN;
        } else if (rnd == 2) {
            return DIRECTION.MOVE_DOWN_FASTER;
        }

        return DIRECTION.MOVE_RANDOM;
    }

    /**
     * Chooses between full and half straight-left movement; any draw other than 1 yields the half
     * variant.
     */
    public static DIRECTION createStraingtLeft() {
        int rnd = Helpers.random(1, 2);

        if (rnd == 1) {
            return DIRECTION.STRAINGT_LEFT;
        }

        return DIRECTION.HALF_STRAINGT_LEFT;
    }

    public static DIRECTION createStraingtRight() {
        int rnd = Helpers.random(1, 2);

        if (rnd == 1) {
            return DIRECTION.STRAINGT_RIGHT;
        }

        return DIRECTION.HALF_STRAINGT_RIGHT;
    }

    /**
     * Only draws of 1 to 3 get a named top-down style; every other value falls through to
     * MOVE_RANDOM.
     */
    public static DIRECTION createSurvivalDirection() {
        int rnd = Helpers.random(1, 5);

        if (rnd == 1) {
            return DIRECTION.TOP_DOWN;
        } else if (rnd == 2) {
            return DIRECTION.MOVE_DOWN_FASTER;
        } else if (rnd == 3) {
            return DIRECTION.TOP_DOWN_SPEED_UP;
        }

        return DIRECTION.MOVE_RANDOM;
    }

    /**
     * Same outcomes as createTopDownRedirect without TOP_DOWN_REDIRECT, so movement stays plainly
     * top-down.
     */
    public static DIRECTION createTopDown() {
        int rnd = Helpers.random(1, 3);

        if (rnd == 1) {
            return DIRECTION.TOP_DOWN;
        } else if (rnd == 2) {
            return DIRECTION.MOVE_DOWN_FASTER;
        }

        return DIRECTION.TOP_DOWN_SPEED_UP;
    }

    public static DIRECTION createTopDownRedirect() {
        int rnd = Helpers.random(1, 4);

        if (rnd == 1) {
            return DIRECTION.TOP_DOWN;
        } else if (rnd == 2) {
            return DIRECTION.MOVE_DOWN_FASTER;
        } else if (rnd == 3) {
            return DIRECTION.TOP_DOWN_SPEED_UP;
        }

        return DIRECTION.TOP_DOWN_REDIRECT;
    }

    /**
     * Adds TOP_LEFT on 5 and TOP_RIGHT as the fallback to the top-down set.
     */
    public static DIRECTION createTopDownRedirectLeftRight() {
        int rnd = Helpers.random(1, 6);
        if (rnd == 1) {
            return DIRECTION.TOP_DOWN;
        } else if (rnd == 2) {
            return DIRECTION.TOP_DOWN_REDIRECT;
        } else if (rnd == 3) {
            return DIRECTION.MOVE_DOWN_FASTER;
        } else if (rnd == 4) {
            return DIRECTION.TOP_DOWN_SPEED_UP;
        } else if (rnd == 5) {
            return DIRECTION.TOP_LEFT;
        }

        return DIRECTION.TOP_RIGHT;
    }

    /**
     * Only a draw of 1 gives MOVE_DOWN_FASTER; all others give TOP_DOWN_SPEED_UP.
     */
    public static DIRECTION createTopDownSpeedUp() {
        int rnd = Helpers.random(1, 3);
        if (rnd == 1) {
            return DIRECTION.MOVE_DOWN_FASTER;
        }

        return DIRECTION.TOP_DOWN_SPEED_UP;
    }


}
