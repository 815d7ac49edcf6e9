package zalritra.com.appupdate.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import zalritra.com.appupdate.models.AppModel;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private static AppModel app(String name, String packageName, int type, int status) {
        AppModel model = new AppModel(name, null, packageName, "/data/app/" + packageName, "1.0", 10, 20, status);
        model.setAppType(type);
        return model;
    }

    @Test
    public void listsByTypeAndUpdateStatusAndDeletesOnlyUpdateRows() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.Insert(app("Zeta", "com.example.zeta", 1, 0));
        db.Insert(app("Alpha", "com.example.alpha", 1, 0));
        db.Insert(app("System", "com.example.system", 2, 0));
        db.InsertUpdateList(app("Alpha", "com.example.alpha", 1, 1));

        List<AppModel> users = db.GetAllList(1);
        assertEquals(3, users.size());
        assertEquals("Alpha", users.get(0).getAppName());
        assertEquals("Zeta", users.get(2).getAppName());
        assertEquals(20, users.get(2).getAppUpdateDate());
        assertEquals(0, users.get(2).getAppUpdateStatus());
        assertEquals(1, db.GetAllList(2).size());
        assertEquals("com.example.alpha", db.GetUpdateList(1).get(0).getAppPackageName());

        db.DeleteByPackageName("com.example.alpha");
        assertEquals(0, db.GetUpdateList(1).size());
        assertEquals(2, db.GetAllList(1).size());
    }
}
