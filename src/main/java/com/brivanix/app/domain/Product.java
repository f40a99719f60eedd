/*
 * Serializable product model carrying its shop, price, variants and image lists. Equality and
 * hashing use only id and title, so products with the same id and title are equal whatever their
 * other fields hold. toString builds a display title once, caches it, and sets mcolor and msize as
 * side effects.
 */
package com.brivanix.app.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class Product implements Serializable {
    public int id;
    public String title;
    public String subtitle;
    public String url;
    public String desc;
    public int sale;
    public int shopid;
    public Shop shop;
    public double price;
    public long time;
    public ArrayList<Size> sizes;
    public ArrayList<Color> colors;
    public ArrayList<String> thumbs;
    public ArrayList<String> imgs;
    public String picture;
    public String type;
    public String no;
    public String mcolor;
    public String msize;
    /**
     * Cache for toString. Nothing here resets ismerged, so changes made to title, colors or sizes
     * after the first call do not show.
     */
    private String merge;
    private boolean ismerged;
    public int count;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        if (obj instanceof Product) {
            Product product = (Product) obj;
            // Titles compare by content, and a null title equals only another null title.
            return (this.id == product.id) && (this.title == null ? product.title == null : this.title.equals(product.title));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sum of id and title hash (0 without a title). Overflow simply wraps.
        return id + (title == null ? 0 : title.hashCode());
    }

    // Title followed by the colors and sizes not already in it; cached after the first call
    @Override
    public String toString() {
        if (ismerged) {
            return merge;
        }
        // This writes to the field itself, so afterwards the object keeps an empty title rather
        // than null.
        if (title == null)
            title = "";
        mcolor = "";
        msize = "";
        if (colors != null && colors.size() > 0) {
            for (int i = 0; i < colors.size(); i++) {
                // Each name must be non-null. The check is a case-sensitive substring match, so a
                // name found anywhere in the title, even inside a longer word, is left out.
                String color = colors.get(i).name.trim();
                if (!title.contains(color)) {
                    if (mcolor.equals("")) {
                        mcolor += color;
                    }
                    else {
                        mcolor += "," + color;
                    }
                }
            }
            if (!mcolor.equals(""))
                mcolor = " (" + mcolor + ")";
        }
        if (sizes != null && sizes.size() > 0) {
            for (int i = 0; i < sizes.size(); i++) {
                String size = sizes.get(i).name.trim();
                if (!title.contains(size)) {
                    if (msize.equals("")) {
                        msize += size;
                    }
                    else {
                        msize += "," + size;
                    }
                }
            }
            if (!msize.equals(""))
                msize = " (" + msize + ")";
        }
        ismerged = true;
        // Example: title "Tee Red" with colors Red and Blue and sizes M and L gives "Tee Red
        // (Blue) (M,L)".
        merge = title + mcolor + msize;
        return merge;
    }
}
