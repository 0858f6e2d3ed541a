/*
 * Base for item specs. Subclasses supply the item path and a map from field names to element
 * paths. The methods here add handlers to a list for media thumbnails and video data, with every
 * path built on that item path. Each path puts the namespace URI in brackets before the local
 * name.
 */
package com.mivorio.dev47740.app49275;

import java.util.ArrayList;
import java.util.Map;

abstract class FeedItemSpec
{
    public abstract Map getElementPaths();

    public abstract String getItemPath();

    public void addExtraElements(ArrayList elementList) {
    }

    public String groupPath() {
        return getItemPath() + "/[http://search.yahoo.com/mrss/]group";
    }

    /**
     * With addGroupHandler, thumbnails nested in a media group are handled as well. Both handlers
     * set the same thumb field.
     */
    public void addThumbnailElements(ArrayList elementList, boolean addGroupHandler) {
        elementList.add(new MediaThumbnailElement(this, com.a.a.a.c.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
        if (addGroupHandler) {
            elementList.add(new MediaGroupThumbnailElement(this, com.a.a.a.c.ATTRIBUTE, groupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
        }
    }

    public void addYoutubeElements(ArrayList elementList) {
        elementList.add(new YoutubeThumbnailElement(this, com.a.a.a.c.ATTRIBUTE, groupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
        elementList.add(new YoutubeContentElement(this, com.a.a.a.c.ATTRIBUTE, groupPath() + "/[http://search.yahoo.com/mrss/]content", "url", "[http://gdata.youtube.com/schemas/2007]format"));
        FeedMapper.addCharacterElement(elementList, "updated", groupPath() + "/[http://gdata.youtube.com/schemas/2007]uploaded");
        FeedMapper.addCharacterElement(elementList, "description", groupPath() + "/[http://search.yahoo.com/mrss/]description");
    }
}
