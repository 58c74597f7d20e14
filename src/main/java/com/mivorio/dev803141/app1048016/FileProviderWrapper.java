package com.mivorio.dev803141.app1048016;

import android.support.v4.content.FileProvider;

/**
 * Wrapper for support.v4 FileProvider
 *
 */
public class FileProviderWrapper extends FileProvider
{
}
