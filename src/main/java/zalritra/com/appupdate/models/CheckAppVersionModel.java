package zalritra.com.appupdate.models;

/**
 * The server's answer for one package: its store version, or the NotFoundApp marker.
 */
public class CheckAppVersionModel {
    private String version;

    public String getVersion() {
        return version;
    }
}
