/*
 * Round-trips a picture through ImageUtils: it saves a 1200x900 bitmap as a temporary JPEG,
 * resizes it to a width, rotates it and deletes it. It also checks that copying a missing file
 * into the gallery reports "ERR".
 */
package com.selmevia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void resizeKeepsTheAspectAndRotateTurnsThePicture() throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        ImageUtils.saveToFile(Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888), file.getPath(), 50);
        // The height follows the width ratio: 900 × 600 / 1200 = 450.
        Bitmap resized = ImageUtils.horizontalResizeImage(file.getPath(), 600);
        assertEquals(600, resized.getWidth());
        assertEquals(450, resized.getHeight());

        // A zero angle hands back the very same Bitmap instance. A 90-degree turn swaps width and
        // height, so 600x450 becomes 450x600.
        assertSame(resized, ImageUtils.rotate(resized, 0));
        Bitmap turned = ImageUtils.rotate(resized, 90);
        assertEquals(450, turned.getWidth());
        assertEquals(600, turned.getHeight());

        ImageUtils.removeImage(file.getPath());
        assertFalse(ImageUtils.existsImage(file.getPath()));
    }

    @Test
    public void galleryCopyOfAMissingFileIsAnError() {
        assertEquals("ERR", ImageUtils.saveImageIntoGallery(RuntimeEnvironment.getApplication(), "/no/such/picture.jpg", 0L));
    }
}
