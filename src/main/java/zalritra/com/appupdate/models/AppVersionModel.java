package zalritra.com.appupdate.models;

/**
 * The server's answer on this app's own version. A null type means no answer for the platform.
 */
public class AppVersionModel {
    private Integer type;
    private boolean forceUpdate;
    private String currentVersion;

    public Integer getType() {
        return type;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }
}
