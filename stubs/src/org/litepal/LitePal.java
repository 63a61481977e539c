/* Stand-in for LitePal (org.litepal, served only by JCenter/JitPack at the versions the code uses): an
 * object store over SQLite. A model's table is named after its class and holds its String, number
 * and boolean fields; where(condition, args).findFirst(type) runs the condition as SQL over those
 * columns. The database name comes from assets/litepal.xml (<dbname value="..."/>). */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        database = null;
        org.litepal.crud.LitePalSupport.forgetTables();
    }

    /** The open database, opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (context == null) throw new IllegalStateException("LitePal.initialize was not called");
            database = context.openOrCreateDatabase(dbName() + ".db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    private static String dbName() {
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (m.find()) return m.group(1);
        } catch (Exception ignored) {
        }
        return "litepal";
    }

    public static FluentQuery where(String condition, String[] args) {
        String[] all = new String[args.length + 1];
        all[0] = condition;
        System.arraycopy(args, 0, all, 1, args.length);
        return new FluentQuery(all);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
