/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.ralvifen.ulife.model;

public class EventTrack {
}
