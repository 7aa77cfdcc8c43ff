package com.valvivio.video.bean;

/**
 * A trend as shown on its detail page: the same fields as a trend in a feed.
 */
public class TrendsInfoEntity extends FindEntity {
}
