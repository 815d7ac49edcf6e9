/*
 * Describes one settings row: id, icon string, title, subtitle, switch state and category, tied to
 * its Enums.Settings key through the constants field.
 */
package zalritra.com.appupdate.models;

public class SettingsModel {
    public int Id;
    public String Icon;
    public String Title;
    public String SubTitle;
    /**
     * Holds the row's switch state; false until set.
     */
    public boolean SwitchBtn;
    public String Category;

    /**
     * The key identifying which setting the row controls; null until setConstants is called, so
     * code that switches on it must handle the unset case.
     */
    public Enums.Settings constants;

    public Enums.Settings getConstants() {
        return constants;
    }

    public void setConstants(Enums.Settings constants) {
        this.constants = constants;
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

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public boolean isSwitchBtn() {
        return SwitchBtn;
    }

    public void setSwitchBtn(boolean switchBtn) {
        SwitchBtn = switchBtn;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }
}
