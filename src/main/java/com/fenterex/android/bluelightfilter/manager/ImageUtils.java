/*
 * Turns a temperature value into a #rrggbb hex string. getRGBFromK takes each channel either as a
 * constant or as a degree-seven polynomial in thousands of units, depending on the band the
 * temperature falls in. It evaluates the polynomials with poly, limits each channel to [0, 1] with
 * clamp, and scales the result to 0..255 for the format string.
 */
package com.fenterex.android.bluelightfilter.manager;

public class ImageUtils {
    public static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Example: 1000 gives x = 1, so red is 1 because 1000 is below 6527. Green is the sum of the
     * lower-band coefficients, about 0.0399, and 0.0399 × 255 truncates to 10. Blue is 0 because
     * 1000 is below 1900. The result is "#ff0a00".
     */
    public static String getRGBFromK(int temperature) {
        double redComponent = 0;
        double greenComponent = 0;
        double blueComponent = 0;

        // x is the temperature in thousands, so 3500 gives 3.5. The cap at 40 limits only the
        // polynomial input, because the band tests below compare the raw temperature.
        double x = temperature / 1000D;
        if (x > 40.D) x = 40.D;

        // Red is full below 6527 and follows a polynomial in x from 6527 upward.
        if (temperature < 6527) {
            redComponent = 1D;
        } else {
            double red[] = new double[8];
            red[0] = 4.93596077D;
            red[1] = -1.29917429D;
            red[2] = 0.164810386D;
            red[3] = -0.0116449912D;
            red[4] = 0.000486540872D;
            red[5] = -0.0000119453511D;
            red[6] = 0.000000159255189D;
            red[7] = -8.89357601 * 0.000000001D;

            redComponent = poly(red, x);
        }

        // Green has three bands: zero below 850, one polynomial up to and including 6600, and
        // another polynomial above 6600.
        if (temperature < 850) {
            greenComponent = 0D;
        } else if (temperature <= 6600) {
            double green[] = new double[8];
            green[0] = -0.49593172D;
            green[1] = 1.08442658D;
            green[2] = -0.917444217D;
            green[3] = 0.494501179D;
            green[4] = -0.148487675D;
            green[5] = 0.0249910386D;
            green[6] = -0.0022152853D;
            green[7] = 0.0000806118266D;

            greenComponent = poly(green, x);
        } else {
            double green[] = new double[8];
            green[0] = 3.06119745D;
            green[1] = -0.676337896D;
            green[2] = 0.0828276286D;
            green[3] = -0.00572828699D;
            green[4] = 0.00023593113D;
            green[5] = -0.00000573391101D;
            green[6] = 0.0000000758711054D;
            green[7] = -4.21266737 * 0.000000001D;
            greenComponent = poly(green, x);
        }

        // Blue uses < 6600 where green uses <= 6600, so at exactly 6600 green still takes its
        // lower-band polynomial while blue is already full.
        if (temperature < 1900) {
            blueComponent = 0D;
        } else if (temperature < 6600) {
            double blue[] = new double[8];
            blue[0] = 0.493997706D;
            blue[1] = -0.859349314D;
            blue[2] = 0.545514949D;
            blue[3] = -0.181694167D;
            blue[4] = 0.0416704799D;
            blue[5] = -0.00601602324D;
            blue[6] = 0.000480731598D;
            blue[7] = -0.0000161366693D;

            blueComponent = poly(blue, x);
        } else {
            blueComponent = 1D;
        }

        // Clamping keeps each product in 0..255, so each %02x field is exactly two hex digits; the
        // int cast truncates, so 0.5 × 255 becomes 127.
        redComponent = clamp(redComponent, 0D, 1D);
        blueComponent = clamp(blueComponent, 0D, 1D);
        greenComponent = clamp(greenComponent, 0D, 1D);
        // components are in [0, 1]; scale to 0..255 for the hex channels
        return String.format("#%02x%02x%02x", (int) (redComponent * 255), (int) (greenComponent * 255),
                (int) (blueComponent * 255));
    }

    /**
     * Adds coefficients[i] times x to the power i, keeping a running power in xn. For {1, 2, 3}
     * and x = 2 it returns 1 + 4 + 12 = 17. An empty array throws ArrayIndexOutOfBoundsException.
     */
    public static double poly(double coefficients[], double x) {
        double result = coefficients[0];
        double xn = x;
        for (int i = 1; i < coefficients.length; ++i) {
            result += coefficients[i] * xn;
            xn *= x;
        }
        return result;
    }

    /**
     * Returns min when x is below it, max when x is above it, and x otherwise; NaN fails both
     * comparisons and is returned unchanged.
     */
    public static double clamp(double x, double min, double max) {
        if (x < min) {
            return min;
        }
        if (x > max) {
            return max;
        }
        return x;
    }
}
