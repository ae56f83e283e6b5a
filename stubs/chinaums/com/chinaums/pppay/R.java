// Stand-in for the Chinaums UnifyPay plugin (com.chinaums.pppay), payment: the one resource of it the app names.
package com.chinaums.pppay;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        /** The platform's transparent colour. */
        public static final int transparent = android.R.color.transparent;
    }
}
