/*
 * Extends the AndroidX FileProvider without overriding or adding any behavior.
 */
package com.telvozo.community.common.ui;

import androidx.core.content.FileProvider;

public class CommonFileProvider extends FileProvider {
}
