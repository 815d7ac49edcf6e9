/*
 * Builds the fixed list of menu entries, one per feature, each tagged with its Enums.GoActivity
 * value as id, an icon resource id and a title. Every GetAllItems call creates fresh objects and a
 * new list in the same set order.
 */
package zalritra.com.appupdate.models;

import android.content.Context;

import zalritra.com.appupdate.R;

import java.util.ArrayList;
import java.util.List;

public class MockData {
    public Context context;

    public MockData(Context context){
        this.context=context;
    }

    /**
     * Reassigned for each entry, so after GetAllItems returns it points at the last item built,
     * Clear Empty Folder.
     */
    public ItemModel itemModel;
    public List<ItemModel> GetAllItems(){
        List<ItemModel> itemModels = new ArrayList<>();

        itemModel= new ItemModel();
        itemModel.setId(Enums.GoActivity.UserAppUpdate.getValue());
        // The drawable resource id is stored as its decimal string; a reader must parse it back to
        // an int to load the icon.
        itemModel.setIcon(String.valueOf(R.mipmap.icon_update));
        itemModel.setTitle("User App Update");
        itemModels.add(itemModel);

        itemModel = new ItemModel();
        itemModel.setId(Enums.GoActivity.SystemAppUpdate.getValue());
        itemModel.setIcon(String.valueOf(R.mipmap.icon_system));
        itemModel.setTitle("System App Update");
        itemModels.add(itemModel);

        itemModel = new ItemModel();
        itemModel.setId(Enums.GoActivity.UnInstallApp.getValue());
        itemModel.setIcon(String.valueOf(R.mipmap.icon_delete));
        itemModel.setTitle("Un-install App");
        itemModels.add(itemModel);

        itemModel = new ItemModel();
        itemModel.setId(Enums.GoActivity.PhoneUpdate.getValue());
        itemModel.setIcon(String.valueOf(R.mipmap.icon_device));
        itemModel.setTitle("Phone Update");
        itemModels.add(itemModel);

        itemModel = new ItemModel();
        // Shares the device icon with Phone Update.
        itemModel.setId(Enums.GoActivity.PermissionManager.getValue());
        itemModel.setIcon(String.valueOf(R.mipmap.icon_device));
        itemModel.setTitle("Permission Manager");
        itemModels.add(itemModel);

        itemModel = new ItemModel();
        itemModel.setId(Enums.GoActivity.ClearEmptyFolder.getValue());
        itemModel.setIcon(String.valueOf(R.mipmap.icon_folder));
        itemModel.setTitle("Clear Empty Folder");
        itemModels.add(itemModel);

        return itemModels;
    }
}
