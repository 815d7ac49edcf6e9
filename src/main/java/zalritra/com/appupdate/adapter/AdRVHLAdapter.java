/*
 * Feeds a RecyclerView with ad game rows built from AdGameModel entries, each showing an icon, a
 * title and star text. Taps on a row's card are reported to the listener set through
 * setAdRVHLAdapterButtonListener. The holder looks up its views once when it is created, and
 * onBindViewHolder fills them for each position.
 */
package zalritra.com.appupdate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import zalritra.com.appupdate.R;
import zalritra.com.appupdate.models.AdGameModel;

import java.util.List;

public class AdRVHLAdapter extends RecyclerView.Adapter<AdRVHLAdapter.AdGameViewHolder> {

    private List<AdGameModel> adGameModels;
    Context context;

    public AdRVHLAdapter(List<AdGameModel> adGameModels, Context context) {
        this.adGameModels = adGameModels;
        this.context = context;
    }

    public interface AdRVHLAdapterButtonListener {
        public void onItemClick(AdGameModel adGameModel);
    }

    /**
     * Null until set; taps made before a listener is registered are ignored.
     */
    AdRVHLAdapterButtonListener adRVHLAdapterButtonListener;

    public void setAdRVHLAdapterButtonListener(AdRVHLAdapterButtonListener adRVHLAdapterButtonListener) {
        this.adRVHLAdapterButtonListener = adRVHLAdapterButtonListener;
    }

    @Override
    public AdGameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ad_game,
                parent, false);
        return new AdGameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdGameViewHolder holder, int position) {
        AdGameModel adGameModel = adGameModels.get(position);
        // The icon is stored as a string holding a drawable resource id, so it must parse as an
        // int or binding throws NumberFormatException.
        holder.ivRowAdIcon.setImageResource(Integer.parseInt(adGameModel.getIcon()));
        holder.tvRowAdName.setText(adGameModel.getTitle());
        holder.tvRowStar.setText(adGameModel.getStar());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adRVHLAdapterButtonListener != null) {
                    // The position captured at bind time is used at click time, so changing the
                    // list without rebinding would hand the listener a different item.
                    adRVHLAdapterButtonListener.onItemClick(adGameModels.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return adGameModels.size();
    }

    public class AdGameViewHolder extends RecyclerView.ViewHolder {
        ImageView ivRowAdIcon;
        TextView tvRowAdName, tvRowStar;
        CardView cardView;

        public AdGameViewHolder(View itemView) {
            super(itemView);
            ivRowAdIcon = itemView.findViewById(R.id.ivRowAdIcon);
            tvRowAdName = itemView.findViewById(R.id.tvRowAdName);
            tvRowStar = itemView.findViewById(R.id.tvRowStar);
            cardView = itemView.findViewById(R.id.cvRow);
        }
    }
}
