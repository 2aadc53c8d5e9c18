/*
 * Static helpers that run table operations for a caller-named table through QueryRunner and
 * ConnectionPool, using a shared string table and a column list built once when the class
 * initializes. Callers create the table and its indexes, insert, update or remove document rows,
 * count rows for batches of ids, read rows back into Settings and DocumentInfo objects, render
 * single fields as text, or export the table to a workbook. Every method that builds SQL passes
 * the same columnNames array, so changing a column means changing that array and the table entries
 * it references together.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RowQueries {

	/**
	 * Column list handed to every QueryRunner call; it is filled from the string table at the end
	 * of the static initializer.
	 */
	private static String[] columnNames;
	/**
	 * Lookup table of 50 strings that the methods index by position for table parts, column names,
	 * field names and log messages.
	 */
	private static final String[] strings;

	/**
	 * Creates the table and then eight indexes in a fixed order; only the last createIndex result
	 * is returned, and the earlier results are discarded.
	 */
	public static boolean isValid(ConnectionPool connectionPool, String tableName) {
		String[] names = strings;
		QueryRunner.createTable(connectionPool, tableName, names[19], names[34], columnNames, new String[]{names[36]});
		QueryRunner.createIndex(connectionPool, tableName, names[19], names[34], columnNames, names[5]);
		QueryRunner.createIndex(connectionPool, tableName, names[19], names[34], columnNames, names[26]);
		QueryRunner.createIndex(connectionPool, tableName, names[19], names[34], columnNames, names[28]);
		QueryRunner.createIndex(connectionPool, tableName, names[19], names[34], columnNames, names[30]);
		QueryRunner.createIndex(connectionPool, tableName, names[19], names[34], columnNames, names[23]);
		QueryRunner.createIndex(connectionPool, tableName, names[19], names[34], columnNames, names[47]);
		QueryRunner.createIndex(connectionPool, tableName, names[19], names[34], columnNames, names[11]);
		return QueryRunner.createIndex(connectionPool, tableName, names[19], names[34], columnNames, names[2]);
	}

	public static void clear(ConnectionPool connectionPool, String tableName) {
		String[] names = strings;
		QueryRunner.execute(connectionPool, tableName, names[49], names[34], columnNames, names[36]);
	}
	
	/**
	 * Passes the given Settings straight through as the row values, with no null check.
	 */
	public static boolean insertRow(ConnectionPool connectionPool, String tableName, Settings settings) {
		return QueryRunner.insertRow(connectionPool, tableName, strings[34], columnNames, settings);
	}
	
	/**
	 * A null info returns false without touching the database; otherwise the row values come from
	 * info.toSettings().
	 */
	public static boolean insertRecord(ConnectionPool connectionPool, String tableName, DocumentInfo info) {
		if (info == null) {
			return false;
		}
		
		return QueryRunner.insertRow(connectionPool, tableName, strings[34], columnNames, info.toSettings());
	}
	
	/**
	 * Wraps the single id in a one-element list, so a single id follows the same path as a batch.
	 */
	public static int countById(ConnectionPool connectionPool, String tableName, int id, Counter3 counter3) {
		return countByIds(connectionPool, tableName, Checks.listOf(new Integer[]{id}), counter3);
	}

	/**
	 * Returns 0 for an empty id list without querying. Otherwise it sums the per-batch results of
	 * executeUpdate2 and logs the number of ids received.
	 */
	public static int countByIds(ConnectionPool connectionPool, String tableName, List<Integer> ids, Counter3 counter3) {
		String[] names = strings;
		if (Checks.isEmpty(ids)) {
			return 0;
		}
		
		// Falls back to -1 when counter3 holds nothing, so no id in the list can match it.
		int id = counter3.get(false) != null ? (int) counter3.get(false).getId() : -1;
		List<List<String>> group = new ArrayList<>();
		List<String> temp = new ArrayList<>();
		group.add(temp);
		for (Integer i : ids) {
			// If the id held by counter3 appears in the list, counter3 is reset through set(null,
			// true) before any database work.
			if (i.intValue() == id) {
				counter3.set(null, true);
			}
			// start a new batch once the current one holds more than 10000 ids
			if (temp.size() > 10_000) {
				// Because the check runs before the add, a batch can hold up to 10001 ids; for
				// example, 25000 ids give batches of 10001, 10001 and 4998.
				temp = new ArrayList<>();
				group.add(temp);
			}
			temp.add(String.valueOf(i));
		}

		int count = 0;
		for (List<String> column : group) {
			count += ConnectionPool.executeUpdate2(connectionPool, tableName, names[43], column);
		}
		Log.logger.debug(names[45] + ids.size() + names[9]);
		return count;
	}
	
	
	/**
	 * Writes the row using a different statement pair from the string table than insertRow;
	 * deleteRow is its only caller here.
	 */
	private static boolean insertRowWith(ConnectionPool connectionPool, String tableName, Settings settings) {
		String[] names = strings;
		return QueryRunner.writeRow(connectionPool, tableName, names[38], columnNames, names[27], settings);
	}
	
	/**
	 * A null info returns false. When assertions are enabled, an id of 1 fails the first
	 * assertion. The flag computed after it never changes the result, which always comes from
	 * insertRowWith.
	 */
	public static boolean deleteRow(ConnectionPool connectionPool, String tableName, DocumentInfo info) {
		if (info == null) {
			return false;
		}
		assert info.getId() != 1;
		boolean bool = false;
		if (info.getId() == 1) {
			bool = true;
		}
		assert info.getId() != 1 || bool;
		
		return insertRowWith(connectionPool, tableName, info.toSettings());
	}

	/**
	 * Selects rows whose column at table entry 14 equals id, with id bound as an INT. The caller
	 * owns the returned ResultSet and must close it, as loadRows does.
	 */
	public static ResultSet queryRows(ConnectionPool connectionPool, String tableName, int id, boolean includeHidden) {
		String[] names = strings;
		return QueryRunner.selectRows(connectionPool, tableName, names[19], names[34], columnNames, names[14], id, SqlType.INT, includeHidden, names[36]);
	}
	
	// load rows only with key-value format
	public static List<Settings> loadRows(ConnectionPool connectionPool, String tableName, int id) {
		String[] names = strings;
		List<Settings> list = null;
		AppContext3.initialize();
		
		ResultSet resultSet = queryRows(connectionPool, tableName, id, true);
		if (resultSet != null) {
			list = new ArrayList<>();
			try {
				while (resultSet.next()) {
					Settings settings = readRow(resultSet);
					DocumentInfo info = DocumentInfo.fromSettings(settings);
					if (info.isHidden()) {
							info = 0 + 1 >= 0 ? info : null;
					}
					Settings v = new Settings();
					v.putValue(names[10], info);
					// The cast requires this column's value to be an Integer. Any other value
					// throws, the catch below logs it, and reading stops with the rows gathered so
					// far.
					v.putValue(names[18], Integer.valueOf(((Integer) settings.getValue(names[5]))));
					list.add(v);
				}
			} catch(Exception e) {
				Log.logger.fatal(names[31] + e.getMessage());
			}
			// Closing sits in its own try so the ResultSet is closed even after a read failure.
			try {
				resultSet.close();
			} catch (Exception e) {
				Log.logger.fatal(names[40] + e.getMessage());
			}
		}
		return list;
	}
	
	/**
	 * Maps the current row of resultSet into Settings keyed by the shared column list; the cursor
	 * must already be on a row.
	 */
	public static Settings readRow(ResultSet resultSet) {
		return QueryRunner.readRow(resultSet, columnNames);
	}
	
	
	/**
	 * Returns null when no ColorMap is found for info, even for fields that do not use it, and
	 * also when fieldName matches no known field. Missing name, title or comment become empty
	 * strings.
	 */
	public static String formatField(DocumentInfo info, String fieldName) {
		String[] names = strings;
		ColorMap colorMap = AppContext4.findColorMap(info);
		if (colorMap == null) {
			Log.logger.error(names[20] + info.getName() + names[24]);
			return null;
		}
		
		String text = null;
		if (fieldName.equals(names[25])) {
			// Timestamp.toString gives the JDBC text form, for example 2000-01-02 03:04:05.0.
			text = new Timestamp(info.getCreated().getTime()).toString();
		} else if (fieldName.equals(names[3])) {
			text = String.valueOf(info.getIndex());
		} else if (fieldName.equals(names[21])) {
			text = info.getComment();
			if (text == null) {
				text = "";
			}
		} else if (fieldName.equals(names[36])) {
			text = String.valueOf(info.getId());
		} else if (fieldName.equals(names[12])) {
			text = String.valueOf(colorMap.getOwner().getCode());
		} else if (fieldName.equals(names[42])) {
			text = info.getName();
			if (text == null) {
				text = "";
			}
		} else if (fieldName.equals(names[22])) {
			// Channels are joined with single spaces, for example red 255, green 0 and blue 16
			// give "255 0 16".
			text = info.getColor().getRed() + " " + info.getColor().getGreen() + " " + info.getColor().getBlue();
		} else if (fieldName.equals(names[4])) {
			text = info.getTitle();
			if (text == null) {
				text = "";
			}
		} else if (fieldName.equals(names[16])) {
			text = info.getLocation().asString();
		} else if (fieldName.equals(names[32])) {
			// A document without a parent is written as "0".
			text = String.valueOf(info.getParent() != null ? info.getParent().getId() : 0L);
		} else if (fieldName.equals(names[39])) {
			// Falls back to the creation time when no modification time is set.
			Timestamp time = info.getModified() != null ? new Timestamp(info.getModified().getTime()) : new Timestamp(info.getCreated().getTime());
			text = time.toString();
		} else if (fieldName.equals(names[6])) {
			text = String.valueOf(info.getKind());
		} else if (fieldName.equals(names[33])) {
			text = String.valueOf(info.isHidden() ? 1 : 0);
		}
		return text;
	}
	
	/**
	 * Returns false for a null or empty infos list. settings must be non-null, because its size
	 * fixes both array lengths.
	 */
	public static boolean updateRows(ConnectionPool connectionPool, String tableName, List<DocumentInfo> infos, Settings settings) {
		String[] names = strings;
		if (infos == null || infos.size() == 0) {
			return false;
		}
		String[] keys = new String[settings.size()];
		String[] values = new String[settings.size()];
		int pos = 0;
		// Keys and values are copied in entry-set order into parallel arrays, and String.valueOf
		// turns a null value into the text "null". For example, entries {a=1, b=x} with documents
		// 4 and 7 give keys [a, b], values ["1", "x"] and whereValues ["4", "7"].
		for (Map.Entry<Object, Object> field : settings.entrySet()) {
			String key = String.valueOf(field.getKey());
			String value = String.valueOf(field.getValue());
			keys[pos] = key;
			values[pos] = value;
			pos++;
		}
		
		String[] whereValues = new String[infos.size()];
		pos = 0;
		for (DocumentInfo info : infos) {
			whereValues[pos] = String.valueOf(info.getId());
			pos++;
		}
		
		return QueryRunner.updateRows(connectionPool, tableName, names[19], names[34], columnNames, keys, values, names[36], whereValues);
	}
	
	/**
	 * info must be non-null, since updateRows reads its id.
	 */
	public static boolean updateRow(ConnectionPool connectionPool, String tableName, DocumentInfo info, Settings settings) {
		List<DocumentInfo> infos = new ArrayList<>();
		infos.add(info);
		return updateRows(connectionPool, tableName, infos, settings);
	}
	
	public static boolean writeWorkbook(ConnectionPool connectionPool, String tableName, XSSFWorkbook book) {
		String[] names = strings;
		return QueryRunner.writeWorkbook(connectionPool, tableName, names[19], names[34], columnNames, book);
	}
	
	
	static {
		// decode the string table from two encoded sources
		String[] decoded = new String[50];
		int count = 0;
		// The first source's segments are read until its end, then the loop repeats once over a
		// second source with its own key and first length.
		String encoded = "\020Xj9(N\013\033J\f)nV\037\022L6W\0351is\b\022@`5<d\001\033\005\026A`9\"\005\013Fp0?\004\024Fj8\004\024Fj8\0076aP\031\035H6\005\013Fp0?\004_F`/\004\026Ab3\007\034@i1?c\020\t\020Xj9(N\013\033J\f)nV\037\022L6W\0351is\006\017Nv94y\017=fC\025\024YD1`P|\024X(3\b\023@g=.d\013\021\004\021Ni9\004\024Fj8\003>\u007fT\0221@$?5a\013\n]$1;}D\031@v|\007\034@i1?c\020\005\034@h3(\b\023@g=.d\013\021\034D\017p4?-\002\026Jh8zd\027_Ak(zk\013\rBe(.h\000\007\034]a=.h\000\005\026A`9\"\002\026K\006\027F`8?c\007=`K\020\037L*\007\034]a=.h\000\031<@q0>-\n\020[$.?l\000_[l9z\u007f\013\b\\>|\006\017Nv94y\006\027F`8?c\t;`G\t\027H*+|\0076aP\031\035H6\002\026K";
		int encodedLength = "\020Xj9(N\013\033J\f)nV\037\022L6W\0351is\b\022@`5<d\001\033\005\026A`9\"\005\013Fp0?\004\024Fj8\004\024Fj8\0076aP\031\035H6\005\013Fp0?\004_F`/\004\026Ab3\007\034@i1?c\020\t\020Xj9(N\013\033J\f)nV\037\022L6W\0351is\006\017Nv94y\017=fC\025\024YD1`P|\024X(3\b\023@g=.d\013\021\004\021Ni9\004\024Fj8\003>\u007fT\0221@$?5a\013\n]$1;}D\031@v|\007\034@i1?c\020\005\034@h3(\b\023@g=.d\013\021\034D\017p4?-\002\026Jh8zd\027_Ak(zk\013\rBe(.h\000\007\034]a=.h\000\005\026A`9\"\002\026K\006\027F`8?c\007=`K\020\037L*\007\034]a=.h\000\031<@q0>-\n\020[$.?l\000_[l9z\u007f\013\b\\>|\006\017Nv94y\006\027F`8?c\t;`G\t\027H*+|\0076aP\031\035H6\002\026K".length();
		// Length of the first segment; each later segment's length is the character just before
		// it.
		char partLength = '\t';
		int pos = -1;
		int key = 32;
		boolean secondSource = false;
		while (true) {
			pos++;
			// Because pos is incremented before reading, the segment starts just past the length
			// character found on the previous pass.
			char[] arr = encoded.substring(pos, pos + partLength).toCharArray();
			for (int index = 0; index < arr.length; index++) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 36;
					break;
				case 3:
					mask = 124;
					break;
				case 4:
					mask = 122;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 68;
					break;
				}
				// Each character is XORed with the current key combined with a mask chosen by its
				// position modulo 7 within the segment.
				arr[index] = (char) (arr[index] ^ (key ^ mask));
			}
			// Each segment becomes one interned table entry, stored in order.
			decoded[count++] = new String(arr).intern();
			if ((pos += partLength) < encodedLength) {
				partLength = encoded.charAt(pos);
				continue;
			}
			// Stops after the second source is exhausted; before that, the first source's end
			// switches to the second.
			if (secondSource) {
				break;
			}
			encoded = "d#\033R_\001{\032P|$>\rs2\031?S\017jg/\f_C\023\b_\r-xq)LV q\r<}s`G]\026ir{/ZWB=yr`[W\021<}c`ZW\026s1\006p+\016XY\024\004\\\003$t\"v'\005TC\005\tt0\006\\7\001ybL\r^T\025dw,\035B7\027aw0\f1~$\007{,\035TP\005{\025v\007%tc)GUB=yr`[]\025:1x&\t\rd#\033R_\001{\032Vy!'i\005Q\r%~e\006p+\016XY\024\003s2\031";
			encodedLength = "d#\033R_\001{\032P|$>\rs2\031?S\017jg/\f_C\023\b_\r-xq)LV q\r<}s`G]\026ir{/ZWB=yr`[W\021<}c`ZW\026s1\006p+\016XY\024\004\\\003$t\"v'\005TC\005\tt0\006\\7\001ybL\r^T\025dw,\035B7\027aw0\f1~$\007{,\035TP\005{\025v\007%tc)GUB=yr`[]\025:1x&\t\rd#\033R_\001{\032Vy!'i\005Q\r%~e\006p+\016XY\024\003s2\031".length();
			partLength = '\f';
			pos = -1;
			key = 109;
			secondSource = true;
		}
		strings = decoded;
		// Assigned after strings because it indexes that table; some entries, such as 48 and 41,
		// occur twice.
		columnNames = new String[]{
			strings[36], strings[15],
			strings[14], strings[48],
			strings[0], strings[48],
			strings[17], strings[37],
			strings[8], strings[1],
			strings[5], strings[35],
			strings[26], strings[7],
			strings[28], strings[29],
			strings[30], strings[41],
			strings[23], strings[13],
			strings[47], strings[44],
			strings[11], strings[46],
			strings[2], strings[41]
		};
	}
	
}
