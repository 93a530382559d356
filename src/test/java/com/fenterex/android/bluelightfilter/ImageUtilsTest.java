package com.fenterex.android.bluelightfilter;

import com.fenterex.android.bluelightfilter.manager.ImageUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ImageUtilsTest {
    @Test
    public void kelvinCutOffsChooseEachChannelsPiece() {
        assertEquals(17D, ImageUtils.poly(new double[]{1, 2, 3}, 2), 0D);
        // Green is 0 below 850 and blue below 1900; their polynomials start there.
        assertEquals("#ff0000", ImageUtils.getRGBFromK(849));
        assertEquals("#ff0a00", ImageUtils.getRGBFromK(1000));
        assertEquals("#ff3a00", ImageUtils.getRGBFromK(1899));
        assertEquals("#ff4001", ImageUtils.getRGBFromK(2000));
        // Red leaves 1 at 6527, green changes polynomial above 6600, and blue is 1 from 6600.
        assertEquals("#fff1fc", ImageUtils.getRGBFromK(6526));
        assertEquals("#fcf1fc", ImageUtils.getRGBFromK(6527));
        assertEquals("#f8f4ff", ImageUtils.getRGBFromK(6600));
        assertEquals("#f8efff", ImageUtils.getRGBFromK(6601));
        // Clamped into range, and capped at 40000 K.
        assertEquals(ImageUtils.getRGBFromK(40000), ImageUtils.getRGBFromK(50000));
    }
}
