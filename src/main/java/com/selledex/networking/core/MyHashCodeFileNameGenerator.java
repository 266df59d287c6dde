package com.selledex.networking.core;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * Names the image loader's disk cache files by the hash code of the image URL.
 */
public class MyHashCodeFileNameGenerator extends HashCodeFileNameGenerator {
}
