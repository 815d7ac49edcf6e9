package zalritra.com.appupdate.models;

/**
 * One home-menu entry as MockData builds it. The icon is a resource id stored as a string.
 */
public class ItemModel {
    public int Id;
    public String Icon;
    public String Title;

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
