/*
 * Gives the GUI an image for a class-path name and never returns null: a missing or unreadable
 * resource yields a transparent 16-by-16 image.
 */
package pl.com.galmelix.crypto.library.gui.images;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Loads the program's images from the class path, relative to this package.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * @return the image, or a blank placeholder when no image is found there
     */
    public static Image load(String path) {
        // A name without a leading slash resolves against this package.
        URL url = ImageLoader.class.getResource(path);
        try {
            // ImageIO.read gives null for formats it cannot decode, which also leads to the
            // placeholder.
            Image image = url == null ? null : ImageIO.read(url);
            if (image != null) {
                return image;
            }
        } catch (IOException e) {
            // no readable image: the placeholder is shown
        }
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }
}
