/*
 * Groups the app's fixed constants: numbered screen codes, an error code, shared-preference key
 * names, reminder intervals and settings keys.
 */
package zalritra.com.appupdate.models;

public class Enums {
    /**
     * Values 1 to 7 serve as item ids; MockData's menu list uses the first six.
     */
    public enum GoActivity{
        UserAppUpdate(1),
        SystemAppUpdate(2),
        UnInstallApp(3),
        PhoneUpdate(4),
        PermissionManager(5),
        ClearEmptyFolder(6),
        UpdateAppList(7);

        private final int value;
        private GoActivity(int value){
            this.value=value;
        }
        public int getValue(){
            return this.value;
        }
    }

    public enum Error{
        NotFoundApp(0);

        private final int value;

        Error(int value) {
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }


    /**
     * These keys carry no values; code refers to each key by its constant.
     */
    public enum SPKeys{
        AppListModel,
        AdViewCounter;
    }

    public enum NotifyDay{
        /**
         * Each value is 1440 times the day count, so TwoDay is 2880 and Monthly, counted as 30
         * days, is 43200.
         */
        Daily(1440),
        TwoDay(1440*2),
        FiveDay(1440*5),
        FifteenDay(1440*15),
        Monthly(1440*30);

        private final int value;

        NotifyDay(int value) {
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }

    public enum Settings{
        ReminderStatus,ReminderList,Hour,Min,About,Period,Reminder,IsFirstOpenApp,FirstTimeReminder,NotifyDay,SelectedLanguage,AutoAppUpdate
    }
}
