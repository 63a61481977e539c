package chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database: one table, blk_chat_message, with the columns ChatMessageDao reads and
 * writes. One instance for the whole app, opened on the application context.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "blk_chat.db";
	private static final int DATABASE_VERSION = 1;

	private static DBHelper instance;
	private final Context context;

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/** The helper of the application the context belongs to. */
	public static synchronized DBHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DBHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ChatMessageDao.TABLE_NAME + " ("
				+ ChatMessageDao.COLUMN_CHAT_MSG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ChatMessageDao.COLUMN_CHAT_MSG_TEXT + " TEXT, "
				+ ChatMessageDao.COLUMN_TO_NUMBER + " TEXT, "
				+ ChatMessageDao.COLUMN_OWN_NUMBER + " TEXT, "
				+ ChatMessageDao.COLUMN_IS_READ + " INTEGER, "
				+ ChatMessageDao.COLUMN_LAYOUT_TYPE + " INTEGER, "
				+ ChatMessageDao.COLUMN_SOUND_TIME + " TEXT, "
				+ ChatMessageDao.COLUMN_TIME + " INTEGER, "
				+ ChatMessageDao.COLUMN_CHAT_TYPE + " TEXT, "
				+ ChatMessageDao.COLUMN_SEND_STATUS + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + ChatMessageDao.TABLE_NAME);
		onCreate(db);
	}
}
