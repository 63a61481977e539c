/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralvifen.ulife.mall;

public class MainTopicAdapter {
}
