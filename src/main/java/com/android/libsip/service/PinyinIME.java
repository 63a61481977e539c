package com.android.libsip.service;

import android.inputmethodservice.InputMethodService;

/**
 * No method is overridden, so all behaviour comes from InputMethodService.
 */
public class PinyinIME extends InputMethodService {
}
