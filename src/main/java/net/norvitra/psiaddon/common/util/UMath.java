/*
 * A shared random source and angle rounding.
 */
package net.norvitra.psiaddon.common.util;

import java.util.Random;

public class UMath{
    public static Random rand = new Random(System.currentTimeMillis());

    /**
     * For 0.8 rad (45.84°) and a step of 15: 3.056 rounds to 3, giving 45°, which is 0.785 rad.
     */
    public static float roundAngle(float radians, int nearestDegrees) {
        double degrees = Math.toDegrees(radians);
        degrees = Math.round(degrees / nearestDegrees) * nearestDegrees;

        return (float) Math.toRadians(degrees);
    }
}
