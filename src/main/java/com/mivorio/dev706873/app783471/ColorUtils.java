/*
 * Standalone color helpers with no mutable state: a Delta E 2000 distance between two Lab colors,
 * a darkness test based on weighted perceived brightness, and darkening by scaling the HSV value.
 * Shared view state-set arrays are also provided for building state lists.
 */
package com.mivorio.dev706873.app783471;

import android.graphics.Color;

/**
 * A set of color utilities
 */
public final class ColorUtils {

    /**
     * Compared against the sum of squared channel values, so it is squared at the point of use.
     */
    private static final int BRIGHTNESS_THRESHOLD = 130;

    // State module
    final static int[] disabledState = {-android.R.attr.state_enabled};
    final static int[] focusedState = {android.R.attr.state_focused};
    final static int[] activatedState = {android.R.attr.state_activated};
    final static int[] pressedState = {android.R.attr.state_pressed};
    final static int[] checkedState = {android.R.attr.state_checked};
    final static int[] selectedState = {android.R.attr.state_selected};
    /**
     * A negated attribute id requires that state to be absent, so this set matches only when the
     * view is neither pressed nor focused.
     */
    final static int[] unpressedUnfocusedState = {-android.R.attr.state_pressed, -android.R.attr.state_focused};
    /**
     * An empty set matches every state, so it acts as the fallback when placed last in a state
     * list.
     */
    final static int[] emptyState = new int[]{};

    final static int[] pressedEnabledState = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
    final static int[] focusedEnabledState = new int[]{android.R.attr.state_focused, android.R.attr.state_enabled};
    final static int[] checkedEnabledState = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
    final static int[] selectedEnabledState = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};

    /**
     * Calculates the difference between two colors using the perceptually
     * uniform Delta E 2000 algorithm. A difference of 1 is considered a "Just
     * Noticible Difference".
     *
     * @param l1 The first color, specified as an array representing the L, A and B
     *           values (Lab color space).
     * @param l2 The second color, specified as an array representing the L, A
     *           and B values (Lab color space).
     * @return The difference between the two colors.
     */
    public static double deltaE2000(double[] l1, double[] l2) {
        // Each array must have at least three elements in L, a, b order; extra elements are
        // ignored.
        final double L1 = l1[0];
        final double A1 = l1[1];
        final double B1 = l1[2];
        final double L2 = l2[0];
        final double A2 = l2[1];
        final double B2 = l2[2];

        final double LBar = (L1 + L2) / 2.0;

        final double C1 = Math.sqrt(A1 * A1 + B1 * B1);
        final double C2 = Math.sqrt(A2 * A2 + B2 * B2);
        final double CBar = (C1 + C2) / 2.0;

        // G already includes the 1 + term, so the a values are scaled by it directly. At CBar 0
        // the root is 0 and G is 1.5; as CBar grows large, G approaches 1.
        final double G = (1 - Math.sqrt(Math.pow(CBar, 7)
                / (Math.pow(CBar, 7) + Math.pow(25, 7)))) / 2.0 + 1.0;

        final double aPrime1 = A1 * G;
        final double aPrime2 = A2 * G;
        double cPrime1 = Math.sqrt(aPrime1 * aPrime1 + B1 * B1);
        double cPrime2 = Math.sqrt(aPrime2 * aPrime2 + B2 * B2);
        double cPrimeBar = (cPrime1 + cPrime2) / 2.0;
        // atan2 returns values in (-π, π]; negative values are shifted by 2π so each hue lies in
        // [0, 2π). A gray color (a = b = 0) gets hue 0.
        double hPrime1 = Math.atan2(B1, aPrime1)
                + (Math.atan2(B1, aPrime1) < 0 ? 2 * Math.PI : 0);
        double hPrime2 = Math.atan2(B2, aPrime2)
                + (Math.atan2(B2, aPrime2) < 0 ? 2 * Math.PI : 0);

        double hbar;
        // When the hues are more than π apart, 2π is added so that the mean falls on the shorter
        // arc. Example: hues 0.1 and 6.1 sum to 6.2, plus 2π gives 12.48, and halving gives 6.24
        // rad, just below 0 when wrapped.
        if (Math.abs(hPrime1 - hPrime2) > Math.PI) {
            hbar = hPrime1 + hPrime2 + 2 * Math.PI;
        } else {
            hbar = hPrime1 + hPrime2;
        }

        hbar /= 2.0;
        // The angular offsets are written in radians: π/6 is 30°, π/30 is 6° and 21π/60 is 63°.
        double T = 1.0 - 0.17 * Math.cos(hbar - Math.PI / 6.0) + 0.24
                * Math.cos(2 * hbar) + 0.32 * Math.cos(3 * hbar + Math.PI / 30.0)
                - 0.20 * Math.cos(4 * hbar - 21 * Math.PI / 60);

        double hPrimeDiff;
        // The signed hue difference is wrapped into [-π, π]. Example: h1 = 6.1 and h2 = 0.1 give
        // -6.0, which exceeds π in magnitude; since h2 <= h1, adding 2π gives 0.283.
        if (Math.abs(hPrime1 - hPrime2) <= Math.PI) {
            hPrimeDiff = hPrime2 - hPrime1;
        } else if (hPrime2 <= hPrime1) {
            hPrimeDiff = hPrime2 - hPrime1 + 2.0 * Math.PI;
        } else {
            hPrimeDiff = hPrime2 - hPrime1 - 2.0 * Math.PI;
        }

        double dLPrime = L2 - L1;
        double dCPrime = cPrime2 - cPrime1;
        // This term is zero whenever either chroma is zero, so a gray color contributes no hue
        // difference.
        double dHPrime = 2.0 * Math.sqrt(cPrime1 * cPrime2)
                * Math.sin(hPrimeDiff / 2.0);

        // The lightness weight equals 1 at a mean lightness of 50 and grows as the mean moves
        // toward either end of the scale.
        final double sL = 1.0 + 0.015 * (LBar - 50.0) * (LBar - 50.0)
                / Math.sqrt(20.0 + (LBar - 50.0) * (LBar - 50.0));
        final double sC = 1.0 + 0.045 * cPrimeBar;
        final double sH = 1.0 + 0.015 * cPrimeBar * T;

        // The mean hue is converted to degrees and fed to a Gaussian centered at 275° with width
        // 25. The peak is 30°, and it is converted back to radians inside the sine below.
        final double degT = 30.0 * Math.exp(-((hbar * (180.0 / Math.PI) - 275) / 25)
                * ((hbar * (180.0 / Math.PI) - 275) / 25));
        // This rotation term couples the chroma and hue differences. It is scaled by the same
        // seventh-power chroma ratio that is used for G.
        final double rt = -2
                * Math.sqrt(Math.pow(cPrimeBar, 7)
                / (Math.pow(cPrimeBar, 7) + Math.pow(25, 7)))
                * Math.sin(2.0 * degT * Math.PI / 180.0);

        // The parametric weighting factors are all 1, so the three differences are weighted only
        // by sL, sC and sH.
        final double kL = 1.0;
        final double kC = 1.0;
        final double kH = 1.0;

        final double deltaE = Math
                .sqrt(dLPrime * dLPrime / (kL * sL * kL * sL)
                        + dCPrime * dCPrime / (kC * sC * kC * sC)
                        + dHPrime * dHPrime / (kH * sH * kH * sH) + rt
                        * (dCPrime / (kC * sC)) * (dHPrime / (kH * sH)));

        return deltaE;
    }

    /**
     * Check if the passed color is dark
     *
     * @param color The color
     * @return True if the color is dark
     */
    public static boolean isColorDark(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Perceived brightness, weighted per channel
        int brightness = (int) (0.241 * red * red + 0.691 * green * green + 0.068 * blue * blue);
        // The weights sum to 1 and alpha is ignored. White gives 65025, which is not below 130² =
        // 16900. Mid-gray 128 gives 16384, so it counts as dark.
        return brightness < BRIGHTNESS_THRESHOLD * BRIGHTNESS_THRESHOLD;
    }

    /**
     * Hue and saturation are kept and the value is scaled by 0.8, so white becomes gray 204.
     * Color.HSVToColor returns an opaque color, so the input's alpha is not kept.
     */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }
}
