/*
 * Ten bug kinds, nine ants and a bee, mapped from the numbers 0 to 9, with a uniform random pick.
 */
package com.galravo.entity;

import com.badlogic.gdx.math.MathUtils;

public enum Type {ants0, ants1, ants2, ants3, ants4, ants5, ants6, ants7, ants8, bee;

  public static Type numToType(int num)
  {

      // Numbers outside 0 to 9 match no case and give ants0, the same as 0.
      Type type = ants0;
      switch (num)
      {
          case 0:
              type = ants0;
              break;
          case 1:
              type = ants1;
              break;
          case 2:
              type = ants2;
              break;
          case 3:
              type = ants3;
              break;
          case 4:
              type = ants4;
              break;
          case 5:
              type = ants5;
              break;
          case 6:
              type=ants6;
              break;
          case 7:
              type = ants7;
              break;
          case 8:
              type = ants8;
              break;
          case 9:
              type = bee;
              break;
      }
      return  type;
  }

    public static Type randomBug() {
        // Both bounds are inclusive, so bee comes up one time in ten.
        int num = MathUtils.random(0,9);
        return Type.numToType(num);

    }
}
