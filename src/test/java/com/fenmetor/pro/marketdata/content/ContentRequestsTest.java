/*
 * Calls the content request methods as the announcement and news windows do, then checks the text
 * that comes back. Each body request returns a story's headline and body as a two-element array,
 * for one announcement and one news item. The news search results are parsed into News rows by a
 * parser whose list and row count follow its last parse. Sign-in happens once, before any request.
 */
package com.fenmetor.pro.marketdata.content;

import com.fenmetor.newsmodule.NewsSearchResultParser;
import com.fenmetor.pro.datastore.News;
import com.fenmetor.testsupport.Session;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Content requests to the web-services stand-in as the news and announcement windows make them:
 * a story's body when a headline is opened (AnnBodyPlugin, NewsBodyPlugin) and the news search
 * (NewsWindowConfig with its NewsSearchResultParser).
 */
@Timeout(120)
class ContentRequestsTest {

    @BeforeAll
    static void signIn() {
        // Runs once for the class, so every request below is made in a signed-in session.
        Session.signInPrice();
    }

    @Test
    void openingAHeadlineFetchesItsBody() {
        // AnnBodyPlugin passes the exchange and the announcement number; NewsBodyPlugin the news number
        assertArrayEquals(new String[]{"Riyad Bank announces its annual results",
                        "Riyad Bank announces its annual results: net profit rose compared with the year before, on higher operating income."},
                ContentDataRequests.sendAnnouncementBodyRequest("TDWL", 5001, "EN"));
        // The news request takes an empty exchange, unlike the announcement one; index 0 holds the
        // headline and index 1 the body.
        String[] news = ContentDataRequests.sendNewsBodyRequest("", 9001, "EN");
        assertEquals("Oil producer keeps its dividend unchanged", news[0]);
        // Only the start of the body is checked, and the full body is shown if the check fails.
        assertTrue(news[1].startsWith("The oil producer said its board kept the quarterly dividend unchanged"), news[1]);
    }

    @Test
    void theNewsSearchFindsStoriesByTheirTextAndReportsNoMatch() {
        NewsSearchResultParser parser = new NewsSearchResultParser();
        parser.processNewsSearchResults(ContentDataRequests.sendNewsSearchRequest("branches", "", "", "", "", 10, 0, ""));
        assertEquals(1, parser.getNewsList().size());
        News found = parser.getNewsList().get(0);
        // Fields are read back as strings, the numeric id included.
        assertEquals("9002", found.getStringValue("NEWS_ID"));
        assertEquals("1010", found.getStringValue("NEWS_SYMBOL"));
        assertEquals("Riyad Bank opens two new branches", found.getStringValue("NEWS_HEADLINE"));

        // The same parser is reused: the second result replaces the first, leaving both the list
        // and the row count at 0.
        parser.processNewsSearchResults(ContentDataRequests.sendNewsSearchRequest("no such story", "", "", "", "", 10, 0, ""));
        assertEquals(0, parser.getNewsList().size());
        assertEquals(0, parser.getRowCount());
    }
}
