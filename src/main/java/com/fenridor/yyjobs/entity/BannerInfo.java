package com.fenridor.yyjobs.entity;

/**
 * The banner list answer; the job feeds take it without reading a field of it.
 */
public class BannerInfo {
}
