/*
 * Builds the rows of a settings list from SettingsModel entries, each with a title, subtitle, icon
 * and, for entries flagged as switches, a Switch. Two settings are wired. Reminder reads its state
 * from PreferenceUtil and is toggled through NotifyReminderRepository. AutoAppUpdate is read and
 * written through AppController's settings keys. As in NotificationDayAdapter, each position has
 * its own view type, so a row is bound once when inflated and reused only for that position.
 */
package zalritra.com.appupdate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.common.NotifyReminderRepository;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.models.SettingsModel;
import zalritra.com.appupdate.services.PreferenceUtil;

import java.util.List;

public class SettingAdapter extends ArrayAdapter<SettingsModel> {

    private List<SettingsModel> settingsModels;
    private Context context;

    private AppController appController = AppController.getInstance();
    /**
     * Reassigned for each inflated row; the listeners read this field when they fire, so every row
     * uses the most recently created repository.
     */
    private NotifyReminderRepository notifyReminderRepository;

    public SettingAdapter(Context context, int textViewResourceId, List<SettingsModel> settingsModels) {
        super(context, textViewResourceId, settingsModels);
        this.settingsModels = settingsModels;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            view = layoutInflater.inflate(R.layout.row_settings, null);

            SettingsModel setting = settingsModels.get(position);

            if (setting != null) {
                TextView tvRowTitle = view.findViewById(R.id.tvRowTitle);
                TextView tvRowSubTitle = view.findViewById(R.id.tvRowSubTitle);
                ImageView ivRowImage = view.findViewById(R.id.ivRowImage);
                Switch swBtn = view.findViewById(R.id.swBtn);

                notifyReminderRepository = new NotifyReminderRepository(context);

                if (setting.isSwitchBtn()) {
                    swBtn.setVisibility(View.VISIBLE);

                    if (setting.getConstants().equals(Enums.Settings.Reminder)) {
                        // With no stored value, the reminder switch shows as on.
                        swBtn.setChecked(PreferenceUtil.getBoolean(Enums.Settings.ReminderStatus.toString(), true));
                    }

                    if (setting.getConstants().equals(Enums.Settings.AutoAppUpdate)) {
                        swBtn.setChecked(appController.getSettingsKey(Enums.Settings.AutoAppUpdate.name()));
                        boolean isAutoAppUpdate = setting.getConstants().equals(Enums.Settings.AutoAppUpdate);
                        tvRowSubTitle.setText(context.getResources().getString(isAutoAppUpdate ? R.string.setting_update_apps_subtitle_on : R.string.setting_update_apps_subtitle_off));
                    }

                } else {
                    swBtn.setVisibility(View.GONE);
                }


                tvRowTitle.setText(setting.getTitle());
                // This replaces the subtitle set above for AutoAppUpdate, so the model's subtitle
                // shows until the switch is toggled.
                tvRowSubTitle.setText(setting.getSubTitle());
                // The icon string must parse as an int resource id.
                ivRowImage.setImageResource(Integer.parseInt(setting.getIcon()));


                // Attached after the initial setChecked calls, so restoring a switch's state does
                // not fire these actions; only later toggles do.
                swBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (setting.getConstants().equals(Enums.Settings.Reminder)) {
                        if (isChecked) {
                            ivRowImage.setImageResource(R.drawable.ic_notifications_on);
                            tvRowSubTitle.setText(context.getResources().getString(R.string.on));
                            // Reminder toggles change the row's icon and subtitle in place and
                            // turn reminders on or off through the repository; nothing in this
                            // handler writes ReminderStatus.
                            notifyReminderRepository.OnNotificationReminder();
                        } else {
                            ivRowImage.setImageResource(R.drawable.ic_notifications_off);
                            tvRowSubTitle.setText(context.getResources().getString(R.string.off));
                            notifyReminderRepository.OffNotificationReminder();
                        }
                    }

                    if (setting.getConstants().equals(Enums.Settings.AutoAppUpdate)) {
                        if (isChecked) {
                            tvRowSubTitle.setText(context.getResources().getString(R.string.setting_update_apps_subtitle_on));
                            // The new value is stored under the enum's name, the same key read
                            // when the row is built.
                            appController.putSettingsKey(Enums.Settings.AutoAppUpdate.name(), true);
                        } else {
                            tvRowSubTitle.setText(context.getResources().getString(R.string.setting_update_apps_subtitle_off));
                            appController.putSettingsKey(Enums.Settings.AutoAppUpdate.name(), false);
                        }
                    }
                });
            }

        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per position, so a recycled row always returns to the setting it was built
        // for.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
