/*
 * Stand-in for the emoticon keyboard library, which can't be had here (see README): where an
 * emoticon's image comes from, as a URI.
 */
package com.keyboard.utils.imageloader;

public interface ImageBase {

    enum Scheme {
        FILE("file"), DRAWABLE("drawable");

        private final String scheme;

        Scheme(String scheme) {
            this.scheme = scheme;
        }

        public String toUri(String path) {
            return scheme + "://" + path;
        }
    }
}
