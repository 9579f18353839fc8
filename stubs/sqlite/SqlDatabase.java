/*
 * Stand-in for a support-SQLite database handle over an android SQLiteDatabase. execSql runs the
 * given SQL; update writes the values to the rows of this handle's table that match its where
 * clause, with the arguments bound as parameters.
 */
package sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class SqlDatabase {
    public final SQLiteDatabase db;
    public final String table;
    public final String where;

    public SqlDatabase(SQLiteDatabase db, String table, String where) {
        this.db = db;
        this.table = table;
        this.where = where;
    }

    public void execSql(String sql) {
        db.execSQL(sql);
    }

    public int update(ContentValues values, Object[] whereArgs) {
        String[] args = new String[whereArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(whereArgs[i]);
        }
        return db.update(table, values, where, args);
    }
}
