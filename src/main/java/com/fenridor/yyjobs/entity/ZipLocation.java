package com.fenridor.yyjobs.entity;

/**
 * The zip code location answer; nothing reads a field of it.
 */
public class ZipLocation {
}
