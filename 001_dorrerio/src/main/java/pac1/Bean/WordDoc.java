package pac1.Bean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;

/**
 * Writes a table (row 0 = headings) as a Word report (.docx) into $NS_WDIR/webapps/common/ and returns the file name.
 */
public class WordDoc
{
  public static String Filter = "";
  private static int[] colWidth = null;

  public static void setColWidth(int[] widths, int[] overrides)
  {
    colWidth = overrides != null ? overrides : widths;
  }

  public static String generateWordDoc(String title, String reportName, String user, String a4, String a5, String[][] table, int numCols, String a8, String a9, String a10, String a11, int count, String a13, String a14)
  {
    return write(title, reportName, null, table, numCols);
  }

  public static String generateWordDocForStats(String banner, String date, String a3, String a4, String a5, ArrayList info, String a7, String a8, String[] logo, String a10, String[][] table, int numCols, String a13, String a14, String a15, String title)
  {
    return write(banner + (title == null ? "" : " - " + title), banner, PDF.statsLines(date, info), table, numCols);
  }

  private static String write(String title, String reportName, ArrayList<String> info, String[][] table, int numCols)
  {
    File file = PDF.reportFile(reportName, "docx");
    try(XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file))
    {
      doc.createParagraph().createRun().setText(title);
      if(Filter != null && !Filter.isEmpty())
        doc.createParagraph().createRun().setText(Filter);
      if(info != null)
        for(String line : info)
          doc.createParagraph().createRun().setText(line);
      XWPFTable t = doc.createTable(table.length, numCols);
      for(int r = 0; r < table.length; r++)
        for(int c = 0; c < numCols; c++)
        {
          t.getRow(r).getCell(c).setText(table[r][c] == null ? "" : table[r][c]);
          if(r == 0 && colWidth != null && c < colWidth.length)
            t.getRow(r).getCell(c).setWidth(String.valueOf(colWidth[c]));
        }
      doc.write(out);
      return file.getName();
    }
    catch(Exception e)
    {
      Log.stackTraceLog("WordDoc", "generateWordDoc", "", "", "Error in writing " + file, e);
      return "false";
    }
  }
}
