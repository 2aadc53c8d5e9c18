/*
 * Provides static database helpers for one table: deleting, checking, saving, loading, updating,
 * looking up by id and importing a workbook, mostly by handing the table name and a fixed column
 * list to QueryRunner. All query text and log prefixes come from stringTable, which the static
 * initializer fills once at class load by decoding two packed strings. loadRecords and
 * findRecordById turn result rows into PropertyMap objects through mapRow, which reads the first
 * three columns by position. Failures are logged rather than thrown, so callers learn of them only
 * through null, empty or false results.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordQueries {
	/**
	 * Filled once by the static block; every use below reads a fixed index between 0 and 19.
	 */
	private static final String[] stringTable;
	static {
		String[] strings1 =new String[20];
		int i1 = 0;
		String s=
				
				"-Y\030IZtT\020\023\0059L\b_\030\023\023!Yt^}z\000I!\006\033*sSw9\023*\006h\006}4] IhN~}A!\nsT\u007fg\023\035*sSw9\023*\006h\006n-W%\035y\006o5Vd\033yEt/W~I\003(Lv\002-Y\007 Rr^\032v\026\004']k^\007 Rr^\032v\026\004']k^";
		 int l = s.length();
		 char c= 2;
		 int key = 73;
		 boolean secondPart = false;
		 int num1 = -1;
		 // each entry is prefixed by its length; the first entry of a part has length 2
		 while (true) {
			 num1++;
			 // num1 first steps past the length character (for the first entry it lands on 0),
			 // then the next c characters form the entry.
			 char[] chars = s.substring( num1, num1+c ).toCharArray();
			 int j = 0;
			 do {
				 int mask;
				 // Each character is XORed with key ^ mask, the mask cycling over seven values by
				 // position; for the first part at j = 0 that is 73 ^ 32 = 105.
				 switch ( j % 7 ) {
				 case 0: mask = 32; break;
				 case 1: mask = 85; break;
				 case 2: mask = 111; break;
				 case 3: mask = 82; break;
				 case 4: mask = 20; break;
				 case 5: mask = 122; break;
				 default: mask = 13;
				 }
				 chars[j] = (char) (chars[j] ^ (key ^ mask));
				 j++;
			 } while (j < chars.length);
			 strings1[i1++] = new String(chars).intern();
			 // Moves to the character after the entry, which holds the next entry's length;
			 // reaching the end finishes this part.
			 if ((num1 += c) < l) {
				 c = s.charAt(num1);
				 continue;
			 }
			 if (secondPart) {
				 break;
			 }
			 // The second part repeats the same scan with key 33 and appends to strings1 after the
			 // first part's entries.
			 s="H0\034B\033;\037Q{Bn\000n\001P:H!\000&\026\025)Ib\033<\027Fa\f\003@$\036\fW5\0340}\032~)F{F\034\013D:\032!l\004oN!\000'\007R1\0026v\017\f\004O5\0036 B\033;\037Q{Bn\000n\020Y4_dT:\033P{^d\007;\037A{_d\000tS\002-T\013D:\032!l\004oN!\000'";
			 l = s.length();
			 c = 2;
			 num1=-1;
			 key = 33;
			 secondPart = true;
		 }
		
		 stringTable=strings1;
		}
	
	private static final String tableName = stringTable[5];
	/**
	 * Six names; findRecordById reads only positions 0, 2 and 4.
	 */
	private static String[] columnNames = { 
			
			stringTable[10], stringTable[8],
			
			
			stringTable[7], stringTable[13], stringTable[14], 	stringTable[6], 
			 				};	
	
	
	public static void deleteRecord(ConnectionPool ds, String prefix) {
		
		// Passes stringTable[10], the first column name, as the final argument.
		QueryRunner.runUpdate(ds, prefix, stringTable[12], tableName, columnNames, stringTable[10] );
		
	}
	
	public static boolean checkRecord(ConnectionPool ds, String prefix) {
		// runUpdateColumns is called first, and only runCheck's result is returned.
		QueryRunner.runUpdateColumns(ds, prefix, stringTable[12], tableName, columnNames, new String[] {stringTable[10]});
		
        return QueryRunner.runCheck(ds, prefix, stringTable[12], tableName, columnNames, stringTable[19]);
	}
	
		
	public static boolean saveRecord(ConnectionPool ds, String kind, PropertyMap pm) {
	    
	   return QueryRunner.runSave(ds, kind, tableName, columnNames, pm);
		
	}
	
	public static List<PropertyMap> loadRecords(ConnectionPool ds, String prefix, boolean preview) {

		List<PropertyMap> list = null;
		
		// A null result set makes the method return null rather than an empty list.
		ResultSet resultset = QueryRunner.runQuery(ds, prefix, stringTable[4], stringTable[0], columnNames, preview, stringTable[9] );
		
		
		 if (resultset != null) {
			 
			list = new ArrayList<PropertyMap>();
        
			try {				
				
				// The loop ends when next() returns false; an exception ends it early and keeps
				// the rows already added.
				for (boolean flag = true; flag ;) {				
									
					if (flag = resultset.next()) {					

						list.add(RecordQueries.mapRow(resultset));
						
					}						
					
				}			
			}
			catch (Exception exception) { 
				
				Log.errorLog.fatal(stringTable[11] + exception.getMessage());
			}
		
		
		try {resultset.close(); } catch (Exception e) {Log.errorLog.fatal(stringTable[17] + e.getMessage());}
				
		} 
		
		return list;

	}
	
	public static boolean updateRecord(ConnectionPool ds, String kind, Catalog rec) {
		boolean flag = false;
		
		PreparedStatement preparedstatement = (PreparedStatement) ds.getStatement(kind, StatementKind.UPDATE_DE);

		if (preparedstatement == null) {
			// Returns false without touching the database when no prepared statement is available
			// for kind.
			return flag;
		}		
		
		
		// Parameter order must match the statement: id, name, document size, then id again.
		int i1 = 1;
		int size = 0;
		
		flag = true;
		try  {					
			preparedstatement.setInt(i1++, rec.getId());
			preparedstatement.setString(i1++, rec.getName());
			
			DocumentInfo de = rec.getDocumentInfo(false);
			// Size stays 0 when no document info is returned; the int cast truncates values beyond
			// int range.
			if (de != null) size = (int)de.size();								
			preparedstatement.setInt(i1++, size);
						
			preparedstatement.setInt(i1++, rec.getId());						
							
			preparedstatement.executeUpdate();
		}
		
		catch(Exception e) {flag = false; Log.errorLog.fatal(stringTable[3] + e.getMessage());}

		return flag;
	
}	
	
	/**
	 * Reads columns 1 to 3 by position, so the select list must supply them in this order; a
	 * failure part way returns the map holding only the values set so far.
	 */
	public static PropertyMap mapRow(ResultSet resultset) {
		if (resultset == null) {
			return null;
		}
		PropertyMap pm = null;
		try  {
			pm = new PropertyMap();
			pm.putValue(stringTable[10], resultset.getInt(1));
			pm.putObject(stringTable[16], resultset.getString(2));
			pm.putValue(stringTable[19], resultset.getInt(3));

		}
		catch (Exception exception) {		
			Log.errorLog.debug(Log.stackTraceOf(exception));	
		}		

		return pm;
	}	
	
	
	public static PropertyMap findRecordById(ConnectionPool ds, String kind, int id) {	
		 
        ResultSet resultset = null;		
		PropertyMap pm = null;
		
		String cmd1 = stringTable[15];
		
		Statement statement = ds.getStatement(kind, StatementKind.SIMPLE);
		
				// Builds the select list from every second column name: with six names, i1 runs 0
				// to 2 and appends indices 0, 2 and 4, joined by stringTable[18] after the first.
				for (int i1 = 0; i1 < (columnNames.length / 2); i1++) {
		 
					if (i1 == 0) {
						cmd1 += columnNames[(2 * i1)];
											
					}
		 
					else {
						cmd1 += stringTable[18] + columnNames[(2 * i1)];
					}
			
				}
				
				// The id is concatenated straight into the SQL text.
				cmd1 += stringTable[1] + id;
		 
				try {					
					resultset = statement.executeQuery(cmd1);							
				}
		
				catch(Exception e) { Log.errorLog.fatal(stringTable[2] + e.getMessage()); }	
											
		
	 
        
    // Check for null    
    if (resultset != null) {
     
       // Each row replaces pm, so the last row wins; with no rows an empty map is returned, while
       // a failed query leaves pm null.
       try {                          
         
    	  pm = new PropertyMap();
         
         for (boolean flag = true; flag ;) {   
        	 
           if (flag = resultset.next()) {
        	   
        	   pm = RecordQueries.mapRow(resultset);
             
           }    
         
         }
 
          
       }       
 
      
	catch (Exception exception) { 
                        
	  Log.errorLog.debug(Log.stackTraceOf(exception));            
	  }
 
     }
     
 
        return pm;   
   
       }

	
	/**
	 * Hands the whole workbook to QueryRunner with the same table and columns as the other
	 * writers.
	 */
	public static boolean importWorkbook(ConnectionPool ds, String kind, XSSFWorkbook workbook) {
		
		return QueryRunner.runImport(ds, kind, stringTable[12], tableName, columnNames, workbook);
	
	
	}

			
}
