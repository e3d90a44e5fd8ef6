package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.interfaces;

/**
 * Implemented by the screens that start an APIManager load; it hands them the loaded list.
 */
public interface APIResponseLoader {

    void dataOnSuccess(Object dataArray);
}
