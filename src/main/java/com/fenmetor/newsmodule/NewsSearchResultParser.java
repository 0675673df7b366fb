/*
 * Turns a JSON news search response into News records plus paging figures. The response holds
 * objects keyed STAT, HED, DAT, PGS and ROW, each with an NWSL entry. The header string from HED
 * names the pipe-separated fields that every DAT record carries, in the same order. Results
 * accumulate in the list and count fields, which callers read through the getters after
 * processNewsSearchResults returns.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.datastore.News;
import com.fenmetor.pro.datastore.NewsCategoryContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class NewsSearchResultParser {

	/**
	 * Reused across calls and cleared at the start of each non-empty response.
	 */
	private ArrayList<News> newsList = new ArrayList<News>();
	private int rowCount = 0;
	/**
	 * The default of 100 stays in force until a response carries a parsable PGS value.
	 */
	private int pageSize = 100;

	public void processNewsSearchResults(final String results) {
		// An empty string returns at once, leaving the list and counts from the previous call
		// untouched.
		if (!results.equals("")) {
			newsList.clear();
			DFNLogger.log(NewsSearchResultParser.class, "results = " + results);
			JsonElement jParser = new JsonParser().parse(results);
			// STAT is optional; when present, its NWSL value is read as a status code and a
			// description separated by a pipe.
			JsonObject resultObjectStat = (JsonObject) ((JsonObject) jParser).get("STAT");

			// stop when the response status is not successful
			if (resultObjectStat != null) {
				final JsonElement resultArrayStat = resultObjectStat.get("NWSL");
				DFNLogger.log(NewsSearchResultParser.class, "resultArrayStat = " + resultArrayStat);

				final SmartTokenizer statTokens = new SmartTokenizer(resultArrayStat.getAsString(), "|");
				if (statTokens.hasMoreElements()) {
					final String statusCode = statTokens.nextToken();
					final String errorDesc = statTokens.nextToken();
					// Both a -119 code and any code other than 200 zero the row count and stop.
					// The list was already cleared above, so the caller sees no results.
					if (statusCode.equals("-119")) {
						setRowCount(0);
						return;
					} else if (!statusCode.equals("200")) {
						setRowCount(0);
						return;
					}
				}
			}

			final JsonObject resultObject = (JsonObject) ((JsonObject) jParser).get("HED");
			final JsonElement resultArray = resultObject.get("NWSL");

			// The header tokens, for example ID|DT|HED, fix which field each data token is stored
			// under.
			final SmartTokenizer headerTokens = new SmartTokenizer(resultArray.getAsString(), "|");
			final List<String> headers = new ArrayList<String>();
			while (headerTokens.hasMoreElements()) {
				headers.add(headerTokens.nextToken());
			}

			JsonObject newsNwsl = (JsonObject) ((JsonObject) jParser).get("DAT");
			if (newsNwsl != null) {
				JsonArray jArray = newsNwsl.getAsJsonArray("NWSL");

				for (int i = 0; i < jArray.size(); i++) {
					try {
						final JsonElement resultObj = jArray.get(i);
						String rec = resultObj.getAsString();
						News news = new News();
						final SmartTokenizer dataTokens = new SmartTokenizer(rec, "|");
						// Tokens are matched to headers by position, so a header not handled below
						// still consumes its token. Any exception while building a record drops
						// that record and moves on to the next one.
						for (String header : headers) {
							final String value = dataTokens.nextToken();

							if (header.equals("ID")) {
								news.put("NEWS_ID", value);
							} else if (header.equals("DT")) {
								news.put("NEWS_DATE", value);
							} else if (header.equals("S")) {
								news.put("NEWS_SYMBOL", Language.getNativeStringFromCompressed(value));
							} else if (header.equals("HED")) {
								news.put("NEWS_HEADLINE", Language.getNativeStringFromCompressed(value));
							} else if (header.equals("L")) {
								news.put("LANGUAGE_CODE", Language.getNativeStringFromCompressed(value));
							} else if (header.equals("PRV")) {
								news.put("NEWS_PROVIDERS", Language.getNativeStringFromCompressed(value));
							} else if (header.equals("CAT")) {
								// Falls back to the provider string when the category field
								// decodes to null or empty, so the display string is then built
								// from the providers.
								String nativeCategories = Language.getNativeStringFromCompressed(value);
								if (!SharedMethods.isNullOrEmptyString(nativeCategories)) {
									news.put("NEWS_CATEGORIES", nativeCategories);
								} else {
									news.put("NEWS_CATEGORIES", news.getStringValue("NEWS_PROVIDERS"));
								}
								if (!SharedMethods.isNullOrEmptyString(news.getStringValue("NEWS_CATEGORIES"))) {
									String newsCategoryDisplayString = "";
									// Only tokens found in the provider list are shown, joined by
									// commas. For categories A,B where only B is listed, the
									// result is B's display text with no leading comma, because
									// count stays 0 until a token is accepted.
									StringTokenizer tokens = new StringTokenizer(news.getStringValue("NEWS_CATEGORIES"), ",");
									String token;
									int count = 0;
									while (tokens.hasMoreTokens()) {
										token = tokens.nextToken();
										if (NewsCategoryContext.getSharedInstance().getNewsProviderList().contains(token)) {
											if (count > 0) {
												newsCategoryDisplayString += ",";
											}
											newsCategoryDisplayString += NewsCategoryContext.getSharedInstance().newsCategoryDisplayString(token);
											count++;
										}
									}
									news.put("NEWS_CATEGORIES_STRING", newsCategoryDisplayString);
								}
							} else if (header.equals("AST")) {
								// Defaults to 0 so the key exists even when the field is blank.
								news.put("NEWS_ASSET_CLASS", "0");

								if (!SharedMethods.isNullOrEmptyString(value)) {
									news.put("NEWS_ASSET_CLASS", value);
								}
							}
						}

						newsList.add(news);

					} catch (Exception ex) {
						// ignore the unparsable data
					}
				}
			}

			// A missing PGS object or a non-numeric value keeps the current page size; ROW below
			// follows the same rule for the row count.
			final JsonObject pObject = (JsonObject) ((JsonObject) jParser).get("PGS");
			if (pObject != null) {
				final JsonElement pageSize = pObject.get("NWSL");
				try {
					if (pageSize != null) {
						setPageSize(Integer.parseInt(pageSize.getAsString()));
					}
				} catch (Exception e) {

				}
			}

			final JsonObject rObject = (JsonObject) ((JsonObject) jParser).get("ROW");
			if (rObject != null) {
				final JsonElement rowCount = rObject.get("NWSL");
				try {
					if (rowCount != null) {
						setRowCount(Integer.parseInt(rowCount.getAsString()));
					}
				} catch (Exception e) {

				}
			}
		}
	}

	public ArrayList<News> getNewsList() {
		return newsList;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(final int rowCount) {
		this.rowCount = rowCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}
}
