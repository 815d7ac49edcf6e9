/*
 * Plain data holder for one promoted game entry: an id, icon string, title, star rating text, app
 * link and a download flag, exposed both as public fields and through matching getters and
 * setters.
 */
package zalritra.com.appupdate.models;

public class AdGameModel {
    public int Id;
    public String Icon;
    public String Title;
    public String Star;
    public String AppUrl;
    /**
     * Public like the other fields, so code can change it directly; isDownload() and setDownload()
     * read and write this same field.
     */
    public boolean isDownload;

    public String getStar() {
        return Star;
    }

    public void setStar(String star) {
        Star = star;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String url) {
        AppUrl = url;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
