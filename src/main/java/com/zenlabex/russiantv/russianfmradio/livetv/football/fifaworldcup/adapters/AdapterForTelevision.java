/*
 * Shows TV channels in a RecyclerView, binding each Television to a tv_list_item row with its
 * name, a favourite icon chosen from isFavorite, and a logo. The logo comes from a bundled
 * drawable when localImage holds a positive resource id; otherwise Picasso loads the logo URL. The
 * Context must implement OnListItemClick. The row and its favourite icon both report clicks to
 * that listener, with the tapped view and the adapter position.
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
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models.Television;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterForTelevision extends RecyclerView.Adapter<AdapterForTelevision.ViewHolder> {

    private ArrayList<Television> televisionArray;
    private LayoutInflater mInflater;
    private OnListItemClick onListItemClick;
    private Context context;

    public AdapterForTelevision(Context context, ArrayList<Television> tvArray) {
        this.mInflater = LayoutInflater.from(context);
        this.televisionArray = tvArray;
        // Throws ClassCastException when the Context does not implement OnListItemClick.
        onListItemClick = (OnListItemClick) context;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.tv_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Television tObject = televisionArray.get(position);
        holder.txtTvName.setText(tObject.getName());
        // Any value other than 0 counts as a favourite. Both branches set the icon so that
        // recycled rows do not keep the previous state.
        if (tObject.getIsFavorite() == 0) {
            holder.imgFavorites.setImageResource(R.drawable.favorite_icon);
        } else {
            holder.imgFavorites.setImageResource(R.drawable.favorite_icon_sel);
        }
        // localImage is treated as a drawable resource id, and 0 or below means none. For example,
        // 0 falls through to loading the remote logo, with television_icon shown while it loads
        // and when it fails.
        if (tObject.getLocalImage() > 0) {
            holder.imgTVImage.setImageResource(tObject.getLocalImage());
        } else {
            Picasso.get()
                    .load(tObject.getLogo())
                    .placeholder(R.drawable.television_icon)
                    .error(R.drawable.television_icon)
                    .into(holder.imgTVImage);
        }
    }

    @Override
    public int getItemCount() {
        return televisionArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtTvName;
        public ImageView imgTVImage, imgFavorites;

        public ViewHolder(View view) {
            super(view);
            txtTvName = view.findViewById(R.id.txtTvName);
            imgTVImage = view.findViewById(R.id.imgTvImage);
            imgFavorites = view.findViewById(R.id.imgFavorites);
            view.setOnClickListener(this);
            imgFavorites.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the row's position
            // is not known, and the listener receives that value as it is.
            onListItemClick.onItemClick(view, getAdapterPosition());
        }
    }
}
