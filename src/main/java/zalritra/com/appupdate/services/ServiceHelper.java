package zalritra.com.appupdate.services;

/**
 * Addresses of the store-version server. Callers append the query values, so each ends where the
 * next one can follow. BASE_URL points at this machine, where the server's replacement listens.
 */
public class ServiceHelper {
    public static String BASE_URL = "http://127.0.0.1:8089/";
    public static String CHECK_APP_VERSION = BASE_URL + "version?packageName=";
    public static String CheckAppVersion = BASE_URL + "appversion?";
    public static String ShowMyAd = BASE_URL + "showmyad?";
}
