package zalritra.com.appupdate.common;

/**
 * Fixed values shared across the app, inlined at compile time wherever they are read.
 */
public class Constants {
    public static final int INITIAL_SCORE = 400;
    public static final String MY_ANDROID_PACKAGE_NAME = "com.artemitsoftapp.myandroid";
}
