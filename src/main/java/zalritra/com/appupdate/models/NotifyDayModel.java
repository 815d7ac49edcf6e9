/*
 * Wraps one Enums.NotifyDay interval with a display name, id and selected flag so the choice can
 * be listed; toString returns the name, which is null until setName is called.
 */
package zalritra.com.appupdate.models;

public class NotifyDayModel
{
    private String Name;
    /**
     * Boxed, so it stays null until set.
     */
    private Integer Id;
    private boolean Selected;

    private Enums.NotifyDay notifyDay;

    public Enums.NotifyDay getNotifyDay() {
        return notifyDay;
    }

    public void setNotifyDay(Enums.NotifyDay notifyDay) {
        this.notifyDay = notifyDay;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    @Override
    public String toString() {
        return Name;
    }
}
