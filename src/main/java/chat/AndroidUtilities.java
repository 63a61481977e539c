package chat;

/**
 * Values of the device the chat screens measure once and share: the status bar height, set by
 * each chat activity in onCreate and read by SizeNotifierRelativeLayout.
 */
public class AndroidUtilities {

    public static int statusBarHeight = 0;
}
