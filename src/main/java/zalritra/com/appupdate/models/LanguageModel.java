/*
 * Describes one selectable language: a display name, id, selected flag, language code and
 * localization string, with the display name returned by toString.
 */
package zalritra.com.appupdate.models;

import java.util.Locale;

public class LanguageModel
{
    private String Name;
    /**
     * Boxed, so it stays null until setId is called; unboxing an unset id into an int throws
     * NullPointerException.
     */
    private Integer Id;
    private boolean Selected;
    private String Language;
    private String Localization;

    private Enums.Settings selectedLanguage;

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

    public Enums.Settings getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(Enums.Settings selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    public String getLanguage() {
        // An unset code falls back to the device's default locale language, so setLanguage(null)
        // restores that fallback rather than yielding null.
        if (Language == null){
            return Locale.getDefault().getLanguage();
        }
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getLocalization() {
        return Localization;
    }

    public void setLocalization(String localization) {
        Localization = localization;
    }

    @Override
    public String toString() {
        return Name;
    }
}
