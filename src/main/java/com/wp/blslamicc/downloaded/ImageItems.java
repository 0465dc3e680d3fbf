package com.wp.blslamicc.downloaded;

/**
 * One downloaded image: its MediaStore id and its file path.
 */
public class ImageItems {
    private long thumb;
    private String path;

    public ImageItems(long thumb, String path) {
        this.thumb = thumb;
        this.path = path;
    }

    /**
     * @return the MediaStore id of the image, which its thumbnail is fetched by
     */
    public long getThumb() {
        return thumb;
    }

    /**
     * @return the image's file path, which the full image is decoded from
     */
    public String getPath() {
        return path;
    }
}
