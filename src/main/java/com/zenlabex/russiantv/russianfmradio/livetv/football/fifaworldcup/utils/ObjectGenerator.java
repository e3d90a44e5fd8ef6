/*
 * Turns JSON text into either one object of the given class or an ArrayList of that class using
 * Jackson, with a new ObjectMapper on each call; the result is cast unchecked to the caller's T,
 * and parse errors are thrown to the caller.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

public class ObjectGenerator {

	public static <T> T getObjectFromJson(String json, Class aClass)
			throws Exception {

		ObjectMapper mapper = new ObjectMapper();

		return mapper.readValue(json, mapper.getTypeFactory()
				.constructType(aClass));
	}

	public static <T> T getListFromJson(String json, Class aClass)
			throws Exception {

		ObjectMapper mapper = new ObjectMapper();

		return mapper.readValue(
				json,
				mapper.getTypeFactory().constructCollectionType(ArrayList.class,
						aClass));
	}

}
