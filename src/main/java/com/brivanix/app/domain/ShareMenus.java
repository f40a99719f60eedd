/*
 * Share menu entries, each with an int index and a Chinese label. The indexes 0 to 8 follow
 * declaration order.
 */
package com.brivanix.app.domain;

public enum ShareMenus {

    ToWeixinUser(0, "分享微信好友"),
    ToWeixinFriends(1, "分享朋友圈"),
    ToQqUser(2, "分享QQ好友"),
    ToQqZone(3, "分享到QQ空间"),
    DownImgs(4, "下载图片"),
    UpWeixinFriends(5, "传到朋友圈"),
    CopyLink(6, "复制链接"),
    CopyTitle(7, "复制标题"),
    Favorite(8, "收藏商品");

    private ShareMenus(int index, String name) {
        this.index = index;
        this.name = name;
    }

    private int index;
    private String name;

    /**
     * Looks up by ordinal, not by the index field. Any index outside 0 to 8 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ShareMenus getItem(int index) {
        return values()[index];
    }

    /**
     * Linear search on the index field that returns null when no entry matches.
     */
    public static String getName(int index) {
        for (ShareMenus c : values()) {
            if (c.getIndex() == index) {
                return c.name;
            }
        }
        return null;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are shared across the whole process, so these setters change them everywhere.
     * After setIndex, getItem and getName can return different entries for the same number.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }
}
