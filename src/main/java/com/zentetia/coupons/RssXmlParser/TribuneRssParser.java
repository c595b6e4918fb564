package com.zentetia.coupons.RssXmlParser;

import org.jsoup.nodes.Element;

// The Tribune's feed gives each story's picture in a plain <image> element of the item,
// not as media or an enclosure; everything else is read as any RSS feed.
public class TribuneRssParser extends RssParser {

    @Override
    String image(Element item) {
        String image = text(item, "image");
        return image != null ? image : super.image(item);
    }
}
