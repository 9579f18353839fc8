/* Stand-in for a database schema migration step (WorkManager style). */
package migration;

public interface SchemaMigration {
    void migrate(sqlite.SqlDatabase db);
}
