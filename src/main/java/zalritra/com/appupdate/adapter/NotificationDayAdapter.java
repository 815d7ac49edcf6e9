/*
 * Shows a list of day choices in the row_notify_day layout, each row holding a name from
 * NotifyDayModel beside a radio button. Views are filled only when first inflated. This works
 * because the view type methods below give every position its own type.
 */
package zalritra.com.appupdate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import zalritra.com.appupdate.R;
import zalritra.com.appupdate.models.NotifyDayModel;

import java.util.List;

public class NotificationDayAdapter extends ArrayAdapter<NotifyDayModel> {

    private List<NotifyDayModel> dayModels;
    private Context context;

    public NotificationDayAdapter(Context context, int textViewResourceId, List<NotifyDayModel> dayModels) {
        super(context, textViewResourceId, dayModels);
        this.dayModels = dayModels;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            view = layoutInflater.inflate(R.layout.row_notify_day, null);

            // Binding happens only inside the inflation branch, so a row is set up once and handed
            // back unchanged when it is reused.
            NotifyDayModel dayModel = dayModels.get(position);

            if (dayModel != null) {
                TextView tvRowTitle = view.findViewById(R.id.tvRingName);
                RadioButton rbRingChoose = view.findViewById(R.id.rbRingChoose);

                tvRowTitle.setText(dayModel.getName());
            }

        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per item: with getItemViewType returning the position, ListView recycles a
        // row only into the position it was built for.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
