package com.valvivio.video.view.gift.beans;

import java.util.List;

/**
 * How a frame animation plays, read from the animation.json beside its frames: the layers (the
 * file name prefix of each layer's frames), how many times and how fast it plays, and where its
 * canvas sits, as fractions of the gift area.
 */
public class AnimationParameters {
    private List<Layer> layers;
    private int playTimes;
    private int frameRate;
    private Canvas canvas;

    public List<Layer> getLayers() {
        return layers;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public static class Layer {
        private String key;

        public String getKey() {
            return key;
        }
    }

    public static class Canvas {
        private Size size;
        private Position position;

        public Size getSize() {
            return size;
        }

        public Position getPosition() {
            return position;
        }
    }

    /**
     * Width and height relative to the gift area; aspectRatio is height over width.
     */
    public static class Size {
        private double relativeWidth;
        private double relativeHeight;
        private double aspectRatio;

        public double getRelativeWidth() {
            return relativeWidth;
        }

        public double getRelativeHeight() {
            return relativeHeight;
        }

        public double getAspectRatio() {
            return aspectRatio;
        }
    }

    /**
     * The canvas's anchor point (fractions of its own size) goes at x, y (fractions of the area).
     */
    public static class Position {
        private double anchorPointX;
        private double anchorPointY;
        private double x;
        private double y;

        public double getAnchorPointX() {
            return anchorPointX;
        }

        public double getAnchorPointY() {
            return anchorPointY;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }
}
