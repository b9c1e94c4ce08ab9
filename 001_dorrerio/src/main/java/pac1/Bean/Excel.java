package pac1.Bean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Writes a table (row 0 = headings) as an Excel report (.xls) into $NS_WDIR/webapps/common/ and returns the file name.
 */
public class Excel
{
  public static String Filter = "";

  public static String generateExcel(String title, String sheetName, String user, String unused4, String[][] table, int numCols, String unused7, String unused8, String[][] table2, int totalControlList, String unused11, String unused12)
  {
    return write(title, sheetName, null, table, numCols);
  }

  public static String generateExcelForStats(String banner, String date, String unused3, String unused4, ArrayList info, int[] formatRows, String unused7, String[] logo, String[][] table, int numCols, String unused11, String unused12, String title)
  {
    return write(banner + (title == null ? "" : " - " + title), banner, PDF.statsLines(date, info), table, numCols);
  }

  private static String write(String title, String sheetName, ArrayList<String> info, String[][] table, int numCols)
  {
    File file = PDF.reportFile(sheetName, "xls");
    try(HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file))
    {
      Sheet sheet = wb.createSheet(sheetName.replaceAll("[\\\\/?*\\[\\]:]", "_"));
      int r = 0;
      sheet.createRow(r++).createCell(0).setCellValue(title);
      if(Filter != null && !Filter.isEmpty())
        sheet.createRow(r++).createCell(0).setCellValue(Filter);
      if(info != null)
        for(String line : info)
          sheet.createRow(r++).createCell(0).setCellValue(line);
      for(String[] rec : table)
      {
        Row row = sheet.createRow(r++);
        for(int c = 0; c < numCols; c++)
          row.createCell(c).setCellValue(rec[c] == null ? "" : rec[c]);
      }
      wb.write(out);
      return file.getName();
    }
    catch(Exception e)
    {
      Log.stackTraceLog("Excel", "generateExcel", "", "", "Error in writing " + file, e);
      return "false";
    }
  }
}
