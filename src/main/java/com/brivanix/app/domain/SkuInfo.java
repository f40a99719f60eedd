package com.brivanix.app.domain;

import java.util.List;

/**
 * Groups color, size and Sku lists in one record.
 */
public class SkuInfo {
    public List<Color> color;
    public List<Size> size;
    public List<Sku> skus;
}
