/*
 * Builds the rows of a ListView of installed apps from AppModel entries, showing the name, package
 * name, version, icon, install date and update date. The row button's label and style depend on
 * which screen is selected, read from the SELECTED_ACTIVITY preference. A click on the button
 * passes that row's AppModel to the CustomButtonListener set by the caller. Rows reuse convertView
 * when one is given, and every call rebinds all text fields from the model at that position.
 */
package zalritra.com.appupdate.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.common.PreferencesKeys;
import zalritra.com.appupdate.models.AppModel;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.services.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ApplicationAdapter extends ArrayAdapter<AppModel> {

    private List<AppModel> appsList;
    private Context context;
    private PackageManager packageManager;
    /**
     * Scratch fields overwritten on every getView call; they hold only the last row drawn, not any
     * one row's state.
     */
    private AppModel data;
    private PackageInfo packageInfo;

    private AppController appController = new AppController();

    public ApplicationAdapter(Context context, int textViewResourceId, List<AppModel> appsList) {
        super(context, textViewResourceId, appsList);
        this.appsList = appsList;
        this.context = context;
        packageManager = context.getPackageManager();
    }

    public interface CustomButtonListener {
        public void onButtonClickListener(AppModel appModel);
    }

    CustomButtonListener customButtonListener;

    public void setCustomButtonListener(CustomButtonListener customButtonListener) {
        this.customButtonListener = customButtonListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, and getItem returns null for it.
        return (appsList != null) ? appsList.size() : 0;
    }

    @Override
    public AppModel getItem(int position) {
        return (appsList != null) ? appsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            view = layoutInflater.inflate(R.layout.row_app_list, null);
        }

        data = appsList.get(position);

        try {
            // If the lookup fails, the stack trace is printed and drawing continues with the rest
            // of the row.
            packageInfo = context.getPackageManager().getPackageInfo(data.getAppPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // One Date is reused: it is set to the install time in milliseconds, formatted as
        // day.month.year, then set to the update time and formatted again.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        Date date = new Date();
        date.setTime(data.getAppInstalledDate());
        String appInstalledDate = formatter.format(date);
        date.setTime(data.getAppUpdateDate());
        String appUpdateDate = formatter.format(date);


        if (data != null) {
            TextView tvRowTitle = view.findViewById(R.id.tvRowTitle);
            TextView tvRowPackageName = view.findViewById(R.id.tvRowPackageName);
            TextView tvRowInstallDate = view.findViewById(R.id.tvRowInstallDate);
            TextView tvRowUpdateDate = view.findViewById(R.id.tvRowUpdateDate);
            TextView tvRowVersion = view.findViewById(R.id.tvRowVersion);
            ImageView ivRowIcon = view.findViewById(R.id.ivRowIcon);
            Button rowBtn = view.findViewById(R.id.rowBtn);

            tvRowTitle.setText(data.getAppName());
            tvRowInstallDate.setText(appInstalledDate);
            tvRowUpdateDate.setText(appUpdateDate);
            ivRowIcon.setImageDrawable(data.getAppIcon());
            tvRowVersion.setText(data.getAppVersion());
            tvRowPackageName.setText(data.getAppPackageName());

            // The preference defaults to 0 when unset. The three checks are independent, so a
            // screen value that matches none of them leaves whatever label the layout or a reused
            // row already had.
            if (PreferenceUtil.getInt(PreferencesKeys.SELECTED_ACTIVITY, 0) == Enums.GoActivity.UserAppUpdate.getValue()) {
                rowBtn.setText(R.string.checkUpdate);
                rowBtn.setTextAppearance(context, R.style.PrimaryButton);
            }

            if (PreferenceUtil.getInt(PreferencesKeys.SELECTED_ACTIVITY, 0) == Enums.GoActivity.UnInstallApp.getValue()) {
                rowBtn.setText(R.string.unInstallApp);
                rowBtn.setTextColor(context.getResources().getColor(R.color.RedPrimary));
            }

            if (PreferenceUtil.getInt(PreferencesKeys.SELECTED_ACTIVITY, 0) == Enums.GoActivity.UpdateAppList.getValue()) {
                rowBtn.setText(R.string.tvNewUpdateAvailable);
                rowBtn.setTextColor(context.getResources().getColor(R.color.greenPrimary));
            }

            rowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read from the list at click time, using the position of the
                    // getView call that attached this listener.
                    AppModel btnModel = appsList.get(position);
                    if(customButtonListener != null)
                        customButtonListener.onButtonClickListener(btnModel);
                }
            });

        }

        return view;
    }
}
