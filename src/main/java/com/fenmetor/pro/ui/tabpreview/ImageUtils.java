/*
 * Draws Swing components into off-screen RGB images and resizes images, either by a ratio or to a
 * fixed size, with bilinear interpolation. Each method makes a new image, draws into it with its
 * own Graphics, and disposes that Graphics before returning.
 */
package com.fenmetor.pro.ui.tabpreview;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class ImageUtils {

    public static BufferedImage toImage(Component component) {

        BufferedImage image = new BufferedImage(
                component.getWidth(),
                component.getHeight(),
                BufferedImage.TYPE_INT_RGB);

        // A new RGB image starts black, so the background is filled first and a component that
        // does not paint every pixel shows its own background instead. A zero width or height
        // makes the constructor above throw.
        Graphics g = image.getGraphics();
        g.setColor(component.getBackground());
        g.fillRect(0, 0, component.getWidth(), component.getHeight());
        component.paint(g);
        g.dispose();
        return image;
    }

    public static BufferedImage getScaledImage(Image image, double ratio){

        // Sizes are truncated toward zero, so a 200x150 image at ratio 0.3 becomes 60x45. An image
        // that has not loaded yet reports -1, and the constructor then throws.
        int width = (int) (image.getWidth(null)*ratio);
        int height = (int) (image.getHeight(null)*ratio);

        BufferedImage scaledImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        Graphics2D grx = scaledImage.createGraphics();

        grx.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        grx.drawImage(image, 0, 0, width, height, null);
        grx.dispose();
        return scaledImage;
    }

    /**
     * The image is stretched to exactly width by height, so its aspect ratio is kept only if the
     * caller's sizes keep it.
     */
    public static BufferedImage getScaledImage(Image image, int width, int height){
        BufferedImage scaledImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        Graphics2D grx = scaledImage.createGraphics();
        
        grx.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        grx.drawImage(image, 0, 0, width, height, null);
        grx.dispose();
        return scaledImage;
    }
}
