/*
 * Shows radio stations in a RecyclerView. Each row is inflated from radio_list_item and shows the
 * station name and a favourite icon chosen from the isFavorite flag. It also shows a logo that
 * Picasso loads from a base URL plus the stored image name. The Context passed in must implement
 * OnListItemClick, since the constructor casts it. A click on a whole row and a click on its
 * favourite icon both go to that one listener, with the clicked view and the adapter position.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.R;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.interfaces.OnListItemClick;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models.RadioObject;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterForRadio extends RecyclerView.Adapter<AdapterForRadio.ViewHolder> {

    /**
     * Held by reference, not copied, so after the caller changes the list, the adapter's notify
     * methods must be called for the rows to update.
     */
    private ArrayList<RadioObject> radioArray;
    private LayoutInflater mInflater;
    private OnListItemClick onListItemClick;
    private Context context;

    public AdapterForRadio(Context context, ArrayList<RadioObject> radioArray) {
        this.mInflater = LayoutInflater.from(context);
        this.radioArray = radioArray;
        // Throws ClassCastException when the Context does not implement OnListItemClick.
        onListItemClick = (OnListItemClick) context;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.radio_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RadioObject rObject = radioArray.get(position);
        holder.txtRadioName.setText(rObject.getRadioName());
        // Any value other than 0 counts as a favourite. Both branches set the icon because a
        // recycled row still shows the previous row's image.
        if (rObject.getIsFavorite() == 0) {
            holder.imgFavorites.setImageResource(R.drawable.favorite_icon);
        } else {
            holder.imgFavorites.setImageResource(R.drawable.favorite_icon_sel);
        }
        String imagePath = Constants.RADIO_IMAGE_BASE_URL + rObject.getRadioImage();
        // The same radio_icon drawable is shown while the image loads and when it fails, so a
        // missing image name still leaves a sensible picture.
        Picasso.get()
                .load(imagePath)
                .placeholder(R.drawable.radio_icon)
                .error(R.drawable.radio_icon)
                .into(holder.imgRadioImage);
    }

    @Override
    public int getItemCount() {
        return radioArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtRadioName;
        public ImageView imgRadioImage, imgFavorites;

        public ViewHolder(View view) {
            super(view);
            txtRadioName = view.findViewById(R.id.txtRadioName);
            imgRadioImage = view.findViewById(R.id.imgRadioImage);
            imgFavorites = view.findViewById(R.id.imgFavorites);
            view.setOnClickListener(this);
            // Because the icon has the same listener as the row, the receiver tells a favourite
            // toggle from a row tap by comparing the view it is given.
            imgFavorites.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onListItemClick != null)
                onListItemClick.onItemClick(view, getAdapterPosition());
        }
    }
}
