/*
 * Stand-in for the emoticon keyboard library, which can't be had here (see README): what a
 * keyboard is built from, the emoticon sets and the buttons of its "more" panel.
 */
package com.keyboard.utils;

import com.keyboard.bean.EmoticonSetBean;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsKeyboardBuilder {
    public final Builder builder;

    private EmoticonsKeyboardBuilder(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private ArrayList<EmoticonSetBean> emoticonSetBeanList = new ArrayList<EmoticonSetBean>();
        private List<?> appBeanList = new ArrayList<Object>();

        public Builder setEmoticonSetBeanList(ArrayList<EmoticonSetBean> emoticonSetBeanList) {
            this.emoticonSetBeanList = emoticonSetBeanList;
            return this;
        }

        public ArrayList<EmoticonSetBean> getEmoticonSetBeanList() {
            return emoticonSetBeanList;
        }

        public Builder setAppBeanList(List<?> appBeanList) {
            this.appBeanList = appBeanList;
            return this;
        }

        public List<?> getAppBeanList() {
            return appBeanList;
        }

        public EmoticonsKeyboardBuilder build() {
            return new EmoticonsKeyboardBuilder(this);
        }
    }
}
