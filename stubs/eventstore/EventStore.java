/*
 * Stand-in for the transport library's SQLite event store: its settings and database, an id list
 * for SQL, loading a page of events, and counting dropped events (the last two are the store's
 * own work, abstract here).
 */
package eventstore;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public abstract class EventStore {
    public StoreSettings settings;
    public SQLiteDatabase database;

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public abstract ArrayList loadEvents(SQLiteDatabase db, runtime.DeliveryContext context, int limit);

    public abstract void recordDroppedEvent(long count, metrics.DropReason reason, String logSource);

    // Numeric ids as an SQL list, e.g. (3,7).
    public static String toIdList(Iterable ids) {
        StringBuilder list = new StringBuilder("(");
        for (Object id : ids) {
            if (list.length() > 1) {
                list.append(',');
            }
            list.append(((Number) id).longValue());
        }
        return list.append(')').toString();
    }
}
