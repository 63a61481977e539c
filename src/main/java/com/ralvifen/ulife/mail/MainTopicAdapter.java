/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ralvifen.ulife.mail;

public class MainTopicAdapter
{

}
