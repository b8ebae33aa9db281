/*
 * Subclasses FileProvider without changes, so it serves files exactly as FileProvider does.
 */
package com.bradano.chuanqi.provider;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
