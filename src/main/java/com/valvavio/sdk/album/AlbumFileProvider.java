package com.valvavio.sdk.album;

import androidx.core.content.FileProvider;

/**
 * 重写FileProvider
 */
public class AlbumFileProvider extends FileProvider {



}
