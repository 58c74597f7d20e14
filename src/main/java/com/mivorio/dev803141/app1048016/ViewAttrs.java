package com.mivorio.dev803141.app1048016;

/**
 * The attributes of the app's own views, as their constructors read them.
 */
public final class ViewAttrs {

    private ViewAttrs() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        /**
         * 0 fitMode, 1 heightRatio, 2 limitAncestor, 3 widthRatio (res/values/attrs.xml).
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
