/*
 * Six speed levels, with mappings from a number 1 to 6 and to a float rate, plus a uniform random
 * pick.
 */
package com.galravo.entity;

import com.badlogic.gdx.math.MathUtils;

public enum Speed {VerySlow, Slow, Normal, Fast, VeryFast, SuperFast;

    public static float getRate(Speed booster) {
        float rate=0;
        // Rates fall by 0.2 per step, from VerySlow at 2.0 to SuperFast at 1.0. Every constant has
        // a case, so the starting 0 is never returned. A null booster throws NullPointerException
        // at the switch.
        switch (booster)
        {
            case VerySlow:
                rate=2f;
                break;
            case Slow:
                rate = 1.8f;
                break;
            case Normal:
                rate = 1.6f;
                break;
            case Fast:
                rate = 1.4f;
                break;
            case VeryFast:
                rate=1.2f;
                break;
            case SuperFast:
                rate = 1.0f;
                break;
        }
        return rate;
    }

    public static Speed numToBooster(int num)
    {
        // Numbers outside 1 to 6, such as 0 or 7, match no case and keep this Normal default.
        Speed booster = Speed.Normal;
        switch (num)
        {
            case 1:
                booster= Speed.VerySlow;
                break;
            case 2:
                booster = Speed.Slow;
                break;
            case 3:
                booster = Speed.Normal;
                break;
            case 4:
                booster = Speed.Fast;
                break;
            case 5:
                booster=  Speed.VeryFast;
                break;
            case 6:
                booster = Speed.SuperFast;
                break;


        }
        return booster;
    }


    public static Speed randomSpeed() {
        // MathUtils.random(int, int) includes both bounds, so each of the six speeds has a 1 in 6
        // chance.
        int num = MathUtils.random(1,6);
       return numToBooster(num);

    }
}
