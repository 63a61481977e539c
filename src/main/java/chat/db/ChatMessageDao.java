/*
 * Stores chat messages in one SQLite table and reads them back. All three methods use the same
 * shared DBHelper instance. saveMessage writes one ChatMessage as a row, and updateMessage changes
 * rows matched by the current user, the peer and the timestamp. getMessagesList reads up to 300
 * rows for one peer and chat type and returns them oldest first. ChatMessage fields are mapped to
 * the column constants declared here.
 */
package chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import chat.model.ChatMessage;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDao{

	private DBHelper dbHelper;

	public static final String TABLE_NAME = "blk_chat_message";
	public static final String COLUMN_CHAT_MSG_TEXT = "messageText";
	public static final String COLUMN_TO_NUMBER = "toNumber";
	public static final String COLUMN_IS_READ = "isRead";
	public static final String COLUMN_LAYOUT_TYPE = "layoutType";
	public static final String COLUMN_SOUND_TIME = "soundTime";
	public static final String COLUMN_CHAT_MSG_ID = "messageId";
	public static final String COLUMN_TIME = "date";
	public static final String COLUMN_CHAT_TYPE = "chat_type";
	public static final String COLUMN_SEND_STATUS = "send_status";
	public static final String COLUMN_OWN_NUMBER = "ownNumber";

	/**
	 * This is the maximum number of rows a single getMessagesList call returns.
	 */
	private static final int SHOW_COUNT = 300;

	public ChatMessageDao(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * Returns the new row id, or -1 if the database is not open or the insert fails. It is
	 * synchronized so that concurrent saves through one DAO instance run one at a time.
	 */
	public synchronized long saveMessage(ChatMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long insert = -1;
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_CHAT_MSG_TEXT, message.getMessageText());
			values.put(COLUMN_TO_NUMBER, message.getToNumber());
			values.put(COLUMN_IS_READ, message.getIsRead());
			values.put(COLUMN_LAYOUT_TYPE, message.getLayoutType());
			values.put(COLUMN_SOUND_TIME, message.getSoundTime());
			values.put(COLUMN_OWN_NUMBER, message.getOwnNumber());
			values.put(COLUMN_SEND_STATUS, message.getSendType());
			Logger.e("own---------------------->"+message.getOwnNumber()+"----to----------->"+message.getToNumber());
			values.put(COLUMN_TIME, message.getMessageTime());

			// The message's sendFromWhatFace value is stored in the chat_type column, and
			// getMessagesList filters on that same column.
			values.put(COLUMN_CHAT_TYPE, message.getSendFromWhatFace());

			insert = db.insert(TABLE_NAME, null, values);
			
		}
		Logger.e("save is---->"+insert);
		return insert;
	}

	/**
	 * Matches rows on the logged-in user's members pkno as the owner, userPkno as the recipient,
	 * and date compared as a string against the stored time. Every matching row gets cValues, and
	 * nothing is reported back to the caller.
	 */
	public void updateMessage(String userPkno, String date, ContentValues cValues) {
		Log.e("updateMessage", "-- start --");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			int update = db.update(TABLE_NAME, cValues,
					COLUMN_OWN_NUMBER + "=? and " + COLUMN_TO_NUMBER + "=?" + " and " + COLUMN_TIME + "=?",
					new String[] { UserInfo.getInstance().getUser().getMembersPkno(), userPkno, date });
			Log.e("ChatMsg", "update:　" + update);
		}
		Log.e("updateMessage", "-- end --");
	}

	public List<ChatMessage> getMessagesList(int pageNum, String ChatToNumber , String chatType) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<ChatMessage> list = new ArrayList<>();
		Logger.e("db.isOpen()--------->"+db.isOpen());
		if (db.isOpen()) {
			// The offset counts rows, not pages. A pageNum of 0 returns the newest 300 rows, and a
			// pageNum of 300 returns the 300 before those. Rows are matched on recipient and chat
			// type only, not on owner.
			String str = "select * from " + TABLE_NAME + " where " + COLUMN_TO_NUMBER + "=? and " + COLUMN_CHAT_TYPE +"=?"+ " order by " + COLUMN_TIME + " desc " + " limit " + SHOW_COUNT + " offset " + pageNum;
			Cursor cursor = db.rawQuery(str, new String[] {ChatToNumber, chatType });
			Logger.e("getMessagesList-------------->"+cursor.getCount());
			// The query sorts newest first, so walking the cursor from last to first returns the
			// messages oldest first.
			for  (boolean b=cursor.moveToLast();b;b = cursor.moveToPrevious()){
				ChatMessage message = new ChatMessage();
				String messageText = cursor.getString(cursor.getColumnIndex(COLUMN_CHAT_MSG_TEXT));
				int isRead = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_READ));
				int layoutType = cursor.getInt(cursor.getColumnIndex(COLUMN_LAYOUT_TYPE));
				String soundTime = cursor.getString(cursor.getColumnIndex(COLUMN_SOUND_TIME));
				long date = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
				int sendStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_SEND_STATUS));
				// A stored status of 1 stays 1, and any other value, including 0 or null, becomes
				// 2.
				int send = sendStatus == 1 ? 1 : 2;
				String ft = cursor.getString(cursor.getColumnIndex(COLUMN_CHAT_TYPE));
				String ownNumber = cursor.getString(cursor.getColumnIndex(COLUMN_OWN_NUMBER));
				message.setMessageText(messageText);
				message.setLayoutType(layoutType);
				message.setIsRead(isRead);
				message.setSoundTime(soundTime);
				message.setMessageTime(date);
				// The setters that follow still take effect, because the list holds a reference to
				// the same object.
				list.add(message);

				message.setSendType(send);
				message.setSendFromWhatFace(ft);
				message.setToNumber(ChatToNumber);
				message.setOwnNumber(ownNumber);
			}
			cursor.close();
		}
		return list;
	}
}
