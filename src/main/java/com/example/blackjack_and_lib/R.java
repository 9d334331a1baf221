package com.example.blackjack_and_lib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public R() {}

    public static final class drawable {
        public drawable() {}

        public static final int close=0x7f020000;
        public static final int facebook_icon=0x7f020001;
        public static final int ic_launcher=0x7f020002;
    }
    public static final class id {
        public id() {}

        public static final int adView=0x7f050001;
        public static final int root=0x7f050000;
        public static final int txtDebug=0x7f050002;
        public static final int txtDisablePost=0x7f050003;
    }
    public static final class layout {
        public layout() {}

        public static final int main=0x7f030000;
    }
    public static final class string {
        public string() {}

        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
