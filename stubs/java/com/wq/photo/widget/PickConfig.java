/*
 * Stand-in for the photo picker library, which can't be had here (see README): only the members
 * the app calls. build() asks the host for one picture; the host answers the request code
 * PICK_REQUEST_CODE with the picked file paths as the "data" string list.
 */
package com.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;

public class PickConfig {
    public static final int MODE_SINGLE_PICK = 1;
    public static final int PICK_REQUEST_CODE = 10607;

    public static class Builder {
        private final Activity activity;
        private final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder maxPickSize(int maxPickSize) {
            intent.putExtra("maxPickSize", maxPickSize);
            return this;
        }

        public Builder isneedcamera(boolean isneedcamera) {
            intent.putExtra("isneedcamera", isneedcamera);
            return this;
        }

        public Builder spanCount(int spanCount) {
            intent.putExtra("spanCount", spanCount);
            return this;
        }

        public Builder isneedcrop(boolean isneedcrop) {
            intent.putExtra("isneedcrop", isneedcrop);
            return this;
        }

        public Builder isneedactionbar(boolean isneedactionbar) {
            intent.putExtra("isneedactionbar", isneedactionbar);
            return this;
        }

        public Builder pickMode(int pickMode) {
            intent.putExtra("pickMode", pickMode);
            return this;
        }

        public void build() {
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
        }
    }
}
