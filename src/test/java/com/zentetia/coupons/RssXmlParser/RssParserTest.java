/*
 * Parses one three-item RSS 2.0 feed with the plain RssParser and with TribuneRssParser and checks
 * the fields of each item. The items cover CDATA title and HTML, content:encoded, media:content,
 * enclosure, dc:creator and author, and one item with only a title and link.
 */
package com.zentetia.coupons.RssXmlParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RssParserTest {
    /**
     * Channel-level title, link and image must not become articles; the second item carries both
     * an enclosure and a bare image element, so the two parsers differ by which picture they take.
     */
    static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
            + " xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel>"
            + "<title>Feed</title><link>http://feed.example/</link><image><url>http://feed.example/logo.png</url></image>"
            + "<item><title><![CDATA[First & best]]></title><link>http://feed.example/1</link>"
            + "<description><![CDATA[<p>Hello <img src=\"http://feed.example/in.jpg\"></p>]]></description>"
            + "<content:encoded><![CDATA[<p id=\"code\">SAVE10</p>]]></content:encoded>"
            + "<media:content url=\"http://feed.example/1.jpg\" medium=\"image\"/><dc:creator>Asha</dc:creator></item>"
            + "<item><title>Second</title><link>http://feed.example/2</link><description>Plain</description>"
            + "<enclosure url=\"http://feed.example/2.jpg\" type=\"image/jpeg\"/><author>desk@feed.example</author>"
            + "<image>http://feed.example/tribune-2.jpg</image></item>"
            + "<item><title>Third</title><link>http://feed.example/3</link></item></channel></rss>";

    static ArrayList<Article> parse(RssParser parser) {
        // The XML parser is used so prefixed tags such as content:encoded and media:content keep
        // their names instead of being read as HTML.
        return parser.parse(Jsoup.parse(FEED, "", Parser.xmlParser()));
    }

    @Test
    public void eachItemGivesItsTextsPictureAndAuthorInOrder() {
        ArrayList<Article> articles = parse(new RssParser());
        assertEquals(3, articles.size());
        Article first = articles.get(0);
        assertEquals("First & best", first.getTitle());
        assertEquals("http://feed.example/1", first.getLink());
        // The description keeps its raw HTML, inline img included; the picture comes from
        // media:content, not from that img.
        assertEquals("<p>Hello <img src=\"http://feed.example/in.jpg\"></p>", first.getDescription());
        assertEquals("<p id=\"code\">SAVE10</p>", first.getContent());
        assertEquals("http://feed.example/1.jpg", first.getImage());
        assertEquals("Asha", first.getAuthor());
        // Numbers count from 1: the third item reports 3.
        assertEquals(1, first.getNumber());
        assertEquals("http://feed.example/2.jpg", articles.get(1).getImage());
        assertEquals("desk@feed.example", articles.get(1).getAuthor());
        assertEquals(3, articles.get(2).getNumber());
        // With no picture and no content:encoded the third item holds null for both, not empty
        // strings.
        assertNull(articles.get(2).getImage());
        assertNull(articles.get(2).getContent());
    }

    @Test
    public void theTribunesPictureComesFromTheItemsImage() {
        ArrayList<Article> articles = parse(new TribuneRssParser());
        assertEquals("http://feed.example/1.jpg", articles.get(0).getImage());
        // The Tribune parser prefers the item's own image element over the enclosure, yet still
        // takes media:content for the first item, which has no image element.
        assertEquals("http://feed.example/tribune-2.jpg", articles.get(1).getImage());
    }
}
