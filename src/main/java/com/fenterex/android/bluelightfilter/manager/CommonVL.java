/*
 * Holds the string constants shared between screens and the overlay service: preference file and
 * key names, intent extra names, broadcast action names, and two short unit suffix strings.
 */
package com.fenterex.android.bluelightfilter.manager;

public class CommonVL {
    public class SharePre {
        /**
         * Used as the SharedPreferences file name by SharedPreManager, not as a key inside the
         * file.
         */
        public static final String NightModeAndroidBlueLightFilter = "NightModeAndroidBlueLightFilter";
        public static final String INTENSITY = "INTENSITY";
        public static final String DIM = "DIM";
        public static final String CODE_COLOR = "CODE_COLOR";
        public static final String IS_START_MODE = "IS_START_MODE";
        public static final String NOTIFI = "NOTIFI";
        public static final String OBJECT_TEMP = "OBJECT_TEMP";


    }

    public class getIntent {
        public static final String INTENT_COLOR = "INTENT_COLOR";
        public static final String INTENT_INTENSITY = "INTENT_INTENSITY";
        /**
         * Carries the int command code that ServiceNightMode.onStartCommand switches on.
         */
        public static final String INTENT_SERVICE_MODE = "INTENT_SERVICE_MODE";
        public static final String INTENT_TIME = "INTENT_TIME";
        public static final String UPDATE_GUI = "UPDATE_GUI";

    }

    public class actionIntent {
        public static final String ACTION_TIME = "ACTION_TIME";
        public static final String ACTION_UPDATE_GUI = "ACTION_UPDATE_GUI";

    }
    public static final String TEMP_K = "K";
    public static final String PERCENT = "%";


}
