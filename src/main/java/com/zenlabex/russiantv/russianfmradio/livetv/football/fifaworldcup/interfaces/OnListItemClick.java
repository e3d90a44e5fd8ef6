package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.interfaces;

import android.view.View;

/**
 * Implemented by the screens whose adapters report a tap on a row or on its favourite icon.
 */
public interface OnListItemClick {

    void onItemClick(View view, int position);
}
