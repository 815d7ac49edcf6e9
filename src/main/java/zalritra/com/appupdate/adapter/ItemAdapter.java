/*
 * Backs a ListView of rows that each show an ItemModel's title and icon, inflating the row layout
 * only when no view is offered for reuse.
 */
package zalritra.com.appupdate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zalritra.com.appupdate.R;
import zalritra.com.appupdate.models.ItemModel;

import java.util.List;

public class ItemAdapter extends BaseAdapter {

    public List<ItemModel> itemModels;
    public Context context;

    public ItemAdapter(Context context, List<ItemModel> itemModels) {
        this.context = context;
        this.itemModels = itemModels;
    }

    @Override
    public int getCount() {
        return itemModels.size();
    }

    @Override
    public Object getItem(int position) {
        return itemModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the model's own id rather than the position, so the id follows the item if the
        // list is reordered.
        return itemModels.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = convertView;

        // A row is inflated only when there is none to reuse; a recycled convertView is bound
        // again to this position's item.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.row_main, parent, false);
        }

        ItemModel itemModel = itemModels.get(position);

        // A null entry leaves the row's views untouched, so on a reused row the previous item's
        // title and icon remain.
        if (itemModel != null) {

            TextView tvRowTitle = rowView.findViewById(R.id.tvRowTitle);
            ImageView ivRowIcon = rowView.findViewById(R.id.ivRowIcon);

            tvRowTitle.setText(itemModel.getTitle());
            // getIcon holds a drawable resource id as text; a non-numeric value throws
            // NumberFormatException here.
            ivRowIcon.setImageResource(Integer.parseInt(itemModel.getIcon()));
        }

        return rowView;
    }
}
