package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds and runs the SQL of the record tables. A table is described by its columns as pairs of name and SQL type,
 * and named within a schema (empty for none); {@code url} names the connection of the pool the statement runs on.
 */
public final class QueryRunner {

	private QueryRunner() {
	}

	/** The table name, qualified by the schema when there is one. */
	static String qualify(String schema, String table) {
		// A null and an empty schema both mean none: ("", "t") gives "t", ("s", "t") gives "s.t".
		return schema == null || schema.isEmpty() ? table : schema + "." + table;
	}

	/**
	 * A missing connection becomes an SQLException, so callers log and report it like any other
	 * SQL error.
	 */
	private static Connection connection(ConnectionPool pool, String url) throws SQLException {
		Connection connection = pool.getConnection(url);
		if (connection == null) {
			throw new SQLException("No connection for " + url);
		}
		return connection;
	}

	/**
	 * Columns come as name, type pairs, so the array must have even length: {"id", "INT", "name",
	 * "TEXT"} gives [id, name].
	 */
	private static List<String> names(String[] columns) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < columns.length; i += 2) {
			names.add(columns[i]);
		}
		return names;
	}

	/**
	 * Errors are logged and turned into false, never thrown.
	 */
	private static boolean update(ConnectionPool pool, String url, String sql) {
		try (Statement statement = connection(pool, url).createStatement()) {
			statement.executeUpdate(sql);
			return true;
		} catch (SQLException e) {
			ConnectionPool.logSqlErrors(e);
			return false;
		}
	}

	/** Makes the table if it does not exist, with the columns and the primary key given. */
	public static boolean createTable(ConnectionPool pool, String url, String schema, String table, String[] columns, String[] keys) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(qualify(schema, table)).append(" (");
		for (int i = 0; i < columns.length; i += 2) {
			sql.append(i > 0 ? ", " : "").append(columns[i]).append(' ').append(columns[i + 1]);
		}
		// With null or no keys the table gets no primary key clause.
		if (keys != null && keys.length > 0) {
			sql.append(", PRIMARY KEY (").append(String.join(", ", keys)).append(')');
		}
		return update(pool, url, sql.append(')').toString());
	}

	/** Makes an index of the table on the column if it does not exist. */
	public static boolean createIndex(ConnectionPool pool, String url, String schema, String table, String[] columns, String column) {
		// The index name leaves out the schema: table "t" and column "c" give "t_c" in any schema.
		return update(pool, url, "CREATE INDEX IF NOT EXISTS " + table + "_" + column + " ON " + qualify(schema, table) + " (" + column + ")");
	}

	/** Removes every row of the table. */
	public static void execute(ConnectionPool pool, String url, String schema, String table, String[] columns, String keyColumn) {
		update(pool, url, "DELETE FROM " + qualify(schema, table));
	}

	/** Adds a row of the values the settings hold under the column names. */
	public static boolean insertRow(ConnectionPool pool, String url, String table, String[] columns, Settings values) {
		// The table name is used as given, so a caller with a schema qualifies it first, as
		// writeWorkbook does.
		List<String> names = names(columns);
		String sql = "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
				+ String.join(", ", java.util.Collections.nCopies(names.size(), "?")) + ")";
		try (PreparedStatement statement = connection(pool, url).prepareStatement(sql)) {
			for (int i = 0; i < names.size(); i++) {
				statement.setObject(i + 1, values.getValue(names.get(i)));
			}
			statement.executeUpdate();
			return true;
		} catch (SQLException e) {
			ConnectionPool.logSqlErrors(e);
			return false;
		}
	}

	/** Writes a row: the row of the same key is replaced by the values the settings hold. */
	public static boolean writeRow(ConnectionPool pool, String url, String table, String[] columns, String keyColumn, Settings values) {
		// Delete then insert replaces the row. Both run in one transaction, so a failed insert
		// rolls back the delete and the old row stays.
		String sql = "DELETE FROM " + table + " WHERE " + keyColumn + " = ?";
		List<String> names = names(columns);
		String insert = "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
				+ String.join(", ", java.util.Collections.nCopies(names.size(), "?")) + ")";
		Connection connection = null;
		boolean started = false;
		try {
			connection = connection(pool, url);
			// Only a connection in auto-commit mode is switched to a transaction here. A
			// transaction the caller already has open is left to the caller to commit or roll
			// back.
			if (connection.getAutoCommit()) {
				connection.setAutoCommit(false);
				started = true;
			}
			try (PreparedStatement statement = connection.prepareStatement(sql)) {
				statement.setObject(1, values.getValue(keyColumn));
				statement.executeUpdate();
			}
			try (PreparedStatement statement = connection.prepareStatement(insert)) {
				for (int i = 0; i < names.size(); i++) {
					statement.setObject(i + 1, values.getValue(names.get(i)));
				}
				statement.executeUpdate();
			}
			if (started) {
				connection.commit();
			}
			return true;
		} catch (SQLException e) {
			ConnectionPool.logSqlErrors(e);
			if (started) {
				try {
					connection.rollback();
				} catch (SQLException r) {
					ConnectionPool.logSqlErrors(r);
				}
			}
			return false;
		} finally {
			// Auto-commit is restored only where it was turned off here, so the pooled connection
			// goes back in its former mode.
			if (started) {
				try {
					connection.setAutoCommit(true);
				} catch (SQLException r) {
					ConnectionPool.logSqlErrors(r);
				}
			}
		}
	}

	/**
	 * The rows whose column holds the value, ordered by the order column; all of them, else at most
	 * {@link ConnectionPool#MAX_ROWS}. The statement closes with the result set.
	 */
	public static ResultSet selectRows(ConnectionPool pool, String url, String schema, String table, String[] columns, String whereColumn,
			int value, SqlType type, boolean all, String orderColumn) {
		// Returns null on error. The statement stays open with the result, and closeOnCompletion
		// closes it once the caller closes the result set.
		String sql = "SELECT " + String.join(", ", names(columns)) + " FROM " + qualify(schema, table) + " WHERE " + whereColumn
				+ " = ? ORDER BY " + orderColumn;
		try {
			PreparedStatement statement = connection(pool, url).prepareStatement(sql);
			// The value is bound by column type: as a long, as its decimal text for STRING (42
			// becomes "42"), else as an int.
			switch (type) {
				case LONG:
					statement.setLong(1, value);
					break;
				case STRING:
					statement.setString(1, String.valueOf(value));
					break;
				default:
					statement.setInt(1, value);
					break;
			}
			if (!all) {
				statement.setMaxRows(ConnectionPool.MAX_ROWS);
			}
			statement.closeOnCompletion();
			return statement.executeQuery();
		} catch (SQLException e) {
			ConnectionPool.logSqlErrors(e);
			return null;
		}
	}

	/** The values of the current row of the result, under the column names. */
	public static Settings readRow(ResultSet resultSet, String[] columns) {
		Settings row = new Settings();
		try {
			for (String name : names(columns)) {
				// Columns are read by label. After an error, the names read so far are kept and
				// the rest are absent.
				row.putValue(name, resultSet.getObject(name));
			}
		} catch (SQLException e) {
			ConnectionPool.logSqlErrors(e);
		}
		return row;
	}

	/** Sets the keys to the values in the rows whose where column holds one of the where values. */
	public static boolean updateRows(ConnectionPool pool, String url, String schema, String table, String[] columns, String[] keys,
			String[] values, String whereColumn, String[] whereValues) {
		StringBuilder sql = new StringBuilder("UPDATE ").append(qualify(schema, table)).append(" SET ");
		for (int i = 0; i < keys.length; i++) {
			sql.append(i > 0 ? ", " : "").append(keys[i]).append(" = ?");
		}
		sql.append(" WHERE ").append(whereColumn).append(" IN (")
				.append(String.join(", ", java.util.Collections.nCopies(whereValues.length, "?"))).append(')');
		try (PreparedStatement statement = connection(pool, url).prepareStatement(sql.toString())) {
			// Parameters are bound in SQL order: every SET value first, then the IN values. Values
			// must pair up with keys one to one.
			int p = 1;
			for (String value : values) {
				statement.setString(p++, value);
			}
			for (String value : whereValues) {
				statement.setString(p++, value);
			}
			statement.executeUpdate();
			return true;
		} catch (SQLException e) {
			ConnectionPool.logSqlErrors(e);
			return false;
		}
	}

	/** Adds the rows of the first sheet of the workbook (after its header row), their cells in the order of the columns. */
	public static boolean writeWorkbook(ConnectionPool pool, String url, String schema, String table, String[] columns, XSSFWorkbook book) {
		if (book == null || book.getNumberOfSheets() == 0) {
			return false;
		}
		List<String> names = names(columns);
		Sheet sheet = book.getSheetAt(0);
		// Each cell is bound as the text it displays, so every value goes in as a string. A
		// missing cell binds null.
		DataFormatter formatter = new DataFormatter();
		boolean done = true;
		for (Row row : sheet) {
			// The first row is taken as the header, whatever its number.
			if (row.getRowNum() == sheet.getFirstRowNum()) {
				continue;
			}
			Settings values = new Settings();
			for (int i = 0; i < names.size(); i++) {
				Cell cell = row.getCell(i);
				values.putValue(names.get(i), cell != null ? formatter.formatCellValue(cell) : null);
			}
			// Each row is inserted on its own, with no transaction. A failing row is logged and
			// the rest still go in, but the result is false.
			done &= insertRow(pool, url, qualify(schema, table), columns, values);
		}
		return done;
	}

	public static void runUpdate(ConnectionPool pool, String url, String schema, String table, String[] columns, String keyColumn) {
		execute(pool, url, schema, table, columns, keyColumn);
	}

	public static void runUpdateColumns(ConnectionPool pool, String url, String schema, String table, String[] columns, String[] keys) {
		createTable(pool, url, schema, table, columns, keys);
	}

	public static boolean runCheck(ConnectionPool pool, String url, String schema, String table, String[] columns, String column) {
		return createIndex(pool, url, schema, table, columns, column);
	}

	public static boolean runSave(ConnectionPool pool, String url, String table, String[] columns, PropertyMap values) {
		return insertRow(pool, url, table, columns, values);
	}

	/** All the rows of the table ordered by the order column; at most {@link ConnectionPool#MAX_ROWS} for a preview. */
	public static ResultSet runQuery(ConnectionPool pool, String url, String schema, String table, String[] columns, boolean preview,
			String orderColumn) {
		String sql = "SELECT " + String.join(", ", names(columns)) + " FROM " + qualify(schema, table) + " ORDER BY " + orderColumn;
		try {
			Statement statement = connection(pool, url).createStatement();
			if (preview) {
				statement.setMaxRows(ConnectionPool.MAX_ROWS);
			}
			statement.closeOnCompletion();
			return statement.executeQuery(sql);
		} catch (SQLException e) {
			ConnectionPool.logSqlErrors(e);
			return null;
		}
	}

	public static boolean runImport(ConnectionPool pool, String url, String schema, String table, String[] columns, XSSFWorkbook book) {
		return writeWorkbook(pool, url, schema, table, columns, book);
	}
}
