/*
 * Represents one tab of a TV category strip, using the same layout, view ids and colours as
 * RadioCategoryTabView. The constructor keeps the name and position, inflates the tab item into
 * this LinearLayout and sets the label. The owner toggles setSelected and setUnSelected and reads
 * back the index and title.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.R;

public class TVCategoryTabView extends LinearLayout {

    private int index = 0;
    private RelativeLayout rlSelector;
    private TextView txtTabName;
    private LayoutInflater inflater;
    private String tabName;

    public TVCategoryTabView(Context context, String tabName, int index) {
        super(context);
        this.tabName = tabName;
        this.index = index;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initializeView();
    }

    private void initializeView() {

        // This inflates radio_category_tab_item, the radio tab's layout, with no parent, so
        // layout_ attributes on its root are ignored and addView supplies default params.
        View itemView = inflater.inflate(R.layout.radio_category_tab_item, null);
        txtTabName = itemView.findViewById(R.id.txtTabName);
        rlSelector = itemView.findViewById(R.id.rlSelector);

        txtTabName.setText(tabName);

        this.addView(itemView);

    }

    public void setSelected() {
        rlSelector.setBackgroundColor(Color.parseColor("#FFFFFF"));
        txtTabName.setTextColor(Color.parseColor("#FFFFFF"));
        invalidate();
    }

    public void setUnSelected() {
        rlSelector.setBackgroundColor(Color.TRANSPARENT);
        txtTabName.setTextColor(Color.parseColor("#CCFFFFFF"));
        invalidate();
    }

    public int getIndex() {
        return index;
    }

    public String getTabTitle() {
        return tabName;
    }

}
